/*
 * Applies replies to GPS history page requests to the fragment. Every outcome first stops the
 * list's refresh and load-more indicators and closes the first-load dialog. A successful reply
 * then replaces the list for a refresh or appends to it for a load-more, according to the loadType
 * the fragment stored when it sent the request.
 */
package t9.wristband.ui.fragment;

import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;

class GpsRequestCallback extends RequestCallback<ObjectHolder> {
    final MyGpsFragment fragment;

    GpsRequestCallback(MyGpsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNetworkUnvaliable() {
        fragment.showUnderTitleErrorNotice(R.string.network_unvaliable);
        fragment.resetListLoadStatus();
        fragment.dismissFirstLoadingDialog();
    }

    @Override
    public void onRequestFail(int requestCode, String msg) {
        fragment.showUnderTitleErrorNotice(R.string.request_failed);
        fragment.resetListLoadStatus();
        fragment.dismissFirstLoadingDialog();
    }

    @Override
    public void onRequestSuccess(int requestCode, ObjectHolder response) {
        fragment.resetListLoadStatus();
        fragment.dismissFirstLoadingDialog();
        if (response.isSuccess()) {
            List items = (List) response.getData();
            // A refresh resets currentPage to 1 and replaces the whole list, even when the reply
            // is empty.
            if (fragment.loadType == T9Fragment.TYPE_REFRESH) {
                fragment.currentPage = 1;
                fragment.gpsHistoryLineList.clear();
                fragment.gpsHistoryLineList.addAll(items);
                fragment.refreshListView();
            } else if ((fragment.loadType == T9Fragment.TYPE_LOAD_MORE) && items.size() > 0) {
                fragment.currentPage++;
                fragment.gpsHistoryLineList.addAll(items);
                fragment.refreshListView();
            }
            // A full page keeps load-more on, while any shorter page, including an empty one,
            // turns it off because no further page is expected.
            fragment.mGPSHistotyListView.setPullLoadEnable(items.size() == T9Fragment.NUM_PER_PAGE);
            fragment.mGPSHistotyListView.setRefreshTime(DateUtils.currentDateTime());
        } else {
            fragment.showUnderTitleErrorNotice(R.string.request_failed);
        }
    }
}
