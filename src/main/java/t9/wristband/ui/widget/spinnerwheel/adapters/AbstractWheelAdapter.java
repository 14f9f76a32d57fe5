package t9.wristband.ui.widget.spinnerwheel.adapters;

import android.content.Context;

/** Same wheel adapter under the plural package name; see the adapter package's base. */
public abstract class AbstractWheelAdapter extends t9.wristband.ui.widget.spinnerwheel.adapter.AbstractWheelAdapter {
    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }
}
