/*
 * Adds a header and a footer, each a centred TextView wrapped in a box; update sets their text and
 * visibility after every state change. The refreshing and loading flags let startRefresh and
 * startLoadMore call the listener only once, until stopRefresh or stopLoadMore clears them. A pull
 * at the top stretches the header's top padding by half the finger travel, and a release past
 * 120dp refreshes. The list registers itself as its own scroll listener and forwards each event to
 * the listener the caller sets, so that it can watch scrolling for auto-load.
 */
package t9.wristband.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh header (always the first header, so rows start at position 1 plus user
 * headers) and a load-more footer. Pulling down at the top or tapping the header refreshes; tapping
 * the footer, or scrolling to the end when auto-load is on, loads more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PULL_DP = 60;
    private final TextView headerText, footerText;
    private XListViewListener listener;
    private OnScrollListener userScrollListener;
    /**
     * Refresh starts enabled; load-more and auto-load start disabled.
     */
    private boolean refreshEnable = true, loadEnable, autoLoad, refreshing, loading, userScrolling;
    private String refreshTime;
    /**
     * -1 marks that no gesture start has been recorded.
     */
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = label(context);
        footerText = label(context);
        // Added in the constructor before any caller's header, and not selectable.
        addHeaderView(wrap(headerText), null, false);
        addFooterView(wrap(footerText), null, false);
        headerText.setOnClickListener(v -> startRefresh());
        footerText.setOnClickListener(v -> startLoadMore());
        // Calls super because this class's setOnScrollListener only stores the caller's listener.
        super.setOnScrollListener(this);
        // Sets the first texts and the footer's hidden state.
        update();
    }

    private TextView label(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private View wrap(TextView tv) {
        LinearLayout box = new LinearLayout(getContext());
        box.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    private void update() {
        // Only the TextView is hidden; its wrapping box stays in the list.
        headerText.setVisibility(refreshEnable ? VISIBLE : GONE);
        footerText.setVisibility(loadEnable ? VISIBLE : GONE);
        String head = refreshing ? "Refreshing..." : "Pull down or tap to refresh";
        headerText.setText(refreshTime == null ? head : head + "\nLast updated: " + refreshTime);
        footerText.setText(loading ? "Loading..." : "Tap to load more");
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        update();
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        update();
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        update();
    }

    public void stopRefresh() {
        refreshing = false;
        update();
    }

    public void stopLoadMore() {
        loading = false;
        update();
    }

    void startRefresh() {
        // Ignores repeats until stopRefresh clears the flag.
        if (!refreshEnable || refreshing) return;
        refreshing = true;
        update();
        if (listener != null) listener.onRefresh();
    }

    void startLoadMore() {
        if (!loadEnable || loading) return;
        loading = true;
        update();
        if (listener != null) listener.onLoadMore();
    }

    private boolean atTop() {
        // At the top when position 0 shows and its top is not above the padding; an empty list
        // also counts.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Bottom padding never changes while pulling, so it gives the resting padding.
        int pad = headerText.getPaddingBottom();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move with no recorded down starts the pull from this point.
            if (downY < 0) downY = ev.getY();
            if (refreshEnable && !refreshing && atTop() && ev.getY() > downY)
                headerText.setPadding(pad, pad + (int) (ev.getY() - downY) / 2, pad, pad);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean pulled = refreshEnable && atTop() && ev.getAction() == MotionEvent.ACTION_UP
                    && ev.getY() - downY > PULL_DP * 2 * getResources().getDisplayMetrics().density;
            downY = -1;
            // The header shrinks back on every release or cancel, pulled or not.
            headerText.setPadding(pad, pad, pad, pad);
            if (pulled) startRefresh();
            break;
        }
        // Always passed on, so the list still scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Not passed to super, so the list keeps this class as its scroll listener.
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state except idle counts as scrolling, for the auto-load check in onScroll.
        userScrolling = scrollState != SCROLL_STATE_IDLE;
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Auto-load only while the user scrolls and rows besides header and footer exist.
        if (autoLoad && userScrolling && total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total)
            startLoadMore();
        // Forwarded after the auto-load check.
        if (userScrollListener != null) userScrollListener.onScroll(view, first, visible, total);
    }
}
