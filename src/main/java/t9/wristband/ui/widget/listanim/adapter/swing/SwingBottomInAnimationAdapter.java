/*
 * Concrete subclass with no behaviour of its own; it only passes the wrapped BaseAdapter to the
 * listanim AnimationAdapter constructor.
 */
package t9.wristband.ui.widget.listanim.adapter.swing;

import android.widget.BaseAdapter;

import t9.wristband.ui.widget.listanim.adapter.AnimationAdapter;

/** List adapter decorator (see AnimationAdapter). */
public class SwingBottomInAnimationAdapter extends AnimationAdapter {
    public SwingBottomInAnimationAdapter(BaseAdapter adapter) {
        super(adapter);
    }
}
