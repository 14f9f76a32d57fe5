/*
 * Builds the settings screen: rows that open account and bracelet settings activities, a logout
 * button, and two incoming-reminder switches. The switch rows stay hidden until a bracelet version
 * of 41 or above is known. The version comes first from the saved user in initData, then from a
 * live query in onResume, whose answer SetBleCallback forwards to showHideRemindButton. Clicks go
 * to SetClickListener and switch changes go to IncomingSwitchListener.
 */
package t9.wristband.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import t9.library.connect.ble.handler.DeviceVersionQuery;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.util.Logger;
import t9.library.util.PreferenceUtils;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.activity.ActivityStack;
import t9.wristband.ui.activity.T9Activity;
import t9.wristband.ui.activity.UserLoginActivity;
import t9.wristband.ui.widget.switchbutton.SwitchButton;

public class MainSetFragment extends T9BLEFragment {
    RelativeLayout mAccountInfoLayout;
    RelativeLayout mBraceletConfigLayout;
    RelativeLayout mBraceletAlarmLayout;
    RelativeLayout mBraceletBindLayout;
    Button mLogoutBtn;
    private SwitchButton incomingMessageSwitch;
    private SwitchButton incomingCallingSwitch;
    private RelativeLayout messageLayout;
    private RelativeLayout callingLayout;
    private SessionManager userManager;

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new IncomingSwitchListener();
    View.OnClickListener clickListener = new SetClickListener(this);
    BleCallback callBack = new SetBleCallback(this);

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_main_set;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    /**
     * Tears down the session in order: closes every activity on the stack, drops the current user,
     * releases the wristband manager and blanks the stored login password. It then opens the login
     * screen and finishes the hosting activity, which must be a T9Activity for the cast to work.
     */
    final void logout() {
        ActivityStack.getInstance().clearActivities();
        SessionManager.getInstance().setUser(null);
        WristbandManager.getInstance().release();
        PreferenceUtils.putString2("login_pwd", "");
        startActivity(new Intent(mContext, UserLoginActivity.class));
        ((T9Activity) mContext).finish();
    }

    @Override
    protected void initUI(View parent, Bundle savedInstanceState) {
        // userManager is set here and used by initData, so initUI has to run first.
        userManager = SessionManager.getInstance();
        messageLayout = (RelativeLayout) parent.findViewById(R.id.set_message_layout);
        callingLayout = (RelativeLayout) parent.findViewById(R.id.set_calling_layout);
        mAccountInfoLayout = (RelativeLayout) parent.findViewById(R.id.set_account_info_layout);
        mBraceletConfigLayout = (RelativeLayout) parent.findViewById(R.id.set_bracelet_config_layout);
        mBraceletAlarmLayout = (RelativeLayout) parent.findViewById(R.id.set_bracelet_alarm_layout);
        mBraceletBindLayout = (RelativeLayout) parent.findViewById(R.id.set_bracelet_bind_layout);
        mLogoutBtn = (Button) parent.findViewById(R.id.set_logout_btn);
        mAccountInfoLayout.setOnClickListener(clickListener);
        mBraceletConfigLayout.setOnClickListener(clickListener);
        mBraceletAlarmLayout.setOnClickListener(clickListener);
        mBraceletBindLayout.setOnClickListener(clickListener);
        mLogoutBtn.setOnClickListener(clickListener);

        incomingMessageSwitch = (SwitchButton) parent.findViewById(R.id.set_incoming_message_switch);
        incomingCallingSwitch = (SwitchButton) parent.findViewById(R.id.set_incoming_calling_switch);

        // Both reminder rows start hidden; only showHideRemindButton makes them visible, and
        // nothing in this class hides them again.
        messageLayout.setVisibility(View.GONE);
        callingLayout.setVisibility(View.GONE);
    }

    // Message and call reminders are only offered from bracelet version 41 on
    void showHideRemindButton(int verion) {
        if (verion >= 41) {
            messageLayout.setVisibility(View.VISIBLE);
            callingLayout.setVisibility(View.VISIBLE);
            // The stored switch states default to true, so when nothing has been saved both
            // reminders show as enabled.
            incomingMessageSwitch.setChecked(PreferenceUtils.getBoolean(IncomingSwitchListener.INCOMING_MESSAGE_ENABLE, true));
            incomingCallingSwitch.setChecked(PreferenceUtils.getBoolean(IncomingSwitchListener.INCOMING_CALLING_ENABLE, true));
            // The listener is attached only after the stored states are applied, so on the first
            // call applying those states cannot reach IncomingSwitchListener.
            incomingMessageSwitch.setOnCheckedChangeListener(checkedChangeListener);
            incomingCallingSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    @Override
    protected DeviceVersionQuery initBLEWapper() {
        // The query reports through callBack, so a version answer lands in
        // SetBleCallback.receivedBraceletVersion.
        return new DeviceVersionQuery(this.mContext, this.manager, this.callBack);
    }


    @Override
    protected void initData() {
        super.initData();

        Logger.debug("quinn-version-" + userManager.getUser(mContext).getBraceletVersion());
        // Decides from the version saved on the user; the live version query in onResume also
        // reaches the rows through SetBleCallback.
        showHideRemindButton(userManager.getUser(mContext).getBraceletVersion());
    }

    @Override
    public void onResume() {
        this.rebuildBLEWapper();
        super.onResume();
        // The version query is sent only while the manager reports a connection; otherwise the
        // rows keep the state decided from the saved version.
        if (this.manager.isConnected()) {
            ((DeviceVersionQuery) this.wapper).queryDeviceVersion();
        }
    }
}
