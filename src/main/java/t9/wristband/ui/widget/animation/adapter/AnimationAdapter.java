/*
 * Wraps a BaseAdapter and answers every adapter query by delegating with the same position, so
 * counts, ids, view types and enabled states match the wrapped adapter exactly. Change notices
 * travel from the wrapped adapter, through an observer registered in the constructor, to this
 * adapter's own observers.
 */
package t9.wristband.ui.widget.animation.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Adapter decorator for a ListView or GridView: passes everything through to the wrapped adapter
 * and forwards its data-set changes. Rows are shown as the wrapped adapter makes them.
 */
public abstract class AnimationAdapter extends BaseAdapter {
    /**
     * Set once in the constructor; every query below goes to it.
     */
    protected final BaseAdapter decoratedAdapter;
    protected AbsListView listView;

    public AnimationAdapter(BaseAdapter adapter) {
        decoratedAdapter = adapter;
        // Without this relay, a list view bound to the decorator would not refresh when the
        // wrapped data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * setListView and attachTo both end here, so the three setters have the same effect.
     */
    public void setAbsListView(AbsListView view) {
        listView = view;
    }

    public void setListView(ListView view) {
        setAbsListView(view);
    }

    public void attachTo(AbsListView view) {
        setAbsListView(view);
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed on untouched, so recycling works as the wrapped adapter defines
        // it.
        return decoratedAdapter.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // View type count and types come from the same adapter, which keeps the list's recycling
        // bins consistent.
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return decoratedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }
}
