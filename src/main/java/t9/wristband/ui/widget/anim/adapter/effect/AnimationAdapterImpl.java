/*
 * Concrete form of the base decorator with no behaviour of its own; the wrapped adapter goes
 * straight to super.
 */
package t9.wristband.ui.widget.anim.adapter.effect;

import android.widget.BaseAdapter;

import t9.wristband.ui.widget.anim.adapter.AnimationAdapter;

/** List adapter decorator (see AnimationAdapter). */
public class AnimationAdapterImpl extends AnimationAdapter {
    public AnimationAdapterImpl(BaseAdapter adapter) {
        super(adapter);
    }
}
