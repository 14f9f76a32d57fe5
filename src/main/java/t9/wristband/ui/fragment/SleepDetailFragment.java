/*
 * Shows one night's sleep breakdown. The date comes from the fragment arguments, SleepApi fetches
 * records for it, and the shared callback passes the result to both the header panel and the
 * chart. updateHeaderPanel sums record values into wake, light and deep minutes, colours a full
 * progress ring by their shares, and fills the hour and minute fields and a rating. The start and
 * end of each load are also announced by broadcast with a status extra, next to the
 * pull-to-refresh spinner that the callbacks switch off.
 */
package t9.wristband.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.HeartRateRecord;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.request.SleepApi;
import t9.wristband.ui.animation.NumberAnimator;
import t9.wristband.ui.chart.SleepDetailChart;
import t9.wristband.ui.view.T9ProgressPanelLayout;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

public class SleepDetailFragment extends T9Fragment {
	private T9ProgressPanelLayout mPanelLayout;
	private TextView mTotalSleepTimeTv;
	private TextView mWareHourTv;
	private TextView mWareMinuteTv;
	private TextView mLightHourTv;
	private TextView mLightMinuteTv;
	private TextView mDeepHourTv;
	private TextView mDeepMinuteTv;
	private TextView mEvaluteTv;
	/**
	 * Day being shown, read from the "sleep_date" argument in initData; every load request uses
	 * it.
	 */
	private long currentDate;
	private NumberAnimator animWapper;

	SleepDetailChart mTimeChart;

	PullRefreshLayout mRefreshView;

	/**
	 * Pull-to-refresh sends the start broadcast and reissues the request for the same currentDate.
	 */
	RefreshListener refreshListener = new RefreshListener() {

		@Override
		public void onRefresh() {
			sendTitlebarStartRefreshBroadcast();
			loadSleepDetailData();
		}
	};

	/**
	 * Shared by every SleepApi call in this fragment. Only request code 703 carries data that is
	 * used, and its payload is treated as a list of HeartRateRecord items by updateHeaderPanel.
	 */
	RequestCallback listener = new RequestCallback<ObjectHolder>() {
		@Override
		public void onNetworkUnvaliable() {
			showUnderTitleErrorNotice(R.string.network_unvaliable);
			mRefreshView.setRefreshing(false);
		}

		@Override
		public void onRequestFail(int requestCode, String msg) {
			sendTitlebarStopRefreshBroadcast();
			mRefreshView.setRefreshing(false);
		}

		@Override
		public void onRequestStart(int requestCode) {
			sendTitlebarStartRefreshBroadcast();
		}

		@Override
		public void onRequestSuccess(int requestCode, ObjectHolder object) {
			sendTitlebarStopRefreshBroadcast();
			mRefreshView.setRefreshing(false);

			if (requestCode == 703) {
				List list = (List) object.getData();
				updateHeaderPanel(list);
				// The same list feeds both the header totals and the chart.
				mTimeChart.setValue(list);
			}
		}
	};

	/**
	 * Builds colour stops for the progress ring as {start percent, colour} pairs in wake, light,
	 * deep order, skipping segments of zero width. For wake 18 and light 41 it yields stops at 0,
	 * 18 and 59. With wake 0 the light stop is the first and starts at 0, and when wake plus light
	 * reaches 100 no deep stop is added.
	 */
	private int[][] buildSleepPercentColor(int wakePercent, int lightPercent) {
		List colorStops = new ArrayList();
		if (wakePercent > 0) {
			colorStops.add(new int[] { 0, Color.parseColor("#ff941a") });
		}
		if (lightPercent > 0) {
			colorStops.add(new int[] { wakePercent, Color.parseColor("#3dbb67") });
		}
		if (wakePercent + lightPercent < 100) {
			colorStops.add(new int[] { wakePercent + lightPercent, Color.parseColor("#6c58ef") });
		}
		return (int[][]) colorStops.toArray(new int[0][]);
	}

	@Override
	protected void initData() {
		// currentDate must be set before the request below, which reads it.
		currentDate = getArguments().getLong("sleep_date");
		loadSleepDetailData();
		mRefreshView.setRefreshing(true);
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {
		mRefreshView = (PullRefreshLayout) rootView;
		mRefreshView.setOnRefreshListener(refreshListener);
		mPanelLayout = (T9ProgressPanelLayout) rootView.findViewById(R.id.sleep_detail_progress_panel);
		RelativeLayout centerView = (RelativeLayout) mInflater.inflate(R.layout.layout_sleep_detail_panel, null);
		mTotalSleepTimeTv = (TextView) centerView.findViewById(R.id.sleep_detail_panel_time_tv);
		mPanelLayout.setCenterLayout(centerView);

		mWareHourTv = (TextView) rootView.findViewById(R.id.sleep_detail_ware_hour_tv);
		mWareMinuteTv = (TextView) rootView.findViewById(R.id.sleep_detail_ware_minute_tv);
		mLightHourTv = (TextView) rootView.findViewById(R.id.sleep_detail_light_hour_tv);
		mLightMinuteTv = (TextView) rootView.findViewById(R.id.sleep_detail_light_minute_tv);
		mDeepHourTv = (TextView) rootView.findViewById(R.id.sleep_detail_deep_hour_tv);
		mDeepMinuteTv = (TextView) rootView.findViewById(R.id.sleep_detail_deep_minute_tv);
		mEvaluteTv = (TextView) rootView.findViewById(R.id.sleep_detail_evalute_value_tv);
		mTimeChart = (SleepDetailChart) rootView.findViewById(R.id.sleep_detail_chart);
	}

	public void loadSleepDetailData() {
		String token = getUser().getToken();
		SleepApi.getSleepByDate(mContext, token, currentDate, listener);
	}

	public void sendTitlebarStartRefreshBroadcast() {
		Intent intent = new Intent("SleepDetailActivity.SleepRefreshReceiver");
		intent.putExtra("sleep_detail_status", 1);
		mContext.sendBroadcast(intent);
	}

	public void sendTitlebarStopRefreshBroadcast() {
		Intent intent = new Intent("SleepDetailActivity.SleepRefreshReceiver");
		intent.putExtra("sleep_detail_status", 0);
		mContext.sendBroadcast(intent);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_sleep_detail;
	}

	@Override
	protected int setNoticeLayoutId() {
		return 0;
	}

	/**
	 * Expects HeartRateRecord items where getCount picks the stage (1 deep, 2 light, 3 wake,
	 * anything else ignored) and getRate is added as minutes, truncated to int on each addition.
	 */
	public void updateHeaderPanel(List list) {

		int wakeMinutes = 0;
		int lightMinutes = 0;
		int deepMinutes = 0;
		for (HeartRateRecord item : (List<HeartRateRecord>) list) {
			switch (item.getCount()) {
			case 1:
				deepMinutes = (int) (item.getRate() + deepMinutes);
				break;
			case 2:
				lightMinutes = (int) (item.getRate() + lightMinutes);
				break;
			case 3:
				wakeMinutes = (int) (item.getRate() + wakeMinutes);
				break;
			default:
				break;
			}
		}
		int totalMinutes = wakeMinutes + lightMinutes + deepMinutes;
		// With no minutes the ring is left untouched, which also avoids dividing by zero; the text
		// fields below are still set, all to zero.
		if (totalMinutes > 0) {
			// Integer percentages truncate, so the rounding remainder falls to deep: 90 wake, 200
			// light and 190 deep minutes (480 total) give 18% and 41%, leaving deep 41% of the
			// ring.
			int wakePercent = 100 * wakeMinutes / totalMinutes;
			int lightPercent = 100 * lightMinutes / totalMinutes;
			int[][] colors = buildSleepPercentColor(wakePercent, lightPercent);
			mPanelLayout.setProgressCircleColors(colors);
			// The ring always runs to 100 over 1500 ms; the split between stages comes only from
			// the colour stops.
			mPanelLayout.startCircleAnimation(100, 1500L);
			mPanelLayout.animateProgress(100, 1500L);

		}
		mWareHourTv.setText(String.valueOf(wakeMinutes / 60));
		mWareMinuteTv.setText(String.valueOf(wakeMinutes % 60));
		mLightHourTv.setText(String.valueOf(lightMinutes / 60));
		mLightMinuteTv.setText(String.valueOf(lightMinutes % 60));
		mDeepHourTv.setText(String.valueOf(deepMinutes / 60));
		mDeepMinuteTv.setText(String.valueOf(deepMinutes % 60));

		// For example, 485 minutes become hour text 8 and minute text 5 before the minute part is
		// padded.
		String hStr = String.valueOf(totalMinutes / 60);
		String mStr = String.valueOf(totalMinutes % 60);
		mStr = ConvertUtils.padSingleDigit(mStr);
		mTotalSleepTimeTv.setText(hStr + ":" + mStr);

		// Rating uses whole hours. 419 minutes is 6 h and rates as little, 659 minutes is 10 h and
		// is still normal, and 660 minutes is 11 h and rates as happy.
		if (totalMinutes / 60 < 7) {
			mEvaluteTv.setText(R.string.sleep_condition_little);
		} else if (totalMinutes / 60 <= 10) {
			mEvaluteTv.setText(R.string.sleep_condition_normal);
		} else {
			mEvaluteTv.setText(R.string.sleep_condition_happy);
		}

	}
}
