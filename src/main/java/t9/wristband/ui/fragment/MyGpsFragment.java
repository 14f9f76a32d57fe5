/*
 * Shows the user's GPS track history in a pull-to-refresh list, with a header that starts a new
 * recording. Pages are requested through loadGpsLineHistory. GpsRequestCallback later reads
 * loadType and currentPage, fills gpsHistoryLineList, and calls refreshListView and
 * resetListLoadStatus. The list, the page counter and the load type are shared with the helper
 * listeners, which reach them directly.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.wristband.R;
import t9.wristband.request.GpsApi;
import t9.wristband.ui.adapter.MyGpsAdapter;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.impl.AdapterAnimationWrapper;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

public class MyGpsFragment extends T9Fragment {
    /**
     * Created in initData. The callback clears and appends to this list in place, and the adapter
     * is handed the same list.
     */
    List gpsHistoryLineList;
    private MyGpsAdapter mHistotyAdapter;
    XListView mGPSHistotyListView;
    TextView mStartNewGPSTv;

    View.OnClickListener clickListener = new GpsClickListener(this);
    XListViewListener pullListener = new GpsPullListener(this);
    AdapterView.OnItemClickListener itemClickListener = new GpsItemClickListener(this);

    RequestCallback listener = new GpsRequestCallback(this);

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_my_gps;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.my_gps_content;
    }

    @Override
    protected void initUI(View parent, Bundle savedInstanceState) {
        mGPSHistotyListView = (XListView) parent.findViewById(R.id.my_gps_list_view);
        mGPSHistotyListView.setPullRefreshEnable(true);
        mGPSHistotyListView.setAutoLoadEnable(true);
        mGPSHistotyListView.setPullLoadEnable(true);
        mGPSHistotyListView.setOnItemClickListener(itemClickListener);
        mGPSHistotyListView.setXListViewListener(pullListener);

        // The header is added to the list, so list positions include it, and GpsItemClickListener
        // subtracts the header rows before indexing.
        View header = mInflater.inflate(R.layout.layout_my_gps_header, null);
        mStartNewGPSTv = (TextView) header.findViewById(R.id.my_gps_enter_tv);
        mStartNewGPSTv.setOnClickListener(clickListener);
        mGPSHistotyListView.addHeaderView(header);
        showFirstLoadingDialog();
        refreshListView();
    }

    @Override
    protected void initData() {
        gpsHistoryLineList = new ArrayList();
        // Starts with TYPE_REFRESH, so the first reply replaces the list and sets currentPage to
        // 1.
        loadGpsLineHistory(currentPage, TYPE_REFRESH);
    }

    public void loadGpsLineHistory(int page, int type) {
        // loadType is stored before sending and read by the callback when a reply arrives, so the
        // most recent call's type decides how any reply is applied.
        this.loadType = type;
        String userId = getUser().getUserId();
        GpsApi.getGpsList(mContext, userId, page, NUM_PER_PAGE, listener);
    }

    public void refreshListView() {
        // On the first call the adapter is wrapped in AdapterAnimationWrapper bound to the list
        // view; later calls only hand the current list to updateData.
        if (mHistotyAdapter == null) {
            mHistotyAdapter = new MyGpsAdapter(mContext, gpsHistoryLineList);
            AnimationAdapter swingBottomInAnimationAdapter = new AdapterAnimationWrapper(mHistotyAdapter);
            swingBottomInAnimationAdapter.setListView(mGPSHistotyListView);
            mGPSHistotyListView.setAdapter(swingBottomInAnimationAdapter);
        } else {
            mHistotyAdapter.updateData(gpsHistoryLineList);
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, since a reply may answer either kind of
     * request.
     */
    public void resetListLoadStatus() {
        mGPSHistotyListView.stopRefresh();
        mGPSHistotyListView.stopLoadMore();
    }

}
