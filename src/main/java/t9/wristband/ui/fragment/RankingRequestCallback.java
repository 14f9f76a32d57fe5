package t9.wristband.ui.fragment;

import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;

class RankingRequestCallback extends RequestCallback<ObjectHolder> {
    final MainRankingFragment fragment;

    RankingRequestCallback(MainRankingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNetworkUnvaliable() {
        fragment.mRefreshLayout.setRefreshing(false);
        fragment.showUnderTitleErrorNotice(R.string.network_unvaliable);
    }

    @Override
    public void onRequestFail(int requestCode, String msg) {
        fragment.mRefreshLayout.setRefreshing(false);
        fragment.showUnderTitleErrorNotice(R.string.request_failed);
    }

    @Override
    public void onRequestSuccess(int requestCode, ObjectHolder response) {
        // The spinner is stopped before the request code is checked, so it stops for every response.
        fragment.mRefreshLayout.setRefreshing(false);
        // Only a request 401 payload is read as the ranking list. Any other request changes nothing but
        // the spinner.
        if (requestCode == 401) {
            List items = (List) response.getData();
            fragment.onLoadedAllRankingInfo(items);
        }
    }
}
