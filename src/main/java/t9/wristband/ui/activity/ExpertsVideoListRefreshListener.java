/*
 * Turns the list view's pull gestures into page loads.
 */
package t9.wristband.ui.activity;

import t9.wristband.ui.widget.xlistview.XListViewListener;

class ExpertsVideoListRefreshListener implements XListViewListener {

    final ExpertsVideoListActivity activity;

    ExpertsVideoListRefreshListener(ExpertsVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadExpertsVideoList(T9Activity.TYPE_REFRESH,
                1);
    }

    @Override
    public void onLoadMore() {

        // Only the callback advances currentPage, and only after a non-empty page. A failed or
        // empty load-more therefore asks for the same page again next time.
        activity.loadExpertsVideoList(T9Activity.TYPE_LOAD_MORE,
                activity.currentPage + 1);
    }
}
