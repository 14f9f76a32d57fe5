/*
 * Binds or unbinds the user's bracelet. The single button picks its action from whether a bracelet
 * is bound or the user has a stored device ID. Unbinding calls DeviceApi and, on success, clears
 * the stored IDs and disconnects. Binding shows the discovered devices; picking one either reads
 * data at once or connects first, and the handler's callbacks collect a device ID and a Bluetooth
 * ID before DeviceApi.bindNewWristband is called. requestListener routes server replies to
 * parseBindResult or parseUnbindResult, which update the button and save the user through
 * SessionManager.
 */
package t9.wristband.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import t9.library.T9User;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.handler.BraceletInfo;
import t9.library.connect.ble.handler.PedometerBindHandler;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.device.WristbandManager;
import t9.wristband.request.DeviceApi;
import t9.wristband.ui.adapter.MdListAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.dialog.DeviceSelectionListener;
import t9.wristband.ui.widget.dialog.MenuDialog;
import t9.wristband.ui.widget.dialog.MenuDialogBuilder;

/**
 * <p>
 * The activity to find bluetooth devices for bracelet.
 * 
 */
public class SetBraceletBindActivity extends T9BLEActivity implements View.OnClickListener {
    private T9TitleBarLayout mTitleBarLayout;

    /** connect imoji **/
    private ImageView mConnectImageView;
    private MdListAdapter braceletListAdapter;
    /** bind button **/
    private Button mBraceletBindBtn;
    /** amin drawable **/
    AnimationDrawable animationDrawable;

    /** bluetooth device **/
    private MenuDialog mDeviceListDialog;

    /** IDs of bracelt and bluetooth **/
    String braceletDeviceId;
    /**
     * Both IDs are filled in by the BLE callbacks and are saved to the user only after the server
     * confirms the bind.
     */
    String braceletBluetoothId;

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

    @Override
    public BaseConnector initBLEWapper() {
	// The handler is chosen by the manager's mode, and both kinds report to uiCallBack.
	if (manager.getMode() == 8193) {
	    return new PedometerBindHandler(this, manager, uiCallBack);
	} else {
	    return new BraceletInfo(this, manager, uiCallBack);
	}
    }

    @Override
    protected void initData() {
	/* animation drawable */
	animationDrawable = (AnimationDrawable) mConnectImageView.getDrawable();
	/* change button status by judging if or not bracelet has been bound. */
	if (isBraceletBound() || !TextUtils.isEmpty(getCurrentUser().getBraceletDeviceId())) {
	    mBraceletBindBtn.setBackgroundResource(R.drawable.bracelet_unbind_btn_bg);
	    mBraceletBindBtn.setText(getString(R.string.bracelet_unbind));
	} else {
	    mBraceletBindBtn.setBackgroundResource(R.drawable.bracelet_bind_btn_bg);
	}
    }

    @Override
    protected void initUI() {
	/* title bar */
	mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.bracelet_bind_title_bar);
	mTitleBarLayout.setTitleBarListener(titleBarListener);
	/* connect image view */
	mConnectImageView = (ImageView) findViewById(R.id.bracelet_bind_connect_image);
	/* submit button */
	mBraceletBindBtn = (Button) findViewById(R.id.bracelet_bind_submit_btn);
	mBraceletBindBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// the same test as the button's label in initData
	if (isBraceletBound() || !TextUtils.isEmpty(getCurrentUser().getBraceletDeviceId())) {// unbind bracelet
	    T9User currentUser = getCurrentUser();
	    String userId = currentUser.getUserId();
	    // The reply arrives in requestListener and is handled in parseUnbindResult.
	    DeviceApi.unbindWristband(mContext, userId, requestListener);
	} else {
	    // show list of bluetooth device
	    showDeviceListDialog();
	}
    }

    /**
     * Index into the manager's device list of the entry last picked in the dialog.
     */
    int selectedIndex = 0; // the first element be default
    /** the callback of device list selection **/
    DeviceSelectionListener callback = new DeviceSelectionListener() {

	@Override
	public void onSelection(MenuDialog dialog, View itemView, int which, CharSequence text) {
	    selectedIndex = which;
	    BluetoothDevice tempDevice = manager.getDevice();
	    // The dialog lists getDeviceNames() but the selection indexes getDevices(), so both
	    // lists must keep the same order.
	    BluetoothDevice currentDevice = (BluetoothDevice) manager.getDevices().get(selectedIndex);
	    // Data is read at once only when the picked device is already the manager's device and the
	    // manager is only scanning. Any other pick goes to onDeviceFound, and reading starts later
	    // in connected.
	    if (currentDevice.equals(tempDevice) && manager.isScanningOnly()) {
		showProgressDialog(R.string.ble_reading_data, true);
		wapper.readData();
	    } else {
		manager.onDeviceFound(currentDevice);
		showProgressDialog(R.string.ble_connect_ing, true);
	    }
	    animationDrawable.start(); // start connecting animation
	}
    };

    BleCallback uiCallBack = new BleCallback() {
	@Override
	public void receivedBraceletVersion(int deviceVersion) {
	    /*
	     * get the ID of bluetooth device depending on the version number of
	     * bracelet
	     */
	    BluetoothDevice tempDevice = manager.getDevice();
	    // This relies on receivedBraceletDeviceID having arrived earlier, because braceletDeviceId
	    // is sent as it stands at this point.
	    String tempBluetoothName = tempDevice.getName();
	    // Version 33 and above use the Bluetooth name as the ID, unless it is missing or the
	    // name "TG-000000". Otherwise the MAC address is used.
	    if (deviceVersion >= 33 && !TextUtils.isEmpty(tempBluetoothName) && !tempBluetoothName.equals("TG-000000")) {
		braceletBluetoothId = tempBluetoothName;
	    } else {
		braceletBluetoothId = tempDevice.getAddress();
	    }
	    animationDrawable.stop();

	    T9User currentUser = getCurrentUser();
	    String userId = currentUser.getUserId();
	    DeviceApi.bindNewWristband(mContext, userId, braceletDeviceId, braceletBluetoothId, requestListener,
		    deviceVersion, tempBluetoothName);
	}

	@Override
	public void receivedBraceletDeviceID(String deviceId) {
	    braceletDeviceId = deviceId;
	}

	@Override
	public void receivedPedometerBind(String deviceId) {
	    // Here the device ID comes with the callback itself, the MAC address is always used as the
	    // Bluetooth ID, and 0 is sent as the version.
	    BluetoothDevice tempDevice = manager.getDevice();
	    animationDrawable.stop();
	    T9User currentUser = getCurrentUser();
	    String userId = currentUser.getUserId();
	    braceletDeviceId = deviceId;
	    braceletBluetoothId = tempDevice.getAddress();
	    DeviceApi.bindNewWristband(mContext, userId, braceletDeviceId, braceletBluetoothId, requestListener, 0,
		    tempDevice.getName());
	}

	@Override
	public void deviceDiscoveried() {
	    /** if bracelet is not bound, show device list. **/
	    if (!isBraceletBound() && manager != null && !manager.isConnecting()) {
		showDeviceListDialog();
	    }
	}

	/**
	 * {@link BleCallback#connected}
	 */
	@Override
	public void connected(boolean isFinished) {
	    if (isFinished) {
		animationDrawable.stop();
		showUnderTitleNormalNotice(R.string.ble_connect_successfully);
		// When the bracelet is not yet bound, the handler is rebuilt and asked to read; this leads
		// to the ID and version callbacks and then to the bind request.
		if (!isBraceletBound()) {
		    showProgressDialog(R.string.ble_reading_data, true);
		    rebuildBLEWapper();
		    wapper.readData();
		} // bracelet has been bound
	    }
	}

	@Override
	public void delayed(BLETransfer bleTransfer) {
	    // Ends the progress dialog and the animation that onSelection started.
	    dismissProgressDialog();
	    animationDrawable.stop();
	    showUnderTitleErrorNotice(R.string.ble_connect_delay);
	}
    };

    RequestCallback requestListener = new RequestCallback() {

	@Override
	public void onRequestStart(int apiCode) {
	    // The API code chooses both the progress text here and the parser in onRequestSuccess:
	    // 1201 goes with binding and 1202 with unbinding.
	    if (apiCode == 1201) {
		showProgressDialog(R.string.bracelet_bind_ing);
	    } else if (apiCode == 1202) {
		showProgressDialog(R.string.bracelet_unbind_ing);
	    }
	}

	@Override
	public void onRequestSuccess(int apiCode, Object result) {
	    // Casts the result and forwards it to the overload below, so every successful result must
	    // be an ObjectHolder.
	    onRequestSuccess(apiCode, (ObjectHolder) result);
	}

	public void onRequestSuccess(int apiCode, ObjectHolder holder) {
	    dismissProgressDialog();
	    if (apiCode == 1201) {
		parseBindResult(holder);
	    } else if (apiCode == 1202) {
		parseUnbindResult(holder);
	    }
	}

	@Override
	public void onRequestFail(int apiCode, String result) {
	    dismissProgressDialog();
	    showUnderTitleErrorNotice(R.string.request_failed);
	}

	@Override
	public void onNetworkUnvaliable() {
	    dismissProgressDialog();
	    showUnderTitleErrorNotice(R.string.network_unvaliable);
	}
    };

    /**
     * parse bind result of bracelet
     * 
     * @param holder
     *            the result of bind
     */
    public void parseBindResult(ObjectHolder holder) {
	// On success the IDs gathered from the BLE callbacks are stored on the user and saved, and the
	// button switches to unbinding.
	if (holder.isSuccess()) {
	    showUnderTitleNormalNotice(R.string.bracelet_bind_successed);
	    mBraceletBindBtn.setBackgroundResource(R.drawable.bracelet_unbind_btn_bg);
	    mBraceletBindBtn.setText(getString(R.string.bracelet_unbind));
	    T9User user = getCurrentUser();
	    user.setBraceletDeviceId(braceletDeviceId);
	    user.setBraceletBluetoothId(braceletBluetoothId);
	    SessionManager.getInstance().saveUser(user);
	} else {
	    String errorCode = holder.getCode();
	    // Each error code checked here gets its own message; for the first one, the holder's data
	    // is placed before the message text. Any other code falls back to a general bind-failed
	    // notice.
	    if (errorCode.equals("100002")) {
		showUnderTitleErrorNotice((String) holder.getData() + getString(R.string.bracelet_error_bound));
	    } else if (errorCode.equals("100003")) {
		showUnderTitleErrorNotice(R.string.bracelet_error_bound_other);
	    } else {
		showUnderTitleErrorNotice(R.string.bracelet_bind_failed);
	    }
	}
    }

    /**
     * parse unbind result of bracelet
     * 
     * @param holder
     *            result of unbind
     */
    public void parseUnbindResult(ObjectHolder holder) {
	if (holder.isSuccess()) {
	    showUnderTitleNormalNotice(R.string.bracelet_unbind_successed);
	    T9User user = getCurrentUser();
	    // Empty IDs make the TextUtils check in onClick and initData take the unbound branch.
	    user.setBraceletDeviceId("");
	    user.setBraceletBluetoothId("");
	    SessionManager.getInstance().saveUser(user);
	    mBraceletBindBtn.setBackgroundResource(R.drawable.bracelet_bind_btn_bg);
	    mBraceletBindBtn.setText(getString(R.string.bracelet_bind_submit));
	    // Disconnects the singleton manager once the stored IDs are cleared.
	    WristbandManager.getInstance().disconnect();
	} else {
	    showUnderTitleNormalNotice(R.string.bracelet_unbind_failed);
	}
    }

    /**
     * show bluetooth list dialog for bracelet
     */
    public void showDeviceListDialog() {
	List devices = manager.getDeviceNames();
	// The dialog and adapter are built once, and later calls only swap in the current names. show
	// is skipped when the dialog is already open.
	if (mDeviceListDialog == null) {
	    braceletListAdapter = new MdListAdapter(this, devices);
	    mDeviceListDialog = new MenuDialogBuilder(this) //
		    .title(R.string.device_list) //
		    .cancelable(true) //
		    .adapter(braceletListAdapter) //
		    .listCallback(callback) //
		    .build();
	} else {
	    braceletListAdapter.setItems(devices);
	}
	if (!mDeviceListDialog.isShowing()) {
	    mDeviceListDialog.show();
	}
    }

    @Override
    protected int setContentView() {
	return R.layout.activity_set_bracelet_bind;
    }

    @Override
    protected int setNoticeLayoutId() {
	return R.id.set_bracelet_bind_content;
    }

    @Override
    protected void onDestroy() {
	// An open dialog is dismissed before the activity is destroyed, so its window is not left
	// attached to a destroyed activity.
	if (mDeviceListDialog != null && mDeviceListDialog.isShowing()) {
	    mDeviceListDialog.dismiss();
	}
	super.onDestroy();
    }
}
