/*
 * Receives the replies to all three HeartRateFragment requests and writes each result into the
 * fragment's views or list. A successful list reply also starts the detail request, whose reply
 * then fills the chart.
 */
package t9.wristband.ui.fragment;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.HeartRateGroup;

class HeartRateRequestCallback extends RequestCallback<ObjectHolder> {

	final HeartRateFragment fragment;

	HeartRateRequestCallback( HeartRateFragment fragment ) {
		this.fragment = fragment;
	}

	@Override public void onNetworkUnvaliable() {
		fragment.showUnderTitleErrorNotice(R.string.network_unvaliable);
	}

	@Override public void onRequestFail( int requestId, String msg ) {
		// The list view and notice are only touched while the fragment is still attached.
		if (!fragment.isDetached()) {
			fragment.mHeartRateListView.stopRefresh();
			fragment.showUnderTitleErrorNotice(R.string.request_failed);
		}
	}

	// 1001: average rate, 1002: group list, 1003: detail chart values.
	@Override public void onRequestSuccess( int requestId, ObjectHolder holder ) {
		// The refresh indicator stops on every successful reply, whatever its id.
		this.fragment.mHeartRateListView.stopRefresh();
		if (requestId == 1001) {
			fragment.mAverageHeartRateTv.setText((String) holder.getData());
		} else if (requestId == 1002) {
			if (holder.isSuccess()) {
				fragment.heartRateGroupList = (ArrayList<HeartRateGroup>) holder.getData();
				fragment.refreshListView();
				// The last group is charted: with 4 groups, index 3 is requested. An empty list
				// sends no detail request, so the chart keeps its old values.
				if (fragment.heartRateGroupList.size() > 0) {
					HeartRateGroup heartRateGroup =
							(HeartRateGroup) fragment.heartRateGroupList.get(fragment.heartRateGroupList.size() - 1);
					fragment.loadHeartRateDetail(heartRateGroup);
				}
			} else {
				fragment.showUnderTitleErrorNotice(holder.getMessage());
			}
		} else if (requestId == 1003) {
			// A failed detail reply shows no notice, unlike a failed list reply.
			if (holder.isSuccess()) {
				List data = (List) holder.getData();
				fragment.mHeartRateChart.setValue(data);
			}
		}
		// Runs after every successful reply, so the shown refresh time is that of the latest
		// reply.
		fragment.mHeartRateListView.setRefreshTime(DateUtils.currentDateTime());
	}
}
