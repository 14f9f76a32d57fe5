/*
 * ListView that turns overscroll off in every constructor by calling disableOverScroll, so the
 * edge effect is never drawn, however the view is created.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 实现无滚动模糊的ListView.
 * Disable：禁用 Disable the overscroll effect.
 */
public class NoneFadingListView extends ListView {

    public NoneFadingListView(Context context) {
        super(context);
        disableOverScroll();
    }

    public NoneFadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableOverScroll();
    }

    public NoneFadingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableOverScroll();
    }

    public NoneFadingListView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        disableOverScroll();
    }

    /**
     * 禁用 Disable the overscroll effect
     */
    public void disableOverScroll() {
        // Called from the constructors, so a subclass override would run before that subclass's
        // own fields are initialised.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
