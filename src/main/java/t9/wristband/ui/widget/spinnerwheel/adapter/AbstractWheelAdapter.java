package t9.wristband.ui.widget.spinnerwheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies a wheel's items: each row is inflated from the item layout and the text view with the
 * item text id (or the row itself when it is a TextView) shows {@link #getItemText(int)}.
 */
public abstract class AbstractWheelAdapter {
    protected Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setTextViewResourceId(int id) {
        itemTextResourceId = id;
    }

    public void setItemTextResource(int id) {
        setTextViewResourceId(id);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public CharSequence getItem(int index) {
        return getItemText(index);
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = itemResourceId != 0 ? LayoutInflater.from(context).inflate(itemResourceId, parent, false) : new TextView(context);
        View text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view;
        if (text instanceof TextView) ((TextView) text).setText(getItemText(index));
        return view;
    }
}
