/*
 * Lists sport summary entries, each with a circular image, a name, a value, a unit and an icon.
 * bindItem reads the entry by position through getItem and sets both images from integer resource
 * ids held on the item.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import t9.wristband.R;
import t9.wristband.model.MySportItem;
import t9.wristband.ui.widget.ImageViewCircle;

public class MySportListAdapter extends AbstractListAdapter {
	
	public MySportListAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_my_sport_list;
	}
	
	@Override
	public View bindView(int position, View view, Object data) {
		return bindItem(position, view, (MySportItem)data);
	}
	
	public View bindItem(int position, View view, MySportItem item) {
		ImageViewCircle imageView = (ImageViewCircle)ViewHolder.findViewCached(view, R.id.my_sport_list_item_image);
		TextView nameView = (TextView)ViewHolder.findViewCached(view, R.id.my_sport_list_item_name);
		TextView valueView = (TextView)ViewHolder.findViewCached(view, R.id.my_sport_list_item_value);
		TextView unitView = (TextView)ViewHolder.findViewCached(view, R.id.my_sport_list_item_unit);
		ImageView iconView = (ImageView)ViewHolder.findViewCached(view, R.id.my_sport_list_item_ic);
		
		MySportItem sportItem = (MySportItem)getItem(position);
		// getSportType() is used as a drawable resource id, so it must hold a valid one.
		imageView.setImageResource(sportItem.getSportType());
		nameView.setText(sportItem.getName());
		// The value text comes from getIconUrl(). The icon view below takes getCalories() as its
		// drawable resource id.
		valueView.setText(sportItem.getIconUrl());
		unitView.setText(sportItem.getUnit());
		iconView.setImageResource(sportItem.getCalories());
		return view;
	}
}
