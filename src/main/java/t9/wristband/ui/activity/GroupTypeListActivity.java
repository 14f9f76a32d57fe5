/*
 * Lists the groups of one category in a paged pull-to-refresh list titled with that category, with
 * a header row that opens the search screen for the same category. Each load goes through
 * loadTypeGroupList, which stores the mode in the inherited loadType field before requesting a
 * page. The shared listener uses that mode either to replace typeGroupList and reset currentPage
 * to 1, or to append and advance currentPage. The adapter is attached while the list is still
 * empty in initUI and refreshed in place afterwards. initData reads mTitleBarLayout, so initUI
 * must run before it.
 */
package t9.wristband.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestListener;
import t9.library.http.request.response.ResponseHolder;
import t9.library.util.TimeUtil;
import t9.wristband.R;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.adapter.MyGroupAdapter;
import t9.wristband.ui.listener.TitleBarListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.effect.AnimationAdapterImpl;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

public class GroupTypeListActivity extends T9Activity {
    /**
     * Category number from the group_type extra, default 1; it picks the title, filters every
     * request and is passed on to the search screen.
     */
    int groupType;
    List typeGroupList;

    private T9TitleBarLayout mTitleBarLayout;
    private TextView mSearchTv;

    XListView mGroupListView;

    private MyGroupAdapter groupListAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_type_list;
    }

    @Override
    protected void initData() {
        typeGroupList = new ArrayList();
        groupType = getIntent().getIntExtra("group_type", 1);
        String[] groupTypes = getResources().getStringArray(R.array.group_type);
        // Category numbers start at 1, so group_type 3 selects groupTypes[2]; the value must lie
        // between 1 and the array's length.
        mTitleBarLayout.getmCenterTextView().setText(groupTypes[groupType - 1]);
        loadTypeGroupList(currentPage, TYPE_REFRESH);
    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.group_type_list_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);
        mGroupListView = (XListView) findViewById(R.id.group_type_list_view);

        mGroupListView.setPullRefreshEnable(true);
        mGroupListView.setPullLoadEnable(true);
        mGroupListView.setAutoLoadEnable(true);
        mGroupListView.setXListViewListener(refreshListener);
        mGroupListView.setOnItemClickListener(itemClickListener);

        View headView = getLayoutInflater().inflate(R.layout.layout_group_list_header, null);
        mSearchTv = (TextView) headView.findViewById(R.id.group_search_tv);
        mSearchTv.setOnClickListener(clickListener);
        mGroupListView.addHeaderView(headView);
        // Attaching the adapter before any data arrives makes the list show its header at once;
        // the loading dialog covers the first request, which initData starts.
        refreshGroupListView();
        showFirstLoadingDialog();
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.group_type_list_content;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // Passes the current category so the search stays within it.
            bundle.putInt("group_type", groupType);
            activitySwitchWithBundle(GroupSearchActivity.class, bundle);
            // Counterpart of the exit animation GroupSearchActivity plays in onBackPressed.
            overridePendingTransition(R.anim.popup_anim_in, R.anim.search_apha_disappear);
        }
    };

    TitleBarListener titleBarListener = new TitleBarListener() {

        @Override
        public void onRightClicked(int id, View view) {}

        @Override
        public void onLeftClicked(int id, View view) {
            onBackPressed();
        }
    };

    XListViewListener refreshListener = new XListViewListener() {

        @Override
        public void onRefresh() {
            // Unlike the search screen, a refresh here needs no input and requests page 1
            // directly.
            loadTypeGroupList(1, TYPE_REFRESH);
        }

        @Override
        public void onLoadMore() {
            // currentPage only advances in the success callback, so a failed load-more requests
            // the same page again next time.
            loadTypeGroupList(currentPage + 1, TYPE_LOAD_MORE);
        }

    };

    RequestListener listener =  new RequestListener<ResponseHolder>() {

        @Override
        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
            dismissFirstLoadingDialog();
            resetListView();
        }

        @Override
        public void onRequestSuccess(int requestId, ResponseHolder responseHolder) {
            dismissFirstLoadingDialog();
            resetListView();

            List tempList = (List) responseHolder.getData();
            if (loadType == TYPE_REFRESH) {
                if (tempList.size() == 0) {
                    // An empty category shows a notice instead of an empty view, and the list is
                    // still cleared below.
                    showUnderTitleNormalNotice(R.string.group_type_none);
                }
                currentPage = 1;
                typeGroupList.clear();
                typeGroupList.addAll(tempList);
                refreshGroupListView();
            } else if (loadType == TYPE_LOAD_MORE) {
                // An empty load-more changes nothing, so currentPage stays on the last page that
                // returned items.
                if (tempList.size() > 0) {
                    currentPage++;
                    typeGroupList.addAll(tempList);
                    refreshGroupListView();
                }
            }
            // Load-more stays on only after a full page of NUM_PER_PAGE items; any shorter page
            // switches it off.
            mGroupListView.setPullLoadEnable(tempList.size() == NUM_PER_PAGE);
            mGroupListView.setRefreshTime(TimeUtil.getCurrentTimeText());
        }

        @Override
        public void onRequestFail(int requestId, String errorMsg) {
            showUnderTitleErrorNotice(R.string.request_failed);
            dismissFirstLoadingDialog();
            resetListView();
        }

    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // positions 0 and 1 are the list's header views
            if (position >= 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("group_mode", GroupDetailActivity.MODE_DEFAULT);
                bundle.putParcelable("group_model", (Parcelable) typeGroupList.get(position - 2));
                activitySwitchWithBundle(GroupDetailActivity.class, bundle);
            }
        }
    };

    public void loadTypeGroupList(int page, int loadType) {
        this.loadType = loadType;
        // No loading dialog is opened here; the dialog opened in initUI covers only the first
        // load.
        CorpApi.getCorpListByType(this, groupType, page, NUM_PER_PAGE, listener);
    }

    public void refreshGroupListView() {
        // Built once over typeGroupList and wrapped for item animation; later calls hand the same
        // list back through replaceItems.
        if (groupListAdapter == null) {
            groupListAdapter = new MyGroupAdapter(mContext, typeGroupList);
            AnimationAdapter adapter = new AnimationAdapterImpl(groupListAdapter);
            adapter.setListView(mGroupListView);
            mGroupListView.setAdapter(adapter);
        } else {
            groupListAdapter.replaceItems(typeGroupList);
        }
    }

    final void resetListView() {
        mGroupListView.stopRefresh();
        mGroupListView.stopLoadMore();
    }

}
