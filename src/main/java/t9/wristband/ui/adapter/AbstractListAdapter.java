/*
 * Base list adapter that holds its own copy of the items and leaves row layout and binding to
 * subclasses: getView inflates getLayoutId's layout when no recycled view is passed, then hands
 * the view and item to bindView.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListAdapter extends BaseAdapter {
	protected int layoutId;
	protected Context context;
	protected List items;
	protected LayoutInflater inflater;

	public abstract int getLayoutId();

	public abstract View bindView(int position, View convertView, Object item);

	public AbstractListAdapter(Context context, List list) {
		this.context = context;
		items = new ArrayList();
		if (list != null) {
			items.addAll(list);
		}
		inflater = LayoutInflater.from(context);
		// This runs inside the base constructor, so a subclass's getLayoutId must not depend on
		// fields the subclass sets in its own constructor.
		layoutId = getLayoutId();
	}

	/**
	 * The given list is copied, so later changes to the caller's list appear only after another
	 * call; a null list throws.
	 */
	public void replaceItems(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void updateData(List list) { replaceItems(list); }

	public void setItems(List list) { replaceItems(list); }

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutId = getLayoutId();
		View v = (convertView == null ? (inflater.inflate(layoutId, null))
				: convertView);
		return bindView(position, v, getItem(position));
	}
}
