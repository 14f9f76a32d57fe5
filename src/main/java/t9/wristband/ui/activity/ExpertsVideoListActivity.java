/*
 * Lists expert videos page by page, with pull-to-refresh. initData starts a refresh of page 1, and
 * the refresh listener later asks for page 1 again or for the next page. loadExpertsVideoList
 * records which kind of load is pending and sends the request. The request callback then merges
 * the returned items into videoList and calls refreshVideoListView. These classes share videoList,
 * mVideoListView and the inherited loadType and currentPage.
 */
package t9.wristband.ui.activity;

import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.wristband.R;
import t9.wristband.request.VideoApi;
import t9.wristband.ui.adapter.ExpertsVideoAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.wrapper.AdapterAnimationWrapper;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

public class ExpertsVideoListActivity extends T9Activity {

    XListView mVideoListView;
    /**
     * Untyped list of the loaded videos. The adapter is given this same list, and the item
     * listener casts its entries to Parcelable.
     */
    List videoList;
    private ExpertsVideoAdapter listAdapter;
    private T9TitleBarLayout mTitleBarLayout;

    DualButtonListener titleBarListener = new ExpertsVideoListTitleBarListener(this);
    XListViewListener refreshListener = new ExpertsVideoListRefreshListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ExpertsVideoListItemClickListener(this);
    RequestCallback listener = new ExpertsVideoListRequestCallback(this);

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.experts_video_list_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mVideoListView = (XListView) findViewById(R.id.experts_video_list_view);

        mVideoListView.setPullRefreshEnable(true);
        // Load-more stays off until a response returns a full page.
        mVideoListView.setPullLoadEnable(false);
        mVideoListView.setAutoLoadEnable(false);
        mVideoListView.setXListViewListener(refreshListener);
        mVideoListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        videoList = new ArrayList();
        // The first load is a refresh of page 1.
        loadExpertsVideoList(TYPE_REFRESH, 1);
    }

    // loadType 1 replaces the list, 2 appends to it
    void loadExpertsVideoList(int loadType, int page) {
        // Stored before the request because the callback reads loadType to choose between
        // replacing and appending. A second load started before the first one answers overwrites
        // it.
        this.loadType = loadType;
        // NUM_PER_PAGE is also the count the callback compares against when it decides whether to
        // allow another page.
        VideoApi.getVideoList(mContext, page, NUM_PER_PAGE, listener);
    }

    void refreshVideoListView() {
        // The adapter is built once, wrapped for item animations and set on the list; later calls
        // only hand it the current videoList.
        if (listAdapter == null) {
            listAdapter = new ExpertsVideoAdapter(this, videoList);

            AnimationAdapter animationAdapter = new AdapterAnimationWrapper(listAdapter);
            animationAdapter.setListView(mVideoListView);

            mVideoListView.setAdapter(animationAdapter);
        } else {
            listAdapter.replaceItems(videoList);
        }
    }

    /**
     * Called on every callback outcome, so the pull header and footer stop their progress display
     * whether or not the request succeeded.
     */
    void resetListViewStatus() {
        mVideoListView.stopRefresh();
        mVideoListView.stopLoadMore();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_experts_video_list;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.experts_video_list_content;
    }
}
