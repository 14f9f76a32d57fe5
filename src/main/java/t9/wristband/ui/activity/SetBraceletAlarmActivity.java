/*
 * Shows a bracelet's alarms, its screen animation switch and its long-sit switch, and sends
 * changes to the bracelet through a BraceletSettings handler. initData, or a pull to refresh,
 * either reads data straight away when the manager is only scanning or reconnects first.
 * BleCallback results then fill the shared alarmList, and the adapter is refreshed. User toggles
 * and picked times are sent to the handler at once; the callbacks then confirm them into alarmList
 * or, on a delay, flip the switch back. The list's single header view takes position 0, so each
 * list position is the alarm index plus one.
 */
package t9.wristband.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.handler.BraceletSettings;
import t9.library.connect.ble.BLETransfer;
import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.model.BraceletAlarm;
import t9.wristband.ui.adapter.BraceletAlarmAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9HeightFixedListView;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.datetimepicker.time.TimePickerDialog;
import t9.wristband.ui.widget.datetimepicker.time.RadialPickerLayout;
import t9.wristband.ui.widget.datetimepicker.time.TimeSetListener;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;
import t9.wristband.ui.widget.switchbutton.SwitchButton;

public class SetBraceletAlarmActivity extends T9BLEActivity {
    private T9TitleBarLayout mTitleBarLayout;
    /** alarm list **/
    private T9HeightFixedListView mAlarmListView; // list view of alarm
    private TimePickerDialog mTimePickerDialog; // alarm time time picker

    /** the listener of title bar **/
    DualButtonListener titleBarListener = new DualButtonListener() {

	@Override
	public void onRightClicked(int titleResId, View rightView) {
	    // have none actions
	}

	@Override
	public void onLeftClicked(int titleResId, View leftView) {
	    onBackPressed(); // back to last activity
	}
    };

    PullRefreshLayout mRefreshLayout;
    /** the listener of refreshing **/
    RefreshListener refreshListener = new RefreshListener() {

	@Override
	public void onRefresh() {
	    // Clearing first makes receivedAlarmTime build fresh alarm objects instead of updating old
	    // ones in place.
	    alarmList.clear();
	    refreshListView();
	    if (isBraceletBound()) {
		// When the manager is only scanning, the handler can read at once; otherwise the read
		// happens after reconnecting.
		if (manager.isScanningOnly()) {
		    ((BraceletSettings) wapper).readData();
		} else {
		    manager.reconnect(); // reconnect to read data
		}
	    } else {
		activitySwitch(SetBraceletBindActivity.class);
	    }
	}
    };

    private BraceletAlarmAdapter mAlarmAdapter;
    List alarmList;

    /** the listener of item of list view. **/
    OnItemClickListener itemClickListener = new OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Position 0 is the header view that holds the two switches, so tapping position 3 edits
	    // alarm index 2. selectedIndex is kept so that timeSetListener knows which alarm the
	    // picked time belongs to.
	    if (position >= 1) {
		selectedIndex = position - 1;
		BraceletAlarm alarm = (BraceletAlarm) alarmList.get(selectedIndex);
		showTimePickerDialog(alarm);
	    }
	}
    };

    /** the switch button of screen animation **/
    SwitchButton mScreenAnimSwitchBtn;
    /** the switch button of alarm on and off when long sit **/
    SwitchButton mLongSitSwitchBtn;
    /** the listener of checking the switch buttons **/
    OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    // One listener serves the two header switches and every row switch, since refreshListView
	    // hands it to the adapter too.
	    if (buttonView.equals(mScreenAnimSwitchBtn)) {
		((BraceletSettings) wapper).setSportAnimation(isChecked);
	    } else if (buttonView.equals(mLongSitSwitchBtn)) {
		((BraceletSettings) wapper).setLongSitReminder(isChecked);
	    } else { // the switch button of alarm status
		// Any switch other than the two header ones must carry an Integer tag holding its alarm
		// index, or this cast fails.
		int index = (Integer) buttonView.getTag();
		((BraceletSettings) wapper).setAlarmStatus(index, isChecked);
	    }
	}
    };

    /** the listener of time setting **/
    TimeSetListener timeSetListener = new TimeSetListener() {

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
	    ((BraceletSettings) wapper).setAlarmTime(selectedIndex, hourOfDay, minute);
	}
    };

    /** the selected index of list view **/
    int selectedIndex;

    /**
     * get the switch button of the item by index which shows the status of
     * current alarm
     */
    public SwitchButton getItemStatusButton(int index) {
	// Turns the first visible list position into an alarm index by discounting the header. With
	// the header on screen this is -1, so alarm 0 maps to child 1. If the first visible position
	// is 4, alarm 5 maps to child 2. Alarms scrolled above the screen give null.
	int firstVisiblePosition = mAlarmListView.getFirstVisiblePosition() - 1;
	if (index >= firstVisiblePosition) {
	    index = index - firstVisiblePosition;
	    View itemView = mAlarmListView.getChildAt(index);
	    return (SwitchButton) itemView.findViewById(R.id.bracelet_alarm_list_switch);
	}
	return null;
    }

    /**
     * get the text view of the item by index which shows the time of current
     * alarm
     */
    public TextView getItemTimeTv(int index) {
	// Uses the same position arithmetic as getItemStatusButton but returns the row's time text
	// view.
	int firstVisiblePosition = mAlarmListView.getFirstVisiblePosition() - 1;
	if (index >= firstVisiblePosition) {
	    index = index - firstVisiblePosition;
	    View itemView = mAlarmListView.getChildAt(index);
	    return (TextView) itemView.findViewById(R.id.bracelet_alarm_list_time_tv);
	}
	return null;
    }

    /**
     * callback of bracelet
     */
    BleCallback callBack = new BleCallback() {
	@Override
	public void connected(boolean isFinished) {
	    // Only a finished connection shows the notice and starts the refresh spinner.
	    if (isFinished) {
		showUnderTitleNormalNotice(R.string.ble_connect_successfully);
		mRefreshLayout.setRefreshing(true);
	    }
	}

	@Override
	public void delayed(BLETransfer bleTransfer) {
	    showUnderTitleErrorNotice(R.string.ble_connect_delay);
	    mRefreshLayout.setRefreshing(false);
	    // The user's tap already flipped the switch before the write was sent. So when the
	    // bracelet does not answer in time, the switch for that request type is inverted back. For
	    // row switches the index comes from the transfer, and a row that is off screen is left as
	    // it is.
	    if (bleTransfer.requestType == 206) {
		mScreenAnimSwitchBtn.setChecked(!mScreenAnimSwitchBtn.isChecked(), false);
	    } else if (bleTransfer.requestType == 208) {
		mLongSitSwitchBtn.setChecked(!mLongSitSwitchBtn.isChecked(), false);
	    } else if (bleTransfer.requestType == 204) {
		SwitchButton itemStatusButton = getItemStatusButton(bleTransfer.index);
		if (itemStatusButton != null) {
		    itemStatusButton.setChecked(!itemStatusButton.isChecked(), false);
		}
	    }
	}

	@Override
	public void receivedSportAnimationStatus(boolean animationStatus) {
	    mScreenAnimSwitchBtn.setChecked(animationStatus, false);
	}

	@Override
	public void receivedLongSitStatus(boolean longSitStatus) {
	    mLongSitSwitchBtn.setChecked(longSitStatus, false);
	}

	@Override
	public void receivedAlarmStatus(List list) {
	    mRefreshLayout.setRefreshing(false);
	    // Statuses are paired with alarms by position, up to the shorter list. Extra entries on
	    // either side are left unchanged, and nothing is set while alarmList is still empty.
	    int statusCodeSize = list.size();
	    int alarmSize = alarmList.size();
	    int min = Math.min(alarmSize, statusCodeSize);
	    for (int i = 0; i < min; i++) {
		BraceletAlarm alarm = (BraceletAlarm) alarmList.get(i);
		boolean status = (Boolean) list.get(i);
		alarm.setStatus(status ? 1 : 0);
	    }
	    refreshListView();
	}

	@Override
	public void receivedAlarmTime(List list) {
	    int size = list.size();
	    // Each entry is an "hour:minute" string, so "07:30" gives hour 7 and minute 30. An empty
	    // alarmList gets new alarms with status 0. Otherwise the existing alarms keep their status
	    // and only their times are replaced, so the received list must not be longer than
	    // alarmList.
	    if (alarmList.size() == 0) {
		for (int i = 0; i < size; i++) {
		    BraceletAlarm alarm = new BraceletAlarm();
		    String time = (String) list.get(i);
		    String[] splits = time.split(":");
		    alarm.setHour(Integer.parseInt(splits[0]));
		    alarm.setMinute(Integer.parseInt(splits[1]));
		    alarm.setStatus(0);
		    alarmList.add(alarm);
		}
	    } else {
		for (int i = 0; i < size; i++) {
		    String time = (String) list.get(i);
		    String[] splits = time.split(":");
		    BraceletAlarm alarm = (BraceletAlarm) alarmList.get(i);
		    alarm.setHour(Integer.parseInt(splits[0]));
		    alarm.setMinute(Integer.parseInt(splits[1]));
		}
	    }
	    refreshListView();
	}

	@Override
	public void receivedSetAlarmStatus(int index, boolean alarmStatus) {
	    // Only the model changes here, because the switch already shows the new state from the
	    // user's tap.
	    BraceletAlarm braceletAlarm = (BraceletAlarm) alarmList.get(index);
	    braceletAlarm.setStatus(alarmStatus ? 1 : 0);
	}

	@Override
	public void receivedSetAlarmTime(int index, int hour, int minute) {
	    BraceletAlarm alarm = (BraceletAlarm) alarmList.get(index);
	    alarm.setHour(hour);
	    alarm.setMinute(minute);
	    // The visible row is updated directly rather than rebuilding the whole list through
	    // refreshListView.
	    TextView itemTimeTv = getItemTimeTv(index);
	    StringBuilder sb = new StringBuilder();
	    sb.append(ConvertUtils.padTwoDigits(hour)).append(" : ").append(ConvertUtils.padTwoDigits(minute));
	    itemTimeTv.setText(sb.toString());
	}
    };

    @Override
    public BraceletSettings initBLEWapper() {
	// Every callback from this handler arrives in callBack.
	return new BraceletSettings(this, manager, callBack);
    }

    @Override
    protected void initData() {
	// alarmList must exist before refreshListView runs, because the adapter is built around this
	// same list object. mAlarmListView and mRefreshLayout must already have been set by initUI.
	alarmList = new ArrayList<BraceletAlarm>();
	refreshListView();
	/* request data */
	if (isBraceletBound()) {
	    if (manager.isScanningOnly()) {
		((BraceletSettings) wapper).readData();
	    } else {
		manager.reconnect();
	    }
	} else {
	    activitySwitch(SetBraceletBindActivity.class);
	}
	// The spinner is turned off in receivedAlarmStatus and in delayed.
	mRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void initUI() {
	/* title */
	mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.bracelet_alarm_title_bar);
	mTitleBarLayout.setTitleBarListener(titleBarListener);
	/* refresh layout */
	mRefreshLayout = (PullRefreshLayout) findViewById(R.id.bracelet_alarm_refresh_layout);
	mRefreshLayout.setOnRefreshListener(refreshListener);
	/* list view */
	mAlarmListView = (T9HeightFixedListView) findViewById(R.id.bracelet_alarm_list_view);
	mAlarmListView.setOnItemClickListener(itemClickListener);
	/* header */
	View headerView = getLayoutInflater().inflate(R.layout.layout_bracelet_alarm_header, null);
	mScreenAnimSwitchBtn = (SwitchButton) headerView.findViewById(R.id.bracelet_alarm_anim_switch);
	mLongSitSwitchBtn = (SwitchButton) headerView.findViewById(R.id.bracelet_alarm_sit_switch);
	mScreenAnimSwitchBtn.setOnCheckedChangeListener(checkedChangeListener);
	mLongSitSwitchBtn.setOnCheckedChangeListener(checkedChangeListener);
	// As the only header, this view sits at list position 0, which the click and lookup code
	// subtract.
	mAlarmListView.addHeaderView(headerView);
    }

    protected void refreshListView() {
	// The first call builds the adapter and gives it the shared switch listener, so row switches
	// report to checkedChangeListener. Later calls hand the current list to replaceItems.
	if (mAlarmAdapter == null) {
	    mAlarmAdapter = new BraceletAlarmAdapter(this, alarmList);
	    mAlarmAdapter.setCheckedListener(checkedChangeListener);
	    mAlarmListView.setAdapter(mAlarmAdapter);
	} else {
	    mAlarmAdapter.replaceItems(alarmList);
	}
    }

    @Override
    protected int setContentView() {
	return R.layout.activity_set_bracelet_alarm;
    }

    @Override
    protected int setNoticeLayoutId() {
	return R.id.bracelet_alarm_content;
    }

    public void showTimePickerDialog(BraceletAlarm alarm) {
	// The dialog is built anew whenever it is not showing, so it starts at the tapped alarm's time.
	if (mTimePickerDialog == null || !mTimePickerDialog.isAdded()) {
	    mTimePickerDialog = TimePickerDialog.newInstance(timeSetListener, alarm.getHour(), alarm.getMinute(), true);
	}
	mTimePickerDialog.showDialog(getSupportFragmentManager(), "ALARM");
    }
}
