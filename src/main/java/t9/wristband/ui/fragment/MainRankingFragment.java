/*
 * Shows the activity ranking: two header panels for the overall and enterprise rankings, a top
 * list and an around-me list. initData creates both lists and asks RankingApi for the ranking, and
 * a pull on the refresh layout does the same. RankingRequestCallback hands a request-401 payload
 * to onLoadedAllRankingInfo, which splits it between the lists and copies the user's own rank and
 * distance into the overall panel. The helper listener classes hold this fragment and read or
 * change its package-private fields, such as selectedItem and the two shared animation sets.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.wristband.R;
import t9.wristband.model.RankingItem;
import t9.wristband.request.RankingApi;
import t9.wristband.ui.adapter.MyRankingAdapter;
import t9.wristband.ui.view.RankingPanelLayout;
import t9.wristband.ui.view.T9HeightFixedListView;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

public class MainRankingFragment extends T9Fragment {
    static final int ITEM_ALL = 0;
    static final int ITEM_ENTERPRISE = 1;
    RankingPanelLayout mAllRankingPanel;
    RankingPanelLayout mEnterpriseRankingPanel;
    private T9HeightFixedListView mTop10ListView;
    private T9HeightFixedListView mAroundMeListView;
    PullRefreshLayout mRefreshLayout;
    private List top10ItemList;
    private List aroundMeItemList;
    private RankingItem allItem;
    private RankingItem enterpriseItem;
    private MyRankingAdapter top10Adapter;
    private MyRankingAdapter aroundMeAdapter;
    /**
     * Both panels share these two animation sets, and each toggle plays one set on each panel.
     */
    AnimationSet scaleInAnimSet;
    AnimationSet scaleOutAnimSet;
    /**
     * Starts at ITEM_ALL.
     */
    int selectedItem = ITEM_ALL;

    /**
     * Each listener is built at field initialization with a reference to this fragment, so every
     * listener exists before initUI attaches it.
     */
    RefreshListener refreshListener = new RankingRefreshListener(this);
    Animation.AnimationListener animationListener = new RankingAnimationListener(this);
    View.OnClickListener clickListener = new RankingClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new RankingItemClickListener(this);

    /**
     * The same callback serves the first load and every pull-to-refresh.
     */
    RequestCallback listener = new RankingRequestCallback(this);

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_main_ranking;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.main_ranking_content;
    }

    @Override
    protected void initUI(View parent, Bundle savedInstanceState) {
        mRefreshLayout = (PullRefreshLayout) parent.findViewById(R.id.ranking_refresh_layout);
        mRefreshLayout.setOnRefreshListener(refreshListener);

        mAllRankingPanel = (RankingPanelLayout) parent.findViewById(R.id.ranking_panel_all);
        mEnterpriseRankingPanel = (RankingPanelLayout) parent.findViewById(R.id.ranking_panel_enterprise);
        mAllRankingPanel.setOnClickListener(clickListener);
        mEnterpriseRankingPanel.setOnClickListener(clickListener);
        mTop10ListView = (T9HeightFixedListView) parent.findViewById(R.id.ranking_top10_list_view);
        mAroundMeListView = (T9HeightFixedListView) parent.findViewById(R.id.ranking_around_list_view);

        scaleInAnimSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.ranking_scale_in);
        scaleOutAnimSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.ranking_scale_out);
        // setFillAfter keeps each panel at its animation's final scale instead of snapping back.
        scaleInAnimSet.setFillAfter(true);
        scaleOutAnimSet.setFillAfter(true);
        // Only the scale-out set carries the listener, so navigation is decided when whichever
        // panel plays scale-out finishes.
        scaleOutAnimSet.setAnimationListener(animationListener);

        initRankHeaderLayout();

    }

    @Override
    protected void initData() {
        // The lists exist only from here on, and onLoadedAllRankingInfo clears them, so no ranking
        // reply may arrive before initData has run.
        top10ItemList = new ArrayList();
        aroundMeItemList = new ArrayList();

        String userId = getUser().getUserId();
        RankingApi.getActivityRanking(mContext, userId, listener);
    }

    public void initRankHeaderLayout() {
        // Both panel items start with only a medal and a label; rank and distance are filled in on
        // allItem later, when the ranking arrives.
        allItem = new RankingItem(R.drawable.ranking_all_medal, getString(R.string.my_ranking_all_label));
        enterpriseItem = new RankingItem(R.drawable.ranking_enterprise_medal, getString(R.string.my_ranking_enterprise_label));
        mAllRankingPanel.setValue(allItem);
        mEnterpriseRankingPanel.setValue(enterpriseItem);

        // This first animation ends while selectedItem is still ITEM_ALL, so
        // RankingAnimationListener does not navigate.
        mAllRankingPanel.startAnimation(scaleOutAnimSet);
        mEnterpriseRankingPanel.startAnimation(scaleInAnimSet);
    }

    public void refreshAllRankingListView() {
        // A null top10Adapter marks the first call; both adapters are created together, so
        // aroundMeAdapter is non-null whenever top10Adapter is.
        if (top10Adapter == null) {
            top10Adapter = new MyRankingAdapter(mContext, top10ItemList);
            mTop10ListView.setAdapter(top10Adapter);
            aroundMeAdapter = new MyRankingAdapter(mContext, aroundMeItemList);
            mAroundMeListView.setAdapter(aroundMeAdapter);
        } else {
            top10Adapter.updateData(top10ItemList);
            aroundMeAdapter.updateData(aroundMeItemList);
        }
    }

    /**
     * Walks every entry once. The user's own row, found by user id, sets rank and distance on
     * allItem, and allItem keeps its earlier values if the user is absent.
     */
    final void onLoadedAllRankingInfo(List items) {
        top10ItemList.clear();
        aroundMeItemList.clear();
        int count = items.size();
        String userId = getUser().getUserId();
        for (int i = 0; i < count; i++) {
            RankingItem item = (RankingItem) items.get(i);
            if (item.getUserId().equals(userId)) {
                allItem.setDistance(item.getDistance());
                allItem.setRank(item.getRank());
            }

            // Exactly 10 entries are all put into the top list on the first pass; later passes
            // only look for the user's own row.
            if (count == 10) {
                if (i == 0) top10ItemList.addAll(items);
                continue;
            }

            // The last 11 entries form the top list, the ones before them are the ranks around the user
            if (i > (count - 1 - 11)) {
                top10ItemList.add(item);
            } else {
                aroundMeItemList.add(item);
            }
        }

        // setValue is called again because allItem may have just received the user's rank and
        // distance.
        this.refreshAllRankingListView();
        mAllRankingPanel.setValue(allItem);
    }
}
