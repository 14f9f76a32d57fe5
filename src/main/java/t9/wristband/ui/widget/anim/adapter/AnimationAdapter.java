package t9.wristband.ui.widget.anim.adapter;

import android.widget.BaseAdapter;

/** The same adapter decorator under this package's name. */
public abstract class AnimationAdapter extends t9.wristband.ui.widget.animation.adapter.AnimationAdapter {
    public AnimationAdapter(BaseAdapter adapter) {
        super(adapter);
    }
}
