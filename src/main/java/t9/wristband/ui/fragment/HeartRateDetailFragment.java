/*
 * Charts one HeartRateGroup passed in the fragment arguments. initUI finds the chart and gives it
 * a marker view. initData reads the group and requests its detail from HeartRateApi with the
 * user's getSn value, the group's begin date in milliseconds and its heart id.
 * DetailRequestCallback handles the reply and writes into mHeartRateChart, so initUI must have set
 * that field first.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;

import t9.library.net.request.RequestCallback;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.HeartRateGroup;
import t9.wristband.request.HeartRateApi;
import t9.wristband.ui.chart.HeartRateChart;
import t9.wristband.ui.view.HeartRateMarkerView;

public class HeartRateDetailFragment extends T9Fragment {

	/**
	 * Package-visible so DetailRequestCallback can set the chart values.
	 */
	HeartRateChart mHeartRateChart;

	private HeartRateGroup group;

	RequestCallback listener = new DetailRequestCallback(this);

	@Override protected int setContentLayout() {
		return R.layout.fragment_heart_rate_detail;
	}

	@Override protected int setNoticeLayoutId() {
		return R.id.heart_rate_detail_content;
	}

	@Override protected void initData() {
		// Expects a HeartRateGroup under "heart_rate_group". Without it, group is null and
		// loadHeartRateDetail fails on getHeartId.
		group = getArguments().getParcelable("heart_rate_group");
		loadHeartRateDetail();
	}

	private void loadHeartRateDetail() {
		String sn = getUser().getSn();
		String title = group.getHeartId();
		// Unlike HeartRateFragment, which sends the day from its arguments, the date here comes
		// from the group itself.
		long currentDate = DateUtils.parseDateMillis(group.getBeginDate());
		HeartRateApi.getHeartRateDetailed(mContext, sn, currentDate, title, listener);
	}

	@Override protected void initUI( View view, Bundle savedInstanceState ) {
		mHeartRateChart = (HeartRateChart) view.findViewById(R.id.heart_rate_detail_chart);
		HeartRateMarkerView mv = new HeartRateMarkerView(mContext, R.layout.layout_heart_rate_mark);
		// Offsets are minus half the measured width and minus the measured height: a 100 by 40
		// marker gets (-50, -40).
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		mHeartRateChart.setMarkerView(mv);
	}
}
