package t9.wristband.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header fills a whole row, i.e. numColumns
 * positions: with 3 columns and one header, positions 0..2 are the header row and position 3 is
 * the adapter's item 0. Header positions are not clickable. Add headers before setAdapter.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<View>();
    // Set from the constructor (by GridView's own call) before field initializers run: no initializer.
    private int requestedColumns;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FullWidthLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        headers.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** The requested column count; with auto_fit, the count of the last layout. */
    private int columns() {
        return requestedColumns > 0 ? requestedColumns : Math.max(1, getNumColumns());
    }

    /** Lays its header out across the grid's full width, whatever width the column offers. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell beside a header, as tall as the header of its row. */
    private static class Filler extends View {
        final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter implements ListAdapter {
        final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        int headerCount() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCount()) return adapter.getView(position - headerCount(), convertView, parent);
            View header = headers.get(position / columns());
            return position % columns() == 0 ? header : new Filler(getContext(), header);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= headerCount()) return adapter.getItemViewType(position - headerCount());
            // Headers are kept out of recycling like a ListView's; fillers are made anew each time.
            return position % columns() == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCount() && adapter.isEnabled(position - headerCount());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
