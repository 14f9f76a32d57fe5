/*
 * Turns pull gestures on the GPS history list into page requests: refresh always asks for page 1,
 * and load-more asks for the page after currentPage.
 */
package t9.wristband.ui.fragment;

import t9.wristband.ui.widget.xlistview.XListViewListener;

class GpsPullListener implements XListViewListener {
    final MyGpsFragment fragment;

    GpsPullListener(MyGpsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadGpsLineHistory(1, T9Fragment.TYPE_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // currentPage only moves forward when GpsRequestCallback receives a non-empty reply, so
        // from page 3 a failed request asks for page 4 again.
        fragment.loadGpsLineHistory(fragment.currentPage + 1, T9Fragment.TYPE_LOAD_MORE);
    }
}
