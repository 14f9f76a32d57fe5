package t9.wristband.ui.widget.swipeback;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity that records whether the screen may be closed by a sideways swipe.
 */
public class SwipeBackActivity extends FragmentActivity {
    private boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
