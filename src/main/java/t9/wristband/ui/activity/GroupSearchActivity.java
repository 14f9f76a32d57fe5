/*
 * Searches groups by the text typed into a search field and shows the matches in a paged
 * pull-to-refresh list, opening a group's detail screen on tap. Submitting the search key, pulling
 * to refresh and loading more all go through loadTypeGroupList. That method stores the load mode
 * in the inherited loadType field and sends a search request. The shared listener reads that mode
 * back, either replacing groupList and resetting currentPage or appending and advancing it.
 * refreshGroupListView builds the animated adapter once over groupList and afterwards only hands
 * it the updated list.
 */
package t9.wristband.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import t9.wristband.ui.view.T9EditText;
import t9.wristband.ui.view.T9ErrorView;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.effect.AnimationAdapterImpl;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

public class GroupSearchActivity extends T9Activity {
    /**
     * Group category from the launching intent's group_type extra, 1 if absent, sent with every
     * search to limit the results.
     */
    private int groupType;
    /**
     * Items shown in the list: cleared and refilled on refresh, extended on load-more, and indexed
     * by list position on tap.
     */
    List groupList;

    XListView mGroupListView;
    private T9EditText mSearchEt;
    T9ErrorView mErrorView;

    private MyGroupAdapter groupListAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void initData() {
        groupList = new ArrayList();
        groupType = getIntent().getIntExtra("group_type", 1);
        // If the search field is still empty here, nothing is sent; the field only shakes and the
        // list indicators stop.
        loadTypeGroupList(currentPage, TYPE_REFRESH);
    }

    @Override
    protected void initUI() {
        mGroupListView = (XListView) findViewById(R.id.group_search_list_view);

        mGroupListView.setPullRefreshEnable(true);
        mGroupListView.setPullLoadEnable(true);
        mGroupListView.setAutoLoadEnable(true);
        mGroupListView.setXListViewListener(refreshListener);
        mGroupListView.setOnItemClickListener(itemClickListener);

        mSearchEt = (T9EditText) findViewById(R.id.group_search_et);
        mSearchEt.setOnEditorActionListener(editorActionListener);
        mErrorView = (T9ErrorView) findViewById(R.id.group_search_none_view);
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    XListViewListener refreshListener = new XListViewListener() {

        @Override
        public void onRefresh() {
            // Hides the no-results view before reloading, so an old empty state is not left on
            // screen while page 1 is fetched.
            mErrorView.hide();
            loadTypeGroupList(1, TYPE_REFRESH);
        }

        @Override
        public void onLoadMore() {
            // Asks for the page after currentPage; currentPage itself only moves in the success
            // callback, so a failed load-more asks for the same page again next time.
            loadTypeGroupList(currentPage + 1, TYPE_LOAD_MORE);
        }

    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener () {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftInputKeyboard();
                loadTypeGroupList(1, TYPE_REFRESH);
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search starts.
            return false;
        }
    };

    /**
     * loadType 1 replaces the list starting from page 1, and 2 appends the next page. An empty
     * query sends no request and shows no loading dialog; it shakes the field and stops the list's
     * refresh and load-more indicators.
     */
    public void loadTypeGroupList(int page, int loadType) {
        // Stored before the request so the shared listener knows, when the response arrives,
        // whether to replace or append.
        this.loadType = loadType;
        String searchContent = getTextViewValue(mSearchEt);
        if (!TextUtils.isEmpty(searchContent)) {
            showFirstLoadingDialog();
            CorpApi.searchCorpList(this, searchContent, groupType, page, NUM_PER_PAGE, listener);
        } else {
            mSearchEt.shake();
            resetListView();
        }
    }

    RequestListener listener =  new RequestListener<ResponseHolder>() {

        @Override
        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
            dismissFirstLoadingDialog();
            resetListView();
        }

        @Override
        public void onRequestSuccess(int requestId, ResponseHolder responseHolder) {
            // Indicators are stopped before the result is applied, as in both failure callbacks.
            dismissFirstLoadingDialog();
            resetListView();

            List tempList = (List) responseHolder.getData();
            if (loadType == TYPE_REFRESH) {
                if (tempList.size() == 0) {
                    // Only a refresh with zero results shows the empty view; an empty load-more
                    // leaves the list and this view unchanged.
                    mErrorView.show();
                } else {
                    mErrorView.hide();
                }
                currentPage = 1;
                groupList.clear();
                groupList.addAll(tempList);
                refreshGroupListView();
            } else if (loadType == TYPE_LOAD_MORE) {
                if (tempList.size() > 0) {
                    currentPage++;
                    groupList.addAll(tempList);
                    refreshGroupListView();
                }
            }
            // A full page means more may exist; a page even one item short of NUM_PER_PAGE turns
            // load-more off until a later response turns it back on.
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
            Bundle bundle = new Bundle();
            bundle.putInt("group_mode", GroupDetailActivity.MODE_DEFAULT);
            // the list header occupies position 0
            bundle.putParcelable("group_model", (Parcelable) groupList.get(position - 1));
            activitySwitchWithBundle(GroupDetailActivity.class, bundle);
        }
    };


    public void refreshGroupListView() {
        // The adapter is created once over groupList and wrapped for item animation; later calls
        // pass the same list back through replaceItems.
        if (groupListAdapter == null) {
            groupListAdapter = new MyGroupAdapter(mContext, groupList);
            AnimationAdapter adapter = new AnimationAdapterImpl(groupListAdapter);
            adapter.setListView(mGroupListView);
            mGroupListView.setAdapter(adapter);
        } else {
            groupListAdapter.replaceItems(groupList);
        }
    }

    final void resetListView() {
        mGroupListView.stopRefresh();
        mGroupListView.stopLoadMore();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the search screen's exit animation, the counterpart of the transition
        // GroupTypeListActivity uses when it opens this screen.
        overridePendingTransition(R.anim.search_apha_appear, R.anim.popup_anim_out);
    }

}
