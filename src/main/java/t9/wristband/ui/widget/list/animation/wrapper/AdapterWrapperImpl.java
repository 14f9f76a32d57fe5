/*
 * Concrete subclass that adds nothing of its own; it only forwards the wrapped BaseAdapter to the
 * parent constructor.
 */
package t9.wristband.ui.widget.list.animation.wrapper;

import android.widget.BaseAdapter;

import t9.wristband.ui.widget.list.animation.AnimationAdapter;

/** List adapter decorator (see AnimationAdapter). */
public class AdapterWrapperImpl extends AnimationAdapter {
    public AdapterWrapperImpl(BaseAdapter adapter) {
        super(adapter);
    }
}
