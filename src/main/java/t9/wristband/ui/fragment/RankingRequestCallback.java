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
    public void onRequestFail(int i, String s) {
        fragment.mRefreshLayout.setRefreshing(false);
        fragment.showUnderTitleErrorNotice(R.string.request_failed);
    }

    @Override
    public void onRequestSuccess(int type, ObjectHolder response) {
        // The spinner is stopped before the type is checked, so it stops for every response type.
        fragment.mRefreshLayout.setRefreshing(false);
        // Only a type 401 payload is read as the ranking list. Any other type changes nothing but
        // the spinner.
        if (type == 401) {
            List items = (List) response.getData();
            fragment.onLoadedAllRankingInfo(items);
        }
    }
}
