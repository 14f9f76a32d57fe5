/*
 * Shows one day of heart rate as a list of HeartRateGroup rows below a header with the average, a
 * chart and low, middle and high range labels. initData reads the day from the "heart_rate_date"
 * argument, binds an empty list and sends the average and list requests. HeartRateRequestCallback
 * handles every reply. It replaces heartRateGroupList, calls refreshListView, and requests the
 * detail of the last group for the chart. ListRefreshListener repeats the first two requests on
 * pull-to-refresh, and HeartRateItemClickListener opens the detail screen for a tapped row.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import t9.library.net.request.RequestCallback;
import t9.library.util.PreferenceUtils;
import t9.wristband.R;
import t9.wristband.model.HeartRateGroup;
import t9.wristband.request.HeartRateApi;
import t9.wristband.ui.adapter.HeartRateAdapter;
import t9.wristband.ui.chart.HeartRateChart;
import t9.wristband.ui.view.HeartRateMarkerView;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.wrapper.AdapterAnimationWrapper;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

public class HeartRateFragment extends T9Fragment {

	HeartRateChart mHeartRateChart;

	XListView mHeartRateListView;

	private HeartRateAdapter heartRateAdapter;

	private TextView heartRateLow;

	private TextView heartRateMiddle;

	private TextView heartRateHigh;

	/**
	 * Shared with the request callback and the click listener; the callback swaps in a new list,
	 * so the adapter only sees it after refreshListView.
	 */
	ArrayList heartRateGroupList;

	/**
	 * The day being shown; the average, list and detail requests all send this same value.
	 */
	private long currentDate;

	TextView mAverageHeartRateTv;

	XListViewListener listViewListener = new ListRefreshListener(this);

	AdapterView.OnItemClickListener itemClickListener = new HeartRateItemClickListener(this);

	/**
	 * One callback serves all three requests; it tells them apart by request id.
	 */
	RequestCallback listener = new HeartRateRequestCallback(this);

	@Override protected int setContentLayout() {
		return R.layout.fragment_heart_rate;
	}

	@Override protected int setNoticeLayoutId() {
		return R.id.heart_rate_content;
	}

	@Override protected void initData() {
		heartRateGroupList = new ArrayList();
		currentDate = getArguments().getLong("heart_rate_date");
		refreshListView();
		loadAvarageHeartRate();
		loadHeartRateList();
		showHeartReteRang();
	}

	@Override protected void initUI( View view, Bundle savedInstanceState ) {
		mHeartRateListView = (XListView) view.findViewById(R.id.heart_rate_list_view);
		mHeartRateListView.setPullRefreshEnable(true);
		mHeartRateListView.setAutoLoadEnable(false);
		mHeartRateListView.setPullLoadEnable(false);
		mHeartRateListView.setXListViewListener(listViewListener);
		mHeartRateListView.setOnItemClickListener(itemClickListener);
		View headerView = mInflater.inflate(R.layout.layout_heart_rate_header, null);
		mAverageHeartRateTv = (TextView) headerView.findViewById(R.id.heart_rate_average_tv);
		mHeartRateChart = (HeartRateChart) headerView.findViewById(R.id.heart_rate_chart);
		heartRateLow = (TextView) headerView.findViewById(R.id.heart_rate_standard_low_tv);
		heartRateMiddle = (TextView) headerView.findViewById(R.id.heart_rate_standard_middle_tv);
		heartRateHigh = (TextView) headerView.findViewById(R.id.heart_rate_standard_high_tv);

		HeartRateMarkerView mv = new HeartRateMarkerView(mContext, R.layout.layout_heart_rate_mark);
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		mHeartRateChart.setMarkerView(mv);
		// Header rows take the first list positions, so HeartRateItemClickListener subtracts them
		// from the tapped position.
		mHeartRateListView.addHeaderView(headerView);

	}

	final void loadAvarageHeartRate() {
		String sn = getUser().getSn();
		HeartRateApi.getAverageRate(mContext, sn, currentDate, listener);
	}

	final void loadHeartRateDetail( HeartRateGroup group ) {
		String sn = getUser().getSn();
		String title = group.getHeartId();
		HeartRateApi.getHeartRateDetailed(mContext, sn, currentDate, title, listener);
	}

	final void loadHeartRateList() {
		String sn = getUser().getSn();
		HeartRateApi.getHeartRateList(mContext, sn, currentDate, listener);
	}

	final void refreshListView() {
		// The adapter and its animation wrapper are built once, on the first call from initData
		// with the empty list; later calls, after a list reply, only replace the items.
		if (heartRateAdapter == null) {
			heartRateAdapter = new HeartRateAdapter(mContext, heartRateGroupList);
			AnimationAdapter animationAdapter = new AdapterAnimationWrapper(heartRateAdapter);
			animationAdapter.setListView(mHeartRateListView);
			mHeartRateListView.setAdapter(animationAdapter);
		} else {
			heartRateAdapter.replaceItems(heartRateGroupList);
		}
	}

	// The stored range has the form "low_high".
	private void showHeartReteRang() {
		// With nothing stored, the default "115_154" gives the labels "<115", "115~154" and
		// ">154".
		String rateRang = PreferenceUtils.getString("heart_rate_value", "115_154");
		// The stored value must contain an underscore; otherwise split yields one element and
		// values[1] throws ArrayIndexOutOfBoundsException.
		String[] values = rateRang.split("_");
		heartRateLow.setText("<" + values[0]);
		heartRateMiddle.setText(values[0] + "~" + values[1]);
		heartRateHigh.setText(">" + values[1]);
	}
}
