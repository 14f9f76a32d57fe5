/*
 * Concrete subclass of the base decorator; it passes the wrapped adapter to super and overrides
 * nothing.
 */
package t9.wristband.ui.widget.animation.adapter.effect;

import android.widget.BaseAdapter;

import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;

/** List adapter decorator (see AnimationAdapter). */
public class AnimationAdapterImpl extends AnimationAdapter {
    public AnimationAdapterImpl(BaseAdapter adapter) {
        super(adapter);
    }
}
