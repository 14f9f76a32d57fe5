/*
 * Shows one day of walking or running. The type and date come from the fragment arguments, and
 * three SportsApi requests share one callback that routes results by request code. The
 * Monday-to-Sunday week around the date feeds the calorie chart and the header panel, an hourly
 * request feeds the whole-day chart, and a comparison request sets the change label and value. The
 * header finds the record for the current date, fills steps, duration, distance and calories, and
 * animates the ring toward the user's goal. The start and end of each load are announced by
 * broadcasts next to the pull-to-refresh spinner.
 */
package t9.wristband.ui.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import t9.library.T9User;
import t9.library.connect.ble.model.SportRecord;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.library.util.DateUtils;
import t9.library.util.Logger;
import t9.wristband.R;
import t9.wristband.request.SportsApi;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.animation.NumberAnimator;
import t9.wristband.ui.chart.SportDetailChart;
import t9.wristband.ui.chart.SportDetailWholeDayChart;
import t9.wristband.ui.view.T9ProgressPanelLayout;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

public class SportDetailFragment extends T9Fragment {
	public static final int TYPE_WALK = 0;
	public static final int TYPE_RUN = 1;
	private T9ProgressPanelLayout mPanelLayout;
	private TextView mTypeNameTv;
	private TextView mStepValueTv;
	private TextView mHourTimeTv;
	private TextView mMinuteTimeTv;
	private TextView mDistanceTv;
	private TextView mCalorieTv;
	/**
	 * Day being shown, read from "sport_date" in initUI; all three loads derive their dates from
	 * it.
	 */
	private long currentDate;
	TextView mEvaluteLabel1Tv;
	TextView mEvaluteValueTv;

	/**
	 * Returns the seven dates of the Monday-to-Sunday week containing originDate, Monday first, as
	 * strings from DateUtils.formatDate.
	 */
	public List calculateStartAndEndDateOfWeek(long originDate) {
		List list = new ArrayList();

		Calendar cal = Calendar.getInstance(); // 使用日历类
		int weekOfDay = 0;// 今天是这周的第几天
		cal.setTimeInMillis(originDate);

		// Calendar numbers Sunday as 1 and Saturday as 7; subtracting one and mapping Sunday's 0
		// to 7 gives Monday 1 through Sunday 7.
		weekOfDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekOfDay == 0) {
			weekOfDay = 7;
		}
		// 循环添加本周7天的日期
		for (int i = 0; i < 7; i++) {
			// Steps back weekOfDay - 1 days to Monday, then forward one day per i. On a Wednesday
			// (3), i = 0 subtracts two days and i = 6 adds four, reaching Sunday. The 1000L factor
			// makes the product a long.
			long newDate = originDate - (weekOfDay - 1 - i) * 24 * 60 * 60 * 1000L;
			String newDateStr = DateUtils.formatDate(newDate);

			list.add(newDateStr);
		}
		return list;
	}

	/**
	 * Pull-to-refresh reloads the week and the hourly data; the comparison request made in
	 * initData is not repeated.
	 */
	RefreshListener refreshListener = new RefreshListener() {

		@Override
		public void onRefresh() {
			sendTitlebarStartRefreshBroadcast();
			loadWeeklyDetailData();
			loadSportDetailHourStep();
		}
	};

	SportDetailChart mCaloriesChart;
	SportDetailWholeDayChart mCaloriesWholeDayChart;
	private NumberAnimator animWapper;
	PullRefreshLayout mRefreshView;

	/**
	 * Handles every SportsApi call of this fragment. Each success or failure stops the spinner and
	 * sends the stop broadcast, so the first of the concurrent requests to finish clears it.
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
			Logger.debug("===================onRequestSuccess======================");
			sendTitlebarStopRefreshBroadcast();
			mRefreshView.setRefreshing(false);

			// 701 and 702 are the walk and run codes chosen in loadWeeklyDetailData, and both
			// carry the week's SportRecord list.
			if (requestCode == 701 || requestCode == 702) {
				List list = (List) object.getData();
				updateHeaderPanel(list);
				mCaloriesChart.setValue(list);
			} else if (requestCode == 605) {
				// The sign picks the equal, decrease or increase label, so only the magnitude is
				// shown as the value. For example, -2.3 shows the decrease label and 2.3 formatted
				// with the #.# pattern.
				float evaluteValue = (Float) object.getData();
				if (evaluteValue == 0) {
					mEvaluteLabel1Tv.setText(R.string.sport_detail_equal_label);
				} else {
					if (evaluteValue < 0) {
						mEvaluteLabel1Tv.setText(R.string.sport_detail_decrease_label);
					} else {
						mEvaluteLabel1Tv.setText(R.string.sport_detail_increase_label);
					}
				}
				evaluteValue = Math.abs(evaluteValue);
				mEvaluteValueTv.setText(ConvertUtils.formatWithPattern(evaluteValue, "#.#"));
			} else if (requestCode == 722) {

				// The whole-day chart is hidden when the connected device's name contains "TG"
				// (shown when no device is connected or it reports no name).
				WristbandManager wbManager = WristbandManager.getInstance();
				BluetoothDevice device = wbManager.getConnectedDevice();
				if (device != null && device.getName() != null && device.getName().contains("TG")) {
					mCaloriesWholeDayChart.setVisibility(View.GONE);
				} else {

					List list = (List) object.getData();
					mCaloriesWholeDayChart.setValue(list);
				}

			}

		}
	};
	/**
	 * Walk or run, set from the "sport_type" argument (default walk). It selects the panel title,
	 * the weekly request code and the comparison date type.
	 */
	private int type = TYPE_WALK;

	@Override
	protected void initData() {
		// animWapper must exist before any weekly response reaches updateHeaderPanel, which uses
		// it for the step count.
		animWapper = new NumberAnimator();
		// Relies on type and currentDate having already been read from the arguments in initUI.
		mRefreshView.setRefreshing(true);
		loadWeeklyDetailData();
		loadSportDetailHourStep();
		loadCalorieChangeData();
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {
		mRefreshView = (PullRefreshLayout) rootView;
		mRefreshView.setOnRefreshListener(refreshListener);

		mPanelLayout = (T9ProgressPanelLayout) rootView.findViewById(R.id.sport_detail_progress_panel);
		RelativeLayout centerView = (RelativeLayout) mInflater.inflate(R.layout.layout_sport_detail_panel, null);
		mTypeNameTv = (TextView) centerView.findViewById(R.id.sport_detail_panel_name_tv);
		mStepValueTv = (TextView) centerView.findViewById(R.id.sport_detail_panel_distance_tv);
		mPanelLayout.setCenterLayout(centerView);

		mHourTimeTv = (TextView) rootView.findViewById(R.id.sport_detail_hour_tv);
		mMinuteTimeTv = (TextView) rootView.findViewById(R.id.sport_detail_minute_tv);
		mDistanceTv = (TextView) rootView.findViewById(R.id.sport_detail_distance_tv);
		mCalorieTv = (TextView) rootView.findViewById(R.id.sport_detail_calorie_tv);
		mEvaluteLabel1Tv = (TextView) rootView.findViewById(R.id.sport_detail_evalute_label1_tv);
		mEvaluteValueTv = (TextView) rootView.findViewById(R.id.sport_detail_evalute_value_tv);
		mCaloriesChart = (SportDetailChart) rootView.findViewById(R.id.sport_detail_chart);
		mCaloriesWholeDayChart = (SportDetailWholeDayChart) rootView.findViewById(R.id.sport_detail_whole_day_chart);

		Bundle bundle = getArguments();
		type = bundle.getInt("sport_type", TYPE_WALK);
		currentDate = bundle.getLong("sport_date");
		if (type == TYPE_WALK) {
			mTypeNameTv.setText(getString(R.string.sport_detail_walk));
		} else {
			mTypeNameTv.setText(getString(R.string.sport_detail_run));
		}
	}

	public void loadCalorieChangeData() {
		String token = getUser().getToken();
		// Walk requests date type 1 and run requests date type 3.
		int dateType = 1;
		if (type == TYPE_WALK) {
			dateType = 1;
		} else {
			dateType = 3;
		}
		SportsApi.getCompareCal(mContext, token, dateType, currentDate, listener);
	}

	public void loadSportDetailHourStep() {
		String token = getUser().getToken();

		// Code 722 routes the reply to the whole-day chart branch of the callback.
		int requestCode = 722;
		String strDate = DateUtils.formatDate(currentDate);
		SportsApi.getSportByTime(mContext, token, strDate, requestCode, listener);
		Logger.debug("SPORT_WALK_HOUR_STEP-请求日期-->" + strDate);
	}

	public void loadWeeklyDetailData() {
		String token = getUser().getToken();

		int requestCode = 1;
		if (type == TYPE_WALK) {
			requestCode = 701;
		} else {
			requestCode = 702;
		}

		// Only the first (Monday) and last (Sunday) dates bound the requested range.
		List weekDates = calculateStartAndEndDateOfWeek(currentDate);
		String begin = (String) weekDates.get(0);
		String end = (String) weekDates.get(6);
		SportsApi.getDateSports(mContext, token, begin, end, requestCode, listener);
	}

	public void sendTitlebarStartRefreshBroadcast() {
		Intent intent = new Intent("SportDetailActivity.SportRefreshReceiver");
		intent.putExtra("sport_detail_status", 1);
		mContext.sendBroadcast(intent);
	}

	public void sendTitlebarStopRefreshBroadcast() {
		Intent intent = new Intent("SportDetailActivity.SportRefreshReceiver");
		intent.putExtra("sport_detail_status", 0);
		mContext.sendBroadcast(intent);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_sport_detail;
	}

	@Override
	protected int setNoticeLayoutId() {
		return 0;
	}

	/**
	 * Picks the first record whose formatted date matches currentDate; if none matches, the panel
	 * and fields keep their current values. The record's getHeartRate value is used as the step
	 * count, getLevel as seconds and getSpeed as metres.
	 */
	public void updateHeaderPanel(List list) {
		List<SportRecord> data = list;
		SportRecord currentItem = null;
		for (SportRecord item : data) {
			long time = item.getTime();
			String str = DateUtils.formatDate(time);
			String currentdataStr = DateUtils.formatDate(currentDate);
			if (str.equals(currentdataStr)) {
				currentItem = item;
				break;
			}

		}
		if (currentItem != null) {
			int steps = currentItem.getHeartRate();
			int durationInSecond = currentItem.getLevel();
			float distanceInKm = currentItem.getSpeed() / 1000.0F;
			float calorie = currentItem.getKcal();
			mStepValueTv.setText(String.valueOf(currentItem.getHeartRate()));
			mHourTimeTv.setText(String.valueOf(durationInSecond / 3600));
			// For example, 5430 seconds give hour text 1 and minute text 30; leftover seconds are
			// dropped.
			mMinuteTimeTv.setText(String.valueOf(((durationInSecond / 60) % 60)));
			mDistanceTv.setText(ConvertUtils.formatWithPattern(distanceInKm, "#.#"));
			mCalorieTv.setText(ConvertUtils.formatWithPattern(calorie, "#.#"));
			T9User user = getUser();
			// share of the daily goal reached, in percent
			int progress = (int) (ConvertUtils.fromScaledInt(user.getGoalType(), steps) / user.getGoalValue() * 100.0F);

			// Capped so the ring never goes past full. If the converted steps are 12000 against a
			// goal of 8000, progress is 150 and becomes 100.
			if (progress > 100) {
				progress = 100;
			}
			// Animation length scales with progress: 40% runs for 600 ms and a full ring for 1500
			// ms.
			mPanelLayout.animateProgress(progress, 1500 * progress / 100);
			mPanelLayout.startCircleAnimation(progress, 1500 * progress / 100);
			// The step text set above is replaced by a count from 0 up to steps over 500 ms.
			animWapper.animateIntText(mStepValueTv, 0, steps, 500L);

		}

	}
}
