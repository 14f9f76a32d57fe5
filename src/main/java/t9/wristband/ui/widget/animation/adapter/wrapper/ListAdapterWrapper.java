package t9.wristband.ui.widget.animation.adapter.wrapper;

import android.widget.BaseAdapter;

import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;

/** Adapter decorator for a (header) grid view (see AnimationAdapter). */
public class ListAdapterWrapper extends AnimationAdapter {
    public ListAdapterWrapper(BaseAdapter adapter) {
        super(adapter);
    }
}
