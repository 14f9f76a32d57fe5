/*
 * Answers a pull on the ranking refresh layout by requesting the ranking again with the fragment's
 * shared callback, which stops the spinner whatever the outcome.
 */
package t9.wristband.ui.fragment;

import t9.wristband.request.RankingApi;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

class RankingRefreshListener implements RefreshListener {
    final MainRankingFragment fragment;

    RankingRefreshListener(MainRankingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        String userId = fragment.getUser().getUserId();
        RankingApi.getActivityRanking(fragment.mContext, userId, fragment.listener);
    }
}
