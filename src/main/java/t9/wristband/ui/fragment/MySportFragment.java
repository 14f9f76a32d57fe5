/*
 * Shows a daily activity dashboard: a header with a calorie-progress arc and totals, and a
 * five-row list for walking, running, sleep, diet and heart rate. Readings from the wristband or
 * pedometer arrive through callBack. Each one is turned into XML and saved in preferences under
 * its own key. The upload methods then post each non-empty key and clear it only when the server
 * accepts it, so unsent data survives a failure and is retried on the next refresh. Every server
 * reply goes through loadListener, which sends it by request code to an onLoad or onUpload
 * handler. Those handlers update the rows and can start the next upload in the chain.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.model.HeartRateRecord;
import t9.library.connect.ble.model.SportRecord;
import t9.library.connect.ble.handler.BraceletSyncHandler;
import t9.library.connect.ble.handler.PedometerSyncHandler;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;
import t9.library.util.PreferenceUtils;
import t9.wristband.R;
import t9.wristband.request.DeviceApi;
import t9.wristband.request.FoodApi;
import t9.wristband.request.HeartRateApi;
import t9.wristband.request.SleepApi;
import t9.wristband.request.SportsApi;
import t9.wristband.model.MySportItem;
import t9.wristband.ui.adapter.MySportListAdapter;
import t9.wristband.ui.activity.DietaryLibraryActivity;
import t9.wristband.ui.activity.ExpertsVideoListActivity;
import t9.wristband.ui.activity.HeartRateActivity;
import t9.wristband.ui.activity.SetBraceletBindActivity;
import t9.wristband.ui.activity.SleepDetailActivity;
import t9.wristband.ui.activity.SportDetailActivity;
import t9.wristband.ui.activity.SportHistotyActivity;
import t9.wristband.ui.animation.NumberAnimator;
import t9.wristband.ui.view.NoneFadingListView;
import t9.wristband.ui.widget.ArcProgress;
import t9.wristband.ui.widget.MaterialRippleView;
import t9.wristband.ui.widget.listanim.adapter.AnimationAdapter;
import t9.wristband.ui.widget.listanim.adapter.swing.SwingBottomInAnimationAdapter;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

/**
 * Uses manager, wapper, mContext and mInflater, which are inherited rather than declared here.
 */
public class MySportFragment extends T9BLEFragment implements
		View.OnClickListener {

	/**
	 * Load replies, request failures, network errors and several BLE callbacks stop this layout's
	 * refresh spinner, so a pull always ends without the user waiting on it.
	 */
	PullRefreshLayout mRefreshLayout;
	private ArcProgress mArcProgress;
	private TextView mProgressTv;
	private TextView mEvaluteTv;
	private TextView mAllDistanceTv;
	private TextView mContinueDayTv;
	private TextView mActiveTimeTv;
	private TextView mGroupNumTv;

	private TextView mNewEvaluteTv;
	private MaterialRippleView mNewMessageRv;
	private MaterialRippleView mMoreAppRv;
	private MaterialRippleView mExpertsVideoRv;
	private MaterialRippleView mSportHistotyRv;

	private MaterialRippleView mListMenuEditRv;
	private MaterialRippleView mListMenuAddRv;

	private NoneFadingListView mItemListView;
	private MySportListAdapter itemAdapter;

	/**
	 * sportList and sleepList hold the most recent server lists that updateSportData and
	 * updateSleepData total up.
	 */
	private List sportList;
	private List sleepList;
	/**
	 * Five MySportItem rows in fixed order: 0 walk, 1 run, 2 sleep, 3 diet, 4 heart rate. Every
	 * handler below reaches its row by that index.
	 */
	private List itemList;

	private NumberAnimator animWapper;

	/**
	 * Sends at most one pending upload per pull. Each upload method returns true once it has
	 * started a request, and any follow-on uploads are chained from the success handlers rather
	 * than from here.
	 */
	RefreshListener refreshListener = new RefreshListener() {
		@Override
		public void onRefresh() {
			// Sport upload leads to sleep, whatever its result. A successful sleep upload under
			// sync type 1 leads to minute data, and a successful minute upload leads to heart
			// rate.
			if (uploadSportData())// 上传运动数据
				return;
			if (uploadSleepData())// 上传睡眠数据
				return;
			if (uploadMinuteData())// 是否有分钟数据
				return;
			if (uploadHeartRateData())// 是否有心率数据
				return;
			if (uploadPedometerData()) // 是否有计步器数据
				return;
			// No request is started on this path, so the spinner has to be stopped by hand before
			// opening the bind screen.
			if (!isBraceletBound()) {
				mRefreshLayout.setRefreshing(false);
				activitySwitch(SetBraceletBindActivity.class);
				return;
			}
			// Shows the last server figures while the connection is being made. The outcome is
			// reported through callBack.connected.
			if (!manager.isConnected()) {
				loadServerData();
				manager.connect();
				return;
			}
			// Connected with nothing left to upload: device data comes back through the receive
			// callbacks in callBack.
			wapper.synchronise();
		}
	};

	/**
	 * Starts four independent requests. Each reply returns through loadListener and is handled
	 * according to its request code, so the replies can arrive in any order.
	 */
	private void loadBraceletBasicData() {
		String userId = getUser().getUserId();
		DeviceApi.getGroupCount(mContext, userId, loadListener);
		SportsApi.getBraceletSports(mContext, userId, loadListener);
		SportsApi.getDistanceCount(mContext, userId, loadListener);
		SleepApi.getRecentSleep(mContext, userId, loadListener);
	}

	private void loadBraceletHeartRateData() {
		String userId = getUser().getUserId();
		HeartRateApi.getTodayAverageRate(mContext, userId, loadListener);
	}

	/**
	 * Called from initData at start-up and from a refresh while disconnected. Adds the day's food
	 * calories to the bracelet and heart-rate loads.
	 */
	final void loadServerData() {
		String userId = getUser().getUserId();
		FoodApi.getDayFoodCalorie(mContext, userId, loadListener);
		loadBraceletBasicData();
		loadBraceletHeartRateData();
	}

	/**
	 * Position 0 is the header view added in initUI, so positions 1 to 5 match itemList rows 0 to
	 * 4. The header (0) and the footer (position 6) match no case and do nothing.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			switch (position) {
			case 1:// 我的步行
				bundle.putInt("sport_type", SportDetailFragment.TYPE_WALK);
				activitySwitchWithBundle(SportDetailActivity.class, bundle);
				break;
			case 2:// 我的跑步
				bundle.putInt("sport_type", SportDetailFragment.TYPE_RUN);
				activitySwitchWithBundle(SportDetailActivity.class, bundle);
				break;
			case 3:// 我的睡眠
				activitySwitch(SleepDetailActivity.class);
				break;
			case 4:// 我的饮食
				activitySwitch(DietaryLibraryActivity.class);
				break;
			case 5:// 我的心率
				activitySwitch(HeartRateActivity.class);
				break;
			}
		}
	};

	/**
	 * Shared by every request in this fragment. Codes 606 to 610 are the uploads that show a
	 * progress dialog; the others update views quietly.
	 */
	RequestCallback<ObjectHolder> loadListener = new RequestCallback<ObjectHolder>() {
		@Override
		public void onRequestStart(int requestCode) {
			// Code 610 reuses the sport-upload text, and 609 has its own heart-rate text.
			if (requestCode == 606) {
				showProgressDialog(R.string.my_sport_uploading);
				return;
			}
			if (requestCode == 607) {
				showProgressDialog(R.string.my_sleep_uploading);
				return;
			}
			if (requestCode == 608) {
				showProgressDialog(R.string.my_minute_uploading);
				return;
			}
			if (requestCode == 609) {
				showProgressDialog(R.string.my_heart_rate_uploading);
				Logger.debug("jordan-上传心率数据");
				return;
			}
			if (requestCode == 610) {
				showProgressDialog(R.string.my_sport_uploading);
				return;
			}
		}

		@Override
		public void onNetworkUnvaliable() {
			showUnderTitleErrorNotice(R.string.network_unvaliable);
			mRefreshLayout.setRefreshing(false);
		}

		// Only the upload codes opened a dialog, so only they close one here. The stored XML is
		// left in place, so the next refresh sends it again.
		@Override
		public void onRequestFail(int requestCode, String data) {
			mRefreshLayout.setRefreshing(false);
			if (requestCode == 606
					|| requestCode == 607
					|| requestCode == 608
					|| requestCode == 609
					|| requestCode == 610) {
				dismissProgressDialog();
			}
		}

		// Codes 601 to 605 and 611 load figures, and 606 to 610 confirm uploads. Any code not
		// listed, such as 612, is ignored apart from stopping the spinner.
		@Override
		public void onRequestSuccess(int requestCode, ObjectHolder holder) {
			mRefreshLayout.setRefreshing(false);
			switch (requestCode) {
			case 601:
				onLoadSportData(holder);
				break;
			case 602:
				onLoadSleepData(holder);
				break;
			case 603:
				onLoadPersistantDay(holder);
				break;
			case 604:
				onLoadDietaryLibraryData(holder);
				break;
			case 605:
				onLoadHeartRateData(holder);
				break;
			case 606:
				onUploadSportData(holder);
				break;
			case 607:
				onUploadSleepData(holder);
				break;
			case 608:
				onUploadMinuteData(holder);
				break;
			case 609:
				onUploadHeartRateData(holder);
				break;
			case 610:
				onUploadPedemeterData(holder);
				break;
			case 611:
				onLoadTotalDistance(holder);
				break;
			// Clears the hourly step XML on any successful reply, without checking
			// holder.isEnabled as the other upload handlers do.
			case 613:
				PreferenceUtils.putString2("pedometer_data_hour_step", "");
				break;
			}
		}
	};

	/**
	 * Each receive callback saves its XML under a preference key before anything is sent. If the
	 * upload fails or the app is closed, the data can still be sent later from that key.
	 */
	BleCallback callBack = new BleCallback() {
		@Override
		public void connected(boolean isConnectSuccessfully) {
			if (isConnectSuccessfully) {
				// The callback can arrive after the fragment is detached. The notice needs a host
				// activity, so nothing is done unless isAdded returns true.
				if (isAdded()) {
					showUnderTitleNormalNotice(R.string.ble_connect_successfully);
					// Rebuilds the sync handler for the newly connected device, using
					// initBLEWapper's choice by device type.
					rebuildBLEWapper();
				}
			} else {
				mRefreshLayout.setRefreshing(false);
			}
		}

		@Override
		public void delayed(BLETransfer transfer) {
			showUnderTitleErrorNotice(R.string.ble_connect_delay);
			mRefreshLayout.setRefreshing(false);
		}

		// Marks the end of a device transfer. Starts the upload chain with sport data, which then
		// carries on to sleep.
		@Override
		public void receivedClearData(int transferType) {
			mRefreshLayout.setRefreshing(false);
			uploadSportData();
		}

		// Only saves the data. It is sent by uploadSportData, either from receivedClearData or on
		// the next refresh.
		@Override
		public void receivedSportData(Map data) {
			String xml = SportsApi.toActivityXml(getUser(), data);
			PreferenceUtils.putString2("sport_data", xml);
		}

		@Override
		public void receivedSleepData(Map data) {
			String xml = SleepApi.toSleepXml(getUser().getUserId(), data);
			PreferenceUtils.putString2("sleep_data", xml);
		}

		// Both XML strings are saved, but only heart rate is sent now. Minute data stays under its
		// key until uploadMinuteData runs from the sleep chain, a refresh or initData.
		@Override
		public void receivedMinuteData(Map data, List heartRateData) {
			String minuteXml = SportsApi.toDaySummaryXml(getUser(), data);
			String heartRateXml = HeartRateApi.buildHeartRateXml(getUser()
					.getUserId(), heartRateData);
			PreferenceUtils.putString2("minute_data", minuteXml);
			PreferenceUtils.putString2("heart_rate_data", heartRateXml);
			Logger.debug("打印出准备上传的心率xml-" + heartRateXml);
			Logger.debug("打印出准备上传的分钟运动数据" + minuteXml);
			uploadHeartRateData();
		}

		@Override
		public void receivedNeedSynchronise(boolean needSynchronise) {
			// When synchronisation is needed nothing is done here, and the spinner keeps running
			// until a later callback or reply stops it.
			if (!needSynchronise) {
				mRefreshLayout.setRefreshing(false);
				showUnderTitleNormalNotice(R.string.ble_synchronised);
				return;
			}
		}

		// Hourly steps go to their own endpoint through uploadPedometerDataHourStep. Refresh never
		// sends this key; only this callback does.
		@Override
		public void receivedPedometerStepEveryHourData(TreeMap data) {
			String xml = SportsApi.toHourlySportsXml(getUser(), data);
			Logger.debug("计步器数据每小时" + xml);
			PreferenceUtils.putString2("pedometer_data_hour_step", xml);
			uploadPedometerDataHourStep();
		}

		@Override
		public void receivedPedometerStepData(TreeMap data) {
			String xml = SportsApi.toPedometerXml(getUser(), data);
			Logger.debug("计步器数据：" + xml);
			PreferenceUtils.putString2("pedometer_data", xml);
			uploadPedometerData();
		}
	};

	/**
	 * Stores the reply in row 3's iconUrl field. In this class that field holds each row's figure,
	 * and it starts at "0".
	 */
	final void onLoadDietaryLibraryData(ObjectHolder holder) {
		if (holder.isEnabled()) {
			String energy = (String) holder.getData();
			MySportItem item = (MySportItem) itemList.get(3);
			item.setIconUrl(energy);
			itemAdapter.notifyDataSetChanged();
		}
	}

	final void onLoadHeartRateData(ObjectHolder holder) {
		if (holder.isEnabled()) {
			MySportItem item = (MySportItem) itemList.get(4);
			item.setIconUrl((String) holder.getData());
			itemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Element 0 goes to the consecutive-days view and element 1 to the group count.
	 */
	final void onLoadPersistantDay(ObjectHolder holder) {
		List data = (List) holder.getData();
		if (data != null && data.size() > 0) {
			mContinueDayTv.setText(String.valueOf(data.get(0)));
			mGroupNumTv.setText(String.valueOf(data.get(1)));
		}
	}

	final void onLoadSleepData(ObjectHolder holder) {
		sleepList = (List) holder.getData();
		updateSleepData();
	}

	final void onLoadSportData(ObjectHolder holder) {
		sportList = (List) holder.getData();
		updateSportData();
	}

	/**
	 * The reply must hold a Float. It is counted up from 0 to its value over 500 ms.
	 */
	final void onLoadTotalDistance(ObjectHolder holder) {
		float distance = (Float) holder.getData();
		animWapper.animateFloatText(mAllDistanceTv, 0.0F, distance, 500L);
	}

	/**
	 * On success the key is cleared and both the bracelet and heart-rate figures are reloaded, so
	 * the screen shows what was just sent. On failure the server's message is shown and the XML is
	 * kept.
	 */
	final void onUploadHeartRateData(ObjectHolder holder) {
		dismissProgressDialog();
		if (holder.isEnabled()) {
			PreferenceUtils.putString2("heart_rate_data", "");
			loadBraceletBasicData();
			loadBraceletHeartRateData();
			return;
		}
		showUnderTitleErrorNotice((String) holder.getData());
	}

	/**
	 * A successful minute upload continues the chain with the stored heart-rate XML.
	 */
	final void onUploadMinuteData(ObjectHolder holder) {
		dismissProgressDialog();
		if (holder.isEnabled()) {
			PreferenceUtils.putString2("minute_data", "");
			uploadHeartRateData();
			return;
		}
		dismissProgressDialog();
		showUnderTitleErrorNotice((String) holder.getData());
	}

	/**
	 * On success only the bracelet figures are reloaded; heart rate is not reloaded here.
	 */
	final void onUploadPedemeterData(ObjectHolder holder) {
		dismissProgressDialog();
		if (holder.isEnabled()) {
			PreferenceUtils.putString2("pedometer_data", "");
			showUnderTitleNormalNotice(R.string.ble_synchronised_antcity_successed);
			loadBraceletBasicData();
			return;
		}
		showUnderTitleErrorNotice((String) holder.getData());
	}

	/**
	 * Sync type 1 is set for the bracelet handler in initBLEWapper. Under that type, a successful
	 * sleep upload also sends minute data; any other handler just gets the success notice.
	 */
	final void onUploadSleepData(ObjectHolder holder) {
		dismissProgressDialog();
		if (holder.isEnabled()) {
			PreferenceUtils.putString2("sleep_data", "");
			loadBraceletBasicData();
			if (wapper instanceof BraceletSyncHandler) {
				BraceletSyncHandler syncHandler = (BraceletSyncHandler) wapper;
				if (syncHandler.getSyncType() == 1) {
					showUnderTitleNormalNotice(R.string.ble_synchronised_successed);
					uploadMinuteData();
					return;
				}
			}
			showUnderTitleNormalNotice(R.string.ble_synchronised_successed);
			return;
		}
		showUnderTitleErrorNotice((String) holder.getData());
	}

	/**
	 * The sleep upload runs whatever the sport result was. A rejected sport upload therefore does
	 * not block sleep data, and its XML stays for a later retry.
	 */
	final void onUploadSportData(ObjectHolder holder) {
		dismissProgressDialog();
		if (holder.isEnabled())
			PreferenceUtils.putString2("sport_data", "");
		else
			showUnderTitleErrorNotice((String) holder.getData());
		uploadSleepData();
	}

	/**
	 * Every upload method follows the same pattern. It reads its key, and a missing or empty value
	 * returns false without a request, which lets refresh fall through to the next check.
	 * Otherwise it posts the XML through loadListener and returns true.
	 */
	final boolean uploadHeartRateData() {
		String xml = PreferenceUtils.getString("heart_rate_data");
		if (!TextUtils.isEmpty(xml)) {
			HeartRateApi.saveHeartRate(mContext, xml, loadListener);
			Logger.debug("上传心率数据：" + xml);
			return true;
		}
		return false;
	}

	final boolean uploadMinuteData() {
		String xml = PreferenceUtils.getString("minute_data");
		if (!TextUtils.isEmpty(xml)) {
			SportsApi.saveDeviceData(mContext, xml, loadListener);
			Logger.debug("上传分钟数据：" + xml);
			return true;
		}
		return false;
	}

	/**
	 * Sends the pedometer XML; its reply is handled by the 610 branch.
	 */
	final boolean uploadPedometerData() {
		String xml = PreferenceUtils.getString("pedometer_data");
		if (!TextUtils.isEmpty(xml)) {
			SportsApi.uploadIosDataV2(mContext, xml, loadListener);
			Logger.debug("上传运动芯数据：" + xml);
			return true;
		}
		return false;
	}

	/**
	 * Not part of refresh or initData. Runs only when the hourly callback has just saved the data.
	 */
	final boolean uploadPedometerDataHourStep() {
		String xml = PreferenceUtils.getString("pedometer_data_hour_step");
		if (!TextUtils.isEmpty(xml)) {
			SportsApi.uploadDataByTime(mContext, xml, loadListener);
			Logger.debug("上传运动芯数据每小时步数：" + xml);
			return true;
		}
		return false;
	}

	final boolean uploadSleepData() {
		String xml = PreferenceUtils.getString("sleep_data");
		if (!TextUtils.isEmpty(xml)) {
			SleepApi.saveSleep(mContext, xml, loadListener);
			Logger.debug("上传睡眠数据：" + xml);
			return true;
		}
		return false;
	}

	final boolean uploadSportData() {
		String xml = PreferenceUtils.getString("sport_data");
		if (!TextUtils.isEmpty(xml)) {
			SportsApi.uploadIosData(mContext, xml, loadListener);
			Logger.debug("上传运动数据：" + xml);
			return true;
		}
		return false;
	}

	/**
	 * The lists start empty so the update methods can total them before any reply arrives. Sleep
	 * and heart-rate uploads are not started here. They are reached only through the sport and
	 * minute replies, and only when those uploads actually started.
	 */
	@Override
	protected void initData() {
		animWapper = new NumberAnimator();
		sportList = new ArrayList();
		sleepList = new ArrayList();
		loadServerData();
		uploadSportData();
		uploadMinuteData();
		uploadPedometerData();
	}

	/**
	 * The four arrays are read in parallel by index, so their order fixes the row order that the
	 * item handlers and the click positions depend on.
	 */
	public void initItemListView() {
		int[] icons = { R.drawable.my_sport_walk_ic,
				R.drawable.my_sport_run_ic, R.drawable.my_sport_sleep_ic,
				R.drawable.my_sport_dietary_ic, R.drawable.my_sport_heart_rate_ic };
		int[] listIcons = { R.drawable.my_sport_list_distance_ic,
				R.drawable.my_sport_list_distance_ic,
				R.drawable.my_sport_list_sleep_ic,
				R.drawable.my_sport_list_calorie_ic,
				R.drawable.my_sport_list_heart_rate_ic };
		String[] title = { getString(R.string.my_sport_walk_label),
				getString(R.string.my_sport_run_label),
				getString(R.string.my_sport_sleep_label),
				getString(R.string.my_sport_dietary_label),
				getString(R.string.my_sport_heart_rate_label) };
		String[] units = { getString(R.string.my_sport_walk_unit),
				getString(R.string.my_sport_run_unit),
				getString(R.string.my_sport_sleep_unit),
				getString(R.string.my_sport_dietary_unit),
				getString(R.string.my_sport_heart_rate_unit) };
		itemList = new ArrayList();
		for (int i = 0; i < title.length; i++) {
			MySportItem item = new MySportItem();
			item.setSportType(icons[i]);
			item.setCalories(listIcons[i]);
			item.setName(title[i]);
			// Every row shows "0" until its server figure arrives.
			item.setIconUrl("0");
			item.setUnit(units[i]);
			itemList.add(item);
		}
		itemAdapter = new MySportListAdapter(getActivity(), itemList);
		// The swing-in adapter wraps itemAdapter, so notifyDataSetChanged on itemAdapter is what
		// refreshes the rows shown.
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
				itemAdapter);
		animAdapter.setListView(mItemListView);
		mItemListView.setAdapter(animAdapter);
	}

	@Override
	protected void initUI(View view, Bundle savedInstanceState) {
		mRefreshLayout = (PullRefreshLayout) view
				.findViewById(R.id.my_sport_refresh_layout);
		mRefreshLayout.setOnRefreshListener(refreshListener);

		mItemListView = (NoneFadingListView) view
				.findViewById(R.id.my_sport_list_view);

		mItemListView.setOnItemClickListener(itemClickListener);

		// The header is inflated without a parent because it is attached only through
		// addHeaderView.
		LinearLayout headerView = (LinearLayout) mInflater.inflate(
				R.layout.layout_my_sport_header, null);
		mArcProgress = (ArcProgress) headerView
				.findViewById(R.id.my_sport_progress_arc);
		mProgressTv = (TextView) headerView
				.findViewById(R.id.my_sport_progress_tv);

		mAllDistanceTv = (TextView) headerView
				.findViewById(R.id.my_sport_distance_tv);
		mEvaluteTv = (TextView) headerView
				.findViewById(R.id.my_sport_evalute_tv);
		mContinueDayTv = (TextView) headerView
				.findViewById(R.id.my_sport_continue_tv);
		mActiveTimeTv = (TextView) headerView
				.findViewById(R.id.my_sport_active_tv);
		mGroupNumTv = (TextView) headerView
				.findViewById(R.id.my_sport_group_tv);

		mNewEvaluteTv = (TextView) headerView
				.findViewById(R.id.my_sport_new_evalute_tv);
		mNewMessageRv = (MaterialRippleView) headerView
				.findViewById(R.id.my_sport_message_layout);
		mMoreAppRv = (MaterialRippleView) headerView
				.findViewById(R.id.my_sport_more_layout);
		mExpertsVideoRv = (MaterialRippleView) headerView
				.findViewById(R.id.my_sport_video_layout);
		mSportHistotyRv = (MaterialRippleView) headerView
				.findViewById(R.id.my_sport_histoty_layout);

		mNewEvaluteTv.setOnClickListener(this);
		mNewMessageRv.setOnClickListener(this);
		mMoreAppRv.setOnClickListener(this);
		mExpertsVideoRv.setOnClickListener(this);
		mSportHistotyRv.setOnClickListener(this);

		LinearLayout footerView = (LinearLayout) mInflater.inflate(
				R.layout.layout_my_sport_footer, null);
		mListMenuEditRv = (MaterialRippleView) footerView
				.findViewById(R.id.my_sport_menu_edit_layout);
		mListMenuAddRv = (MaterialRippleView) footerView
				.findViewById(R.id.my_sport_menu_add_layout);

		mListMenuEditRv.setOnClickListener(this);
		mListMenuAddRv.setOnClickListener(this);

		// Header and footer are added before initItemListView sets the adapter. Older Android
		// ListView versions reject addHeaderView once an adapter is set.
		mItemListView.addHeaderView(headerView);
		mItemListView.addFooterView(footerView);

		initItemListView();
	}

	/**
	 * Tells clicks apart by comparing the view against the header and footer fields captured in
	 * initUI.
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(mNewEvaluteTv)) {

		} else if (view.equals(mNewMessageRv)) {

		} else if (view.equals(mMoreAppRv)) {

		} else if (view.equals(mExpertsVideoRv)) {
			activitySwitch(ExpertsVideoListActivity.class);
		} else if (view.equals(mSportHistotyRv)) {
			activitySwitch(SportHistotyActivity.class);
		} else if (view.equals(mListMenuEditRv)) {

		} else if (view.equals(mListMenuAddRv)) {

		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_my_sport;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.my_sport_content;
	}

	/**
	 * Refreshes the BLE handler on every resume. Because initBLEWapper chooses by the device type
	 * reported at that moment, a device bound on another screen gets the matching handler.
	 */
	@Override
	public void onResume() {
		rebuildBLEWapper();
		super.onResume();
	}

	/**
	 * Device type 8193 gets a PedometerSyncHandler; any other type gets a BraceletSyncHandler with
	 * sync type 1.
	 */
	@Override
	protected BaseConnector initBLEWapper() {
		BaseConnector wapper;
		// 8193 selects the pedometer device
		if (manager.getDeviceType() == 8193) {
			wapper = new PedometerSyncHandler(mContext, manager, callBack);
		} else {
			wapper = new BraceletSyncHandler(mContext, manager, callBack);
			((BraceletSyncHandler) wapper).setSyncType(1);
		}
		return wapper;

	}

	/**
	 * Adds up getRate over the sleep records and shows the total on row 2, for example 420 and 35
	 * giving 455. An empty list shows 0.
	 */
	public void updateSleepData() {
		int count = sleepList.size();
		float minute = 0;
		for (int i = 0; i < count; i++) {
			minute = minute + ((HeartRateRecord) sleepList.get(i)).getRate();
		}
		String minuteString = ConvertUtils.formatWithPattern(minute, "#.#");
		MySportItem item = (MySportItem) itemList.get(2);
		item.setIconUrl(minuteString);
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds up kcal over all records and getLevel as active seconds. getSpeed is added to the walk
	 * or run total according to the record's label, and records with other labels add only to kcal
	 * and active time.
	 */
	public void updateSportData() {
		int count = sportList.size();
		float runDistance = 0, walkDistance = 0;
		float calories = 0, activeSeconds = 0;
		for (int i = 0; i < count; i++) {
			SportRecord record = (SportRecord) sportList.get(i);
			calories = calories + record.getKcal();
			if (record.getLabel().equals("走路"))
				walkDistance = walkDistance + record.getSpeed();
			else if (record.getLabel().equals("跑步"))
				runDistance = runDistance + record.getSpeed();
			activeSeconds = activeSeconds + record.getLevel();
		}

		// Seconds become hours and metres become kilometres. For example, 5400 active seconds
		// become 1.5, and a walk total of 2300 becomes 2.3.
		String hourString = ConvertUtils
				.formatWithPattern(activeSeconds / 3600f, "#.#");
		String walkString = ConvertUtils.formatWithPattern(
				walkDistance / 1000f, "#.#");
		String runString = ConvertUtils.formatWithPattern(
				runDistance / 1000f, "#.#");
		mActiveTimeTv.setText(hourString);
		MySportItem item0 = (MySportItem) itemList.get(0);
		item0.setIconUrl(walkString);
		MySportItem item1 = (MySportItem) itemList.get(1);
		item1.setIconUrl(runString);
		itemAdapter.notifyDataSetChanged();

		float targetCalories = getUser().getTargetCalories();
		float progress = 0f;
		// A target of zero or less leaves progress at 0 instead of dividing by it. Example: 450
		// kcal against a target of 600 gives 75, and 900 against 600 is capped at 100.
		if (targetCalories > 0)
			progress = (100f * calories) / targetCalories;
		if (progress > 100f)
			progress = 100f;
		String progressString = ConvertUtils.formatWithPattern(progress, "#.#");
		mProgressTv.setText(progressString + "%");
		// Runs 10 ms per percent, so 75% animates over 750 ms and the cap of 100% over 1000 ms.
		int howlong = (int) (1000 * progress / 100);
		animWapper.animatePercentText(mProgressTv, 0, progress, howlong);
		// The arc takes the progress cut down to a whole number, so 75.6 shows as 75.
		mArcProgress.setProgress((int) progress);
	}

}
