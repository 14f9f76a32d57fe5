/*
 * RelativeLayout that claims every touch event reaching its own handler.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class T9GpsPanelLayout extends RelativeLayout {

    public T9GpsPanelLayout(Context context) {
        super(context);
    }

    public T9GpsPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T9GpsPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the gesture here, so touches its children
        // don't take stop at this panel.
        return true;
    }
}
