/*
 * Lets the user edit weight, gender, walking stride and running stride, then pushes those values
 * to the bracelet over BLE and afterwards to the server. initUI finds the views, reads the current
 * user and builds four picker dialogs, and initData fills the labels from the same user. The title
 * bar's right button opens the bind screen, syncs at once if connected, or connects first and
 * syncs from the connected callback. startSync sends the picker values through the PersonalInfo
 * wrapper, and the bracelet's reply triggers UserApi.editUser. Only a successful server response
 * copies the picker values into the local user.
 */
package t9.wristband.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.library.T9User;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.callback.BLECallback;
import t9.library.connect.ble.handler.PersonalInfo;
import t9.library.net.request.RequestListener;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.request.UserApi;
import t9.wristband.ui.adapter.PickerType;
import t9.wristband.ui.adapter.WheelPickerAdapter;
import t9.wristband.ui.listener.TitleBarListener;
import t9.wristband.ui.view.GenderChoiceDialog;
import t9.wristband.ui.view.SelectionListener;
import t9.wristband.ui.view.SingleChoiceDialog;
import t9.wristband.ui.view.T9TitleBarLayout;

public class SetBraceletConfigActivity extends T9BLEActivity {

	RelativeLayout mWeightLayout;
	RelativeLayout mGenderLayout;
	RelativeLayout mWalkRangeLayout;
	RelativeLayout mRunRangeLayout;
	RelativeLayout mTargetLayout;

	TextView mWeightTv;
	TextView mGenderTv;
	TextView mWalkRangeTv;
	TextView mRunRangeTv;
	private TextView mTargetTv;

	SingleChoiceDialog mWeightChoiceLayout;
	GenderChoiceDialog mGenderChoiceLayout;
	SingleChoiceDialog mWalkRangeChoiceLayout;
	SingleChoiceDialog mRunRangeChoiceLayout;
	private T9TitleBarLayout mTitleBarLayout;

	/**
	 * Set in initUI and dereferenced by initData and every dialog setup, so initData relies on
	 * initUI having run first.
	 */
	T9User user;

	TitleBarListener titleBarListener = new TitleBarListener() {

		@Override
		public void onLeftClicked(int which, View view) {
			onBackPressed();
		}

		@Override
		public void onRightClicked(int which, View view) {
			// There are three outcomes: an unbound bracelet goes to the bind screen, a connected
			// one syncs now, and otherwise the sync is deferred until callBack.connected(true)
			// fires after manager.connect().
			if (!isBraceletBound()) {
				activitySwitch(SetBraceletBindActivity.class);
			} else {
				if (manager.isConnected()) {
					showProgressDialog(R.string.bracelet_config_syn_ing);
					startSync();
				} else {
					showProgressDialog(R.string.ble_connect_ing, true);
					manager.connect();
				}
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(mWeightLayout)) {
				showMenuDialog(mWeightChoiceLayout);
			} else if (v.equals(mGenderLayout)) {
				showMenuDialog(mGenderChoiceLayout);
			} else if (v.equals(mWalkRangeLayout)) {
				showMenuDialog(mWalkRangeChoiceLayout);
			} else if (v.equals(mRunRangeLayout)) {
				showMenuDialog(mRunRangeChoiceLayout);
			} else if (v.equals(mTargetLayout)) {

			}
		}
	};

	SelectionListener selectedListener = new SelectionListener() {

		@Override
		public void onSelected(View view, String... results) {
			// results[0] is the chosen value. Units are appended only to the label. The values
			// that are synced are read back from the dialogs, not from these texts.
			dismissMenuDialog();

			if (view.equals(mWeightChoiceLayout)) {
				mWeightTv.setText(results[0] + " kg");
			} else if (view.equals(mGenderChoiceLayout)) {
				mGenderTv.setText(results[0]);
			} else if (view.equals(mWalkRangeChoiceLayout)) {
				mWalkRangeTv.setText(results[0] + " cm");
			} else if (view.equals(mRunRangeChoiceLayout)) {
				mRunRangeTv.setText(results[0] + " cm");
			}

		}
	};

	@Override
	protected int setContentView() {
		return R.layout.activity_set_bracelet_config;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.bracelet_config_content;
	}

	@Override
	protected void initUI() {
		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.bracelet_config_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);

		mWeightLayout = (RelativeLayout) findViewById(R.id.bracelet_config_weight_layout);
		mGenderLayout = (RelativeLayout) findViewById(R.id.bracelet_config_gender_layout);
		mWalkRangeLayout = (RelativeLayout) findViewById(R.id.bracelet_config_walk_range_layout);
		mRunRangeLayout = (RelativeLayout) findViewById(R.id.bracelet_config_run_range_layout);
		mTargetLayout = (RelativeLayout) findViewById(R.id.bracelet_config_target_layout);

		mWeightLayout.setOnClickListener(clickListener);
		mGenderLayout.setOnClickListener(clickListener);
		mWalkRangeLayout.setOnClickListener(clickListener);
		mRunRangeLayout.setOnClickListener(clickListener);
		mTargetLayout.setOnClickListener(clickListener);

		mWeightTv = (TextView) findViewById(R.id.bracelet_config_weight_tv);
		mGenderTv = (TextView) findViewById(R.id.bracelet_config_gender_tv);
		mWalkRangeTv = (TextView) findViewById(R.id.bracelet_config_walk_range_tv);
		mRunRangeTv = (TextView) findViewById(R.id.bracelet_config_run_range_tv);
		mTargetTv = (TextView) findViewById(R.id.bracelet_config_target_tv);
		
		user=getCurrentUser();

		initWeightChoiceDialog();
		initGenderChoiceDialog();
		initWalkRangeChoiceDialog();
		initRunRangeChoiceDialog();

	}

	@Override
	protected void initData() {
		// Formats the weight with pattern "#", the same way initWeightChoiceDialog does, so the
		// label and the preselected picker item show the same text.
		String weightTag = ConvertUtils.formatWithPattern(Float.valueOf(user.getWeight()), "#");
		mWeightTv.setText(weightTag + " kg");

		mGenderTv.setText(user.getGender());

		mWalkRangeTv.setText(user.getWalkRange() + " cm");

		mRunRangeTv.setText(user.getRunRange() + " cm");
	}

	protected void initRunRangeChoiceDialog() {
		mRunRangeChoiceLayout = new SingleChoiceDialog(this);
		mRunRangeChoiceLayout.setSelectedListener(selectedListener);
		// Both stride pickers pass the user's height to the adapter together with the picker type.
		// The weight picker does not.
		int height=user.getHeight();
		WheelPickerAdapter runRangeAdapter = new WheelPickerAdapter(this,PickerType.RUN_RANGE, height);
		mRunRangeChoiceLayout.setViewAdapter(runRangeAdapter);
		mRunRangeChoiceLayout.setTitleName(R.string.bracelet_config_run_range);

		// Preselects the stored run range. The string must match an item in the adapter for the
		// wheel to land on it.
		mRunRangeChoiceLayout.setCurrentItem(String.valueOf(user.getRunRange()));
	}

	protected void initWalkRangeChoiceDialog() {
		mWalkRangeChoiceLayout = new SingleChoiceDialog(this);
		mWalkRangeChoiceLayout.setSelectedListener(selectedListener);
		int height=user.getHeight();
		WheelPickerAdapter walkRangeAdapter = new WheelPickerAdapter(this,PickerType.WALK_RANGE, height);
		mWalkRangeChoiceLayout.setViewAdapter(walkRangeAdapter);
		mWalkRangeChoiceLayout.setTitleName(R.string.bracelet_config_walk_range);

		mWalkRangeChoiceLayout.setCurrentItem(String.valueOf(user.getWalkRange()));
	}

	protected void initGenderChoiceDialog() {
		mGenderChoiceLayout = new GenderChoiceDialog(this);
		mGenderChoiceLayout.setSelectedListener(selectedListener);

		mGenderChoiceLayout.setCurrentItem(user.getGender());
	}

	protected void initWeightChoiceDialog() {
		mWeightChoiceLayout = new SingleChoiceDialog(this);
		mWeightChoiceLayout.setSelectedListener(selectedListener);
		WheelPickerAdapter weightAdapter = new WheelPickerAdapter(this, PickerType.WEIGHT);
		mWeightChoiceLayout.setViewAdapter(weightAdapter);
		mWeightChoiceLayout.setTitleName(R.string.account_weight);
		String weightTag = ConvertUtils.formatWithPattern(Float.valueOf(user.getWeight()), "#");
		mWeightChoiceLayout.setCurrentItem(weightTag);

	}
	

	/**
	 * Reads the same four values as startSync. Integer.valueOf needs each picker value to be a
	 * plain integer string, and any unit suffix would throw NumberFormatException. It is called
	 * only after the server accepts the update, so a failed sync leaves the local user unchanged.
	 */
	public void updateLocalUserInfo(){
		int weight = Integer.valueOf(mWeightChoiceLayout.getCurrentValue());
		String gender = mGenderChoiceLayout.getCurrentValue();
		int walkRange = Integer.valueOf(mWalkRangeChoiceLayout.getCurrentValue());
		int runRange = Integer.valueOf(mRunRangeChoiceLayout.getCurrentValue());
		
		user.setWeight((float) weight);
		user.setGender(gender);
		user.setWalkRange(walkRange);
		user.setRunRange(runRange);
	}

	/**
	 * Casts wapper to PersonalInfo, which initBLEWapper supplies. The bracelet's answer arrives
	 * later in callBack.receivedAlarmTimeSync, not as a return value.
	 */
	public void startSync() {
		int weight = Integer.valueOf(mWeightChoiceLayout.getCurrentValue());
		String gender = mGenderChoiceLayout.getCurrentValue();
		int walkRange = Integer.valueOf(mWalkRangeChoiceLayout.getCurrentValue());
		int runRange = Integer.valueOf(mRunRangeChoiceLayout.getCurrentValue());

		((PersonalInfo) wapper).setUserProfile(weight, gender, walkRange, runRange);
	}

	@Override
	protected PersonalInfo initBLEWapper() {
		// The wrapper reports back through callBack, which ties the BLE results to the sync and
		// upload steps below.
		return new PersonalInfo(this, manager, callBack);
	}

	BLECallback callBack = new BLECallback() {

		@Override
		public void connected(boolean connected) {
			// Only a successful connection is handled. It replaces the "connecting" progress
			// dialog with the sync one and starts the same sync as the connected branch of the
			// title bar.
			if (connected) {

				showUnderTitleNormalNotice(R.string.ble_connect_successfully);
				showProgressDialog(R.string.bracelet_config_syn_ing);
				startSync();
			}
		}

		@Override
		public void delayed(BLETransfer transfer) {
			// A delayed transfer ends the flow here, so no server request is made.
			showUnderTitleErrorNotice(R.string.ble_connect_delay);
			dismissProgressDialog();
		}
		
		@Override
		public void receivedAlarmTimeSync(int weight, String gender, int walkStepRange, int runStepRange) {
			// Uploads the values the bracelet reports, not the picker values. Note the argument
			// order: gender comes before weight.
			UserApi.editUser(mContext, user.getUserId(), gender, weight, walkStepRange, runStepRange,listener);
		}
	};
	
	RequestListener listener=new RequestListener() {
		
		public void onRequestSuccess(int action, ObjectHolder holder) {
			dismissProgressDialog();
			// isSuccess separates a server-side rejection from a transport failure, which arrives
			// in onRequestFail instead.
			if(holder.isSuccess()){
				showUnderTitleNormalNotice(R.string.bracelet_config_syn_successed);
				updateLocalUserInfo();
			}else{
				showUnderTitleNormalNotice(R.string.bracelet_config_syn_failed);
			}
		}
		
		@Override
		public void onRequestStart(int action) {
			// Replaces the sync progress text while the server update runs. Every outcome below
			// dismisses the dialog.
			showProgressDialog(R.string.bracelet_config_user_updating);
		}
		
		@Override
		public void onRequestFail(int action, String message) {
			dismissProgressDialog();
			showUnderTitleErrorNotice(R.string.request_failed);
		}
		
		@Override
		public void onNetworkUnvaliable() {
			dismissProgressDialog();
			showUnderTitleErrorNotice(R.string.network_unvaliable);
		}

		@Override
		public void onRequestSuccess(int action, Object result) {
			// Delegates to the typed overload. The result must be an ObjectHolder, or the cast
			// throws ClassCastException.
			onRequestSuccess(action, (ObjectHolder) result);
		}
	};
}
