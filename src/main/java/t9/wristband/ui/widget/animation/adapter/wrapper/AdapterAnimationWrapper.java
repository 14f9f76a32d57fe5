/*
 * Concrete subclass of the base decorator with no overrides, so it behaves exactly like the base
 * class.
 */
package t9.wristband.ui.widget.animation.adapter.wrapper;

import android.widget.BaseAdapter;

import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;

/** List adapter decorator (see AnimationAdapter). */
public class AdapterAnimationWrapper extends AnimationAdapter {
    public AdapterAnimationWrapper(BaseAdapter adapter) {
        super(adapter);
    }
}
