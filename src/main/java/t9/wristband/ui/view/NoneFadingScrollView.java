/*
 * ScrollView that switches overscroll off in each of its four constructors through
 * disableOverScroll, so neither XML inflation nor creation in code shows the edge effect.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 实现无滚动模糊的ScrollView.
 * Disable：禁用 Disable the overscroll effect.
 */
public class NoneFadingScrollView extends ScrollView {

    public NoneFadingScrollView(Context context) {
        super(context);
        disableOverScroll();
    }

    public NoneFadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableOverScroll();
    }

    public NoneFadingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableOverScroll();
    }

    public NoneFadingScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        disableOverScroll();
    }

    /**
     * 禁用 Disable the overscroll effect
     */
    public void disableOverScroll() {
        // Public, so callers can apply it again after other code changes the overscroll mode.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
