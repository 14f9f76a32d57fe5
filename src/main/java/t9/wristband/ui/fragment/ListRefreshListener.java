/*
 * Handles pull-to-refresh for HeartRateFragment by resending the average and list requests; the
 * list reply in turn starts the detail request. Load-more does nothing.
 */
package t9.wristband.ui.fragment;

import t9.wristband.ui.widget.xlistview.XListViewListener;

class ListRefreshListener implements XListViewListener {

	final HeartRateFragment fragment;

	ListRefreshListener( HeartRateFragment fragment ) {
		this.fragment = fragment;
	}

	@Override public void onRefresh() {
		this.fragment.loadAvarageHeartRate();
		this.fragment.loadHeartRateList();
	}

	@Override public void onLoadMore() {
	}
}
