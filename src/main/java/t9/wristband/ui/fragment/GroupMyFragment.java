/*
 * Lists the groups the current user belongs to, fetched whole from CorpApi.getUserCorpList, with
 * pull-down refresh only and a detail screen on tap. Each successful reply replaces groupList,
 * which stays null until the first one arrives. initUI builds the adapter at once over the current
 * groupList, so later replies go through replaceItems.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.activity.GroupDetailActivity;
import t9.wristband.ui.adapter.MyGroupAdapter;
import t9.wristband.ui.widget.anim.adapter.AnimationAdapter;
import t9.wristband.ui.widget.anim.adapter.effect.AnimationAdapterImpl;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

/**
 * 我的组Fragment
 */
public class GroupMyFragment extends T9Fragment {

    XListView mMyGroupListView;
    private MyGroupAdapter groupListAdapter;
    /** 某人拥有的组列表 */
    List groupList;

    @Override
    protected void initData() {
        loadMyGroupList();
    }

    @Override
    protected void initUI(final View rootView, final Bundle savedInstanceState) {
        mMyGroupListView = (XListView) rootView.findViewById(R.id.my_group_list_view);
        mMyGroupListView.setPullRefreshEnable(true);
        // Load-more is off because the request takes no page, which is also why onLoadMore is left
        // empty.
        mMyGroupListView.setPullLoadEnable(false);
        mMyGroupListView.setAutoLoadEnable(false);
        mMyGroupListView.setOnItemClickListener(itemClickListener);
        mMyGroupListView.setXListViewListener(refreshListener);
        showFirstLoadingDialog();
        refreshGroupListView();
    }

    /**
     * 刷新监听器
     */
    XListViewListener refreshListener = new XListViewListener() {
        public void onRefresh() {
            loadMyGroupList();
        }

        public void onLoadMore() {

        }
    };

    /**
     * 点击该组的子项所要响应的事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            Bundle bundle = new Bundle();
            // group_mode 1 is sent along with the tapped group, and the tapped position is lowered
            // by one to index groupList.
            bundle.putInt("group_mode", 1);
            bundle.putParcelable("group_model", (Parcelable) groupList.get(position - 1));
            activitySwitchWithBundle(GroupDetailActivity.class, bundle);
        }
    };

    /**
     * 加载我的组列表
     */
    public void loadMyGroupList() {
        String userId = getUser().getUserId();
        // No page or mode is tracked: every call fetches the full list, and its reply replaces
        // groupList as a whole.
        CorpApi.getUserCorpList(mContext, userId, listener);
    }

    /**
     * 请求回调接口
     */
    RequestCallback listener = new RequestCallback<ObjectHolder>() {
        public void onRequestSuccess(final int reqCode, final ObjectHolder result) {
            mMyGroupListView.stopRefresh();
            dismissFirstLoadingDialog();
            // A reply whose isSuccess is false keeps the current list and rows, yet the refresh
            // time below is still updated.
            if (result.isSuccess()) {
                groupList = (List) result.getData();
                refreshGroupListView();
            }
            mMyGroupListView.setRefreshTime(DateUtils.currentDateTime());
        }

        public void onRequestFail(final int reqCode, final String msg) {
            showUnderTitleErrorNotice(R.string.request_failed);
            // Failures stop the refresh indicator and close the first-loading dialog but keep
            // whatever list is already shown.
            mMyGroupListView.stopRefresh();
            dismissFirstLoadingDialog();
        }

        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
            mMyGroupListView.stopRefresh();
            dismissFirstLoadingDialog();
        }
    };

    /**
     * 刷新组列表
     */
    public void refreshGroupListView() {
        // When initUI builds the adapter before any reply, it receives groupList as it is then,
        // which is null until the first successful reply.
        if (groupListAdapter == null) {
            groupListAdapter = new MyGroupAdapter(mContext, groupList);

            AnimationAdapter animateAdapter = new AnimationAdapterImpl(groupListAdapter);
            animateAdapter.setAbsListView(mMyGroupListView);

            mMyGroupListView.setAdapter(animateAdapter);
        } else {
            groupListAdapter.replaceItems(groupList);
        }
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.my_group_content;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_group_my;
    }
}
