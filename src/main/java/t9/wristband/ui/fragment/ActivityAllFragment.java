/*
 * Lists activities from ActivityApi.getActivityList, reloading page 1 on pull-down, appending the
 * next page on load-more, and opening a detail screen for a tapped row. initData and both gestures
 * call loadMyActivityList, which records the mode in loadType. The one shared callback reads that
 * mode on reply to either replace or append activityList and to move currentPage. loadType,
 * currentPage and NUM_PER_PAGE are not declared here and come from T9Fragment.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.request.ActivityApi;
import t9.wristband.ui.activity.ActivityDetailActivity;
import t9.wristband.ui.adapter.ActivityListAdapter;
import t9.wristband.ui.widget.anim.adapter.AnimationAdapter;
import t9.wristband.ui.widget.anim.adapter.effect.AnimationAdapterImpl;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

/**
 * 活动显示的Fragment
 */
public class ActivityAllFragment extends T9Fragment {

    /** 显示所有活动的ListView */
    XListView mActivityListView;
    private ActivityListAdapter listAdapter;
    /** 所有活动列表 */
    List activityList;

    @Override
    protected void initData() {
        activityList = new ArrayList();
        loadMyActivityList(1, TYPE_REFRESH);
    }

    @Override
    protected void initUI(final View rootView, final Bundle savedInstanceState) {
        mActivityListView = (XListView) rootView.findViewById(R.id.all_activity_list_view);
        mActivityListView.setPullRefreshEnable(true);
        mActivityListView.setPullLoadEnable(true);
        mActivityListView.setAutoLoadEnable(true);
        mActivityListView.setXListViewListener(listViewListener);
        mActivityListView.setOnItemClickListener(itemClickListener);
        // Every one of the three callback paths dismisses this dialog, so it closes whether the
        // first load succeeds or fails.
        showFirstLoadingDialog();
    }

    /**
     * 下拉列表事件处理监听器
     */
    XListViewListener listViewListener = new XListViewListener() {
        public void onRefresh() {
            loadMyActivityList(1, TYPE_REFRESH);
        }

        public void onLoadMore() {
            // currentPage only moves in the success callback, so after a failed or empty load-more
            // the same next page is requested again.
            loadMyActivityList(currentPage + 1, TYPE_LOAD_MORE);
        }
    };

    /**
     * 点击列表子项的事件处理监听器
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(final AdapterView parentView, final View childView, final int position, final long id) {
            Bundle bundle = new Bundle();
            // The tapped position is lowered by one to index activityList, so position 1 opens
            // element 0, passed as a Parcelable under activity_model.
            bundle.putParcelable("activity_model", (Parcelable) activityList.get(position - 1));
            activitySwitchWithBundle(ActivityDetailActivity.class, bundle);
        }
    };

    /**
     * 加载活动列表
     * 
     * @param loadPage 要加载的页码
     * @param type 加载方式（1为刷新，2为加载更多）
     */
    public void loadMyActivityList(int loadPage, int type) {
        // Stored before the request because the callback has no other way to tell refresh from
        // load-more; starting a second load before the first replies changes how the first reply
        // is applied.
        this.loadType = type;
        String userId = getUser().getUserId();
        ActivityApi.getActivityList(mContext, userId, loadPage, NUM_PER_PAGE, listener);
    }

    /**
     * 请求回调接口
     */
    RequestCallback listener = new RequestCallback<ObjectHolder>() {
        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
            dismissFirstLoadingDialog();
            resetListView();
        }

        public void onRequestFail(final int request, final String msg) {
            showUnderTitleErrorNotice(R.string.request_failed);
            dismissFirstLoadingDialog();
            resetListView();
        }

        public void onRequestSuccess(final int reqCode, final ObjectHolder result) {
            dismissFirstLoadingDialog();
            resetListView();
            List nowPageList = (List) result.getData();
            // Refresh resets the counter to 1 and replaces the list; load-more appends only a
            // non-empty page and advances the counter by one, so an empty page leaves both
            // unchanged.
            if (loadType == TYPE_REFRESH) {
                currentPage = 1;
                activityList.clear();
                activityList.addAll(nowPageList);
                refreshActivityListView();
            } else if (loadType == TYPE_LOAD_MORE && nowPageList.size() > 0) {
                currentPage++;
                activityList.addAll(nowPageList);
                refreshActivityListView();
            }
            // Load-more stays on only after a full page: with NUM_PER_PAGE at 10, a reply of 7
            // turns it off and a reply of 10 keeps it on, and a later full refresh turns it back
            // on.
            mActivityListView.setPullLoadEnable(nowPageList.size() == NUM_PER_PAGE);
            mActivityListView.setRefreshTime(DateUtils.currentDateTime());
        }
    };

    /**
     * 停止活动列表的刷新和加载
     */
    final void resetListView() {
        mActivityListView.stopRefresh();
        mActivityListView.stopLoadMore();
    }

    /**
     * The first call wraps a new ActivityListAdapter over activityList in an animation adapter
     * bound to the list view; later calls hand the same list to replaceItems instead of setting a
     * new adapter.
     */
    final void refreshActivityListView() {
        if (listAdapter == null) {
            listAdapter = new ActivityListAdapter(mContext, activityList);
            AnimationAdapter animateAdapter = new AnimationAdapterImpl(listAdapter);
            animateAdapter.setAbsListView(mActivityListView);

            mActivityListView.setAdapter(animateAdapter);
        } else {
            listAdapter.replaceItems(activityList);
        }
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.all_activity_content;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_activity_all;
    }
}
