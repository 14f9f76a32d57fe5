/*
 * Shows the members of one enterprise group in ranking order from CorpApi.getCorpUserOrder, a page
 * at a time, with pull-down refresh and load-more. The group comes from the group_model argument
 * read in initUI, and every request uses its id, so loadRankingList needs initUI to have run
 * first. The mode is kept in loadType before each request and read by onLoadedGroupRanking to
 * replace or extend memberList. The adapter is built over memberList on the first applied reply.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.adapter.GroupMemberAdapter;
import t9.wristband.ui.widget.anim.adapter.AnimationAdapter;
import t9.wristband.ui.widget.anim.adapter.effect.AdapterAnimationWrapper;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

/**
 * 企业组成员排行Fragment
 */
public class EnterpriseRankingFragment extends T9Fragment {
    /** 该用户所属企业组 */
    private EnterpriseGroup group;
    /** 显示组成员的适配器 */
    private GroupMemberAdapter memberListAdapter;
    /** 组成员列表 */
    private List memberList;
    XListView mMemberListView;

    @Override
    protected void initData() {
        memberList = new ArrayList();
        loadRankingList(1, TYPE_REFRESH);
    }

    @Override
    protected void initUI(final View rootView, final Bundle savedInstanceState) {
        mMemberListView = (XListView) rootView.findViewById(R.id.ranking_enterprise_list_view);
        mMemberListView.setXListViewListener(listViewListener);
        mMemberListView.setPullRefreshEnable(true);
        mMemberListView.setAutoLoadEnable(true);
        // Nothing here turns load-more off after a short page, so it stays enabled for the life of
        // the view.
        mMemberListView.setPullLoadEnable(true);
        group = getArguments().getParcelable("group_model");
    }

    /**
     * 下拉刷新与加载更多的监听器
     */
    XListViewListener listViewListener = new XListViewListener() {
        public void onRefresh() {
            loadRankingList(1, TYPE_REFRESH);
        }

        public void onLoadMore() {
            loadRankingList(currentPage + 1, TYPE_LOAD_MORE);
        }
    };

    /**
     * 加载企业组成员排行
     */
    final void loadRankingList(int loadPage, final int type) {
        this.loadType = type;
        CorpApi.getCorpUserOrder(mContext, group.getId(), loadPage, NUM_PER_PAGE, listener);
    }

    /**
     * 请求回调接口
     */
    RequestCallback listener = new RequestCallback<ObjectHolder>() {
        public void onRequestSuccess(final int reqCode, final ObjectHolder result) {
            mMemberListView.stopLoadMore();
            mMemberListView.stopRefresh();
            // Only replies carrying request code 804 reach the list; any other code just stops the
            // indicators.
            if (reqCode == 804) {
                onLoadedGroupRanking(result);
            }
        }

        public void onRequestFail(final int reqCode, final String msg) {
            showUnderTitleErrorNotice(R.string.request_failed);
            mMemberListView.stopLoadMore();
            mMemberListView.stopRefresh();
        }

        public void onNetworkUnvaliable() {
            // A missing connection is shown as a normal notice here rather than an error notice,
            // and this fragment uses no first-loading dialog.
            showUnderTitleNormalNotice(R.string.network_unvaliable);
            mMemberListView.stopLoadMore();
            mMemberListView.stopRefresh();
        }
    };

    /**
     * 成功加载企业组中的成员
     */
    final void onLoadedGroupRanking(final ObjectHolder result) {
        List list = (List) result.getData();
        // Refresh replaces the list and resets the counter; load-more is applied only while the
        // list already holds items, so a load-more reply that arrives over an empty list is
        // dropped.
        if (loadType == TYPE_REFRESH) {
            currentPage = 1;
            memberList.clear();
            memberList.addAll(list);
            refreshEnterpriseRankingList();
        } else if (loadType == TYPE_LOAD_MORE && memberList.size() > 0) {
            // An empty page leaves the counter, so the next load-more asks for that page again.
            if (list.size() > 0) currentPage++;
            // An empty page still passes through addAll and the adapter refresh, which leave the
            // rows as they were.
            memberList.addAll(list);
            refreshEnterpriseRankingList();
        }
    }

    private void refreshEnterpriseRankingList() {
        if (memberListAdapter == null) {
            memberListAdapter = new GroupMemberAdapter(mContext, memberList);

            // On the first call GroupMemberAdapter is wrapped in an AdapterAnimationWrapper bound
            // to the list view; later calls only hand memberList to replaceItems.
            AnimationAdapter animateAdapter = new AdapterAnimationWrapper(memberListAdapter);
            animateAdapter.setAbsListView(mMemberListView);

            mMemberListView.setAdapter(animateAdapter);
        } else {
            memberListAdapter.replaceItems(memberList);
        }
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.group_quick_ranking_content;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_ranking_enterprise;
    }
}
