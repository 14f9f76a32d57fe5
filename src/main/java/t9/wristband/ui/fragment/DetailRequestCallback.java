/*
 * Handles the reply to the heart-rate detail request made by HeartRateDetailFragment. Network loss
 * and request failure each show a fixed notice under the title, and a successful call fills the
 * fragment's chart or shows the server's message.
 */
package t9.wristband.ui.fragment;

import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;

class DetailRequestCallback extends RequestCallback<ObjectHolder> {

	final HeartRateDetailFragment fragment;

	DetailRequestCallback( HeartRateDetailFragment fragment ) {
		this.fragment = fragment;
	}

	@Override public void onNetworkUnvaliable() {
		fragment.showUnderTitleErrorNotice(R.string.network_unvaliable);
	}

	@Override public void onRequestFail( int requestId, String msg ) {
		fragment.showUnderTitleErrorNotice(R.string.request_failed);
	}

	@Override public void onRequestSuccess( int requestId, ObjectHolder holder ) {
		// A call can succeed at the network level yet carry isSuccess false, so the holder's
		// message is shown instead of chart data.
		if (holder.isSuccess()) {
			List data = (List) holder.getData();
			fragment.mHeartRateChart.setValue(data);
		} else {
			fragment.showUnderTitleErrorNotice(holder.getMessage());
		}
	}
}
