/*
 * Handles the video list response. Every outcome first stops the list's refresh and load displays,
 * and failures show an error notice. A success either replaces the list with page 1 or appends a
 * further page, then redraws the list and updates the load-more switch.
 */
package t9.wristband.ui.activity;

import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ListHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;

class ExpertsVideoListRequestCallback extends RequestCallback<ListHolder> {

    final ExpertsVideoListActivity activity;

    ExpertsVideoListRequestCallback(ExpertsVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkUnvaliable() {
        activity.resetListViewStatus();

        activity.showUnderTitleErrorNotice(R.string.network_unvaliable);
    }

    @Override
    public void onRequestFail(int tag, String msg) {
        activity.resetListViewStatus();

        activity.showUnderTitleErrorNotice(R.string.request_failed);
    }

    @Override
    public void onRequestSuccess(int tag, ListHolder entityList) {
        activity.resetListViewStatus();

        List items = entityList.getItems();

        // Example: a refresh that returns 3 items leaves currentPage at 1 and videoList holding
        // exactly those 3.
        if (activity.loadType == T9Activity.TYPE_REFRESH) {
            activity.currentPage = 1;
            activity.videoList.clear();
            activity.videoList.addAll(items);
            activity.refreshVideoListView();
        } else if (activity.loadType == T9Activity.TYPE_LOAD_MORE) {
            // An empty extra page changes neither currentPage nor the list, and the full-page
            // check below then turns load-more off.
            if (items.size() > 0) {
                activity.currentPage++;
                activity.videoList.addAll(items);
                activity.refreshVideoListView();
            }
        }

        // a full page means there may be more to load
        activity.mVideoListView.setPullLoadEnable(items.size() == T9Activity.NUM_PER_PAGE);
        // The refresh time is set on every success, load-more included.
        activity.mVideoListView.setRefreshTime(DateUtils.currentDateTime());
    }
}
