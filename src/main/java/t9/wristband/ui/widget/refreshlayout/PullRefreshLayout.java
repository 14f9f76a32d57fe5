/*
 * Adds its own spinner as a child at construction, so the content is the first child that is not
 * the spinner. onInterceptTouchEvent claims a gesture once a move goes downward past the touch
 * slop, is steeper than it is sideways, and no view in the content tree can scroll up.
 * onTouchEvent then shifts the content by half the finger travel and, on release past the
 * threshold, shows the spinner and calls the listener. While the refreshing flag is set, both
 * handlers leave touches alone until the caller calls setRefreshing(false).
 */
package t9.wristband.ui.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one content child. A downward drag while the content is scrolled to its top moves it down;
 * released far enough, it shows the spinner and calls {@link RefreshListener#onRefresh()}.
 */
public class PullRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    /**
     * threshold is 64dp of content shift; at density 2 that is 128px, which needs 256px of finger
     * travel because the offset is half the travel.
     */
    private final int touchSlop, threshold;
    private RefreshListener listener;
    private boolean refreshing, dragging;
    private float downX, downY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * d);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        // A 36dp square spinner, centred horizontally at the top with a 12dp top margin.
        LayoutParams lp = new LayoutParams((int) (36 * d), (int) (36 * d), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = (int) (12 * d);
        addView(spinner, lp);
    }

    public void setOnRefreshListener(RefreshListener l) {
        listener = l;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        // The content children are added after the spinner, so without this the content would draw
        // over it.
        spinner.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) != spinner) return getChildAt(i);
        return null;
    }

    private static boolean canScrollUp(View v) {
        // Hidden views are skipped, so a scrolled but invisible child does not block the pull.
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(-1)) return true;
        // Recurses, so a scrollable view nested anywhere in the content blocks the pull while it
        // is scrolled away from its top.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                if (canScrollUp(g.getChildAt(i))) return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null || refreshing || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            // Example with a slop of 16: dy 20 and dx 5 starts a drag if nothing can scroll up; dy
            // 20 and dx 25 is mostly sideways and is not intercepted.
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canScrollUp(c)) dragging = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null || refreshing) return super.onTouchEvent(ev);
        // Computed before the switch from the last recorded downY; upward travel clamps to 0, so
        // the content is never moved up.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down that reaches here was not taken by a child; returning true keeps the rest of
            // the gesture coming.
            downY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            dragging = true;
            c.setTranslationY(offset);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            c.setTranslationY(0);
            // A cancel never refreshes, and neither does a release short of the threshold.
            boolean pulled = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold;
            dragging = false;
            if (pulled) {
                setRefreshing(true);
                if (listener != null) listener.onRefresh();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
