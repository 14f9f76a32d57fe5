/*
 * Extends the library BLE device manager to find supported wristbands, keep a deduplicated list of
 * them for display, and hand the chosen device to a background service by broadcast. init starts
 * the service and a scan once per instance. Each device passed to onDeviceSelected is listed if
 * its name matches, and is then offered to autoConnect. A device whose name or address matches the
 * user's bound device goes to onDeviceFound, which stops scanning and broadcasts the connect
 * action. Received data and disconnect requests are relayed the same way, and release drops the
 * singleton.
 */
package t9.wristband.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import t9.library.T9User;
import t9.library.connect.BluetoothScanner;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.Logger;
import t9.wristband.AppConstants;
import t9.wristband.R;

public class WristbandManager extends BleDeviceManager {

	private static WristbandManager instance;

	/* 记录设备的显示名称，运动手环以地址末两段区分 */
	private void addDeviceEntry(String deviceName, String address) {
		if (deviceName.equalsIgnoreCase("Sports Wristband")) {
			String[] array = address.split(":");
			String name = array[4] + array[5];
			String prefix = context.getString(R.string.band_name);
			deviceNames.add(prefix + "--" + name);
		} else {
			deviceNames.add(deviceName);
		}
	}

	/* 判断设备名称是否为支持的手环或血压计 */
	private boolean isWristbandName(String deviceName) {
		// "Sports Wristband" matches ignoring case, "TG" and "TH" match anywhere in the name and
		// are case-sensitive, and the two YDY names must match exactly.
		return deviceName.equalsIgnoreCase("Sports Wristband") || deviceName.contains("TG") || deviceName.contains("TH")
				|| deviceName.equals("YDY_NRF_P103_T") || deviceName.equals("YDY_pbx");
	}

	/* 单例模式 */

	public static WristbandManager getInstance() {
		if (instance == null) {
			synchronized (WristbandManager.class) {
				instance = new WristbandManager();
			}
		}
		return instance;
	}

	/* 界面使用的别名：已连接即服务已发现；connect/reconnect 即连接或扫描 */
	public boolean isConnected() { return isScanningOnly(); }

	public boolean isReady() { return isScanningOnly(); }

	public void connect() { connectOrScan(); }

	public void reconnect() { connectOrScan(); }

	public int getDeviceType() { return getMode(); }

	public BluetoothDevice getConnectedDevice() { return getDevice(); }

	public WristbandManager init(Context context) {
		// The discovered guard means repeated calls on one instance reuse the lists and never
		// restart the service or the scan. The flag is set even when BLE is unsupported, in which
		// case nothing is started.
		if (!discovered) {
			this.context = context;
			devices = new ArrayList<BluetoothDevice>();
			deviceNames = new ArrayList<String>();
			deviceAddresses = new ArrayList<String>();
			scanner = new BluetoothScanner();

			if (scanner.supportsBle(context)) {
				serviceIntent = new Intent("t9.library.connect.ble.service.lite");
				// Pinning the implicit action to this app's package makes the intent acceptable to
				// startService on Android versions that reject implicit service intents.
				serviceIntent.setPackage(context.getPackageName());
				context.startService(serviceIntent);

				startScan();
			}
			discovered = true;
		}
		return this;
	}

	@Override
	public void onDeviceFound(BluetoothDevice device) {
		if (device == null) {
			return;
		}
		// Scanning stops and the device is stored before the name check, so a nameless device ends
		// the scan without any connect broadcast.
		stopScan();

		this.device = device;
		String deviceName = device.getName();
		if (TextUtils.isEmpty(deviceName)) {
			return;
		}

		// The two YDY names select mode 8193, and every other named device gets 4097;
		// getDeviceType returns this value.
		if (deviceName.equals("YDY_NRF_P103_T") || deviceName.equals("YDY_pbx")) {
			mode = 8193;
		} else {
			mode = 4097;
		}

		connecting = true;
		scanning = false;

		Intent connectIntent = new Intent(AppConstants.ACTION_SERVICE_CONNECT_LITE);
		connectIntent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		context.sendBroadcast(connectIntent);
	}

	@Override
	public void onDataReceived(BLETransfer transfer, byte[] bytes) {
		// The transfer and the raw bytes travel in one broadcast, under VALUE_INFO_LITE and
		// VALUE_CHARGE_LITE.
		Intent writeIntent = new Intent(AppConstants.ACTION_SERVICE_WRITE_LITE);
		writeIntent.putExtra(AppConstants.VALUE_INFO_LITE, transfer);
		writeIntent.putExtra(AppConstants.VALUE_CHARGE_LITE, bytes);
		context.sendBroadcast(writeIntent);
	}

	@Override
	public void onDeviceSelected(BluetoothDevice device) {

		String deviceName = device.getName();
		// Nameless devices are neither listed nor auto-connected.
		if (TextUtils.isEmpty(deviceName)) {
			return;
		}

		String address = device.getAddress();
		Logger.debug("搜索到设备：" + deviceName + "---------" + address);

		// deviceAddresses holds addresses already listed, so repeat sightings are not added twice;
		// autoConnect still runs on every sighting.
		if (!deviceAddresses.contains(address) && isWristbandName(deviceName)) {
			addDeviceEntry(deviceName, address);
			devices.add(device);
			deviceAddresses.add(address);
			// Sent only when a new entry is added, so listeners can refresh from the three
			// index-aligned lists.
			context.sendBroadcast(new Intent(AppConstants.ACTION_DISCOVERIED_DEVICE_LITE));
		}

		autoConnect(device);
	}

	public void autoConnect(BluetoothDevice device) {
		String deviceName = device.getName();
		String address = device.getAddress();
		T9User user = SessionManager.getInstance().getUser(context);
		if (user != null) {
			String remoteId = user.getBoundDevice(); // 手环的名称或地址
			// remoteId may hold either a name or an address, so either equality triggers the
			// connect. Nothing happens while isConnecting() is true or when no user is stored.
			if (!isConnecting() && (deviceName.equals(remoteId) || address.equals(remoteId))) {
				onDeviceFound(device);
			}
		}
	}

	public void disconnect() {
		// Both disconnect variants stop scanning first and differ only in the action they
		// broadcast.
		stopScan();
		Intent stopIntent = new Intent(AppConstants.ACTION_SERVICE_DISCONNECT_LITE);
		context.sendBroadcast(stopIntent);
	}

	public void disconnectTemp() {
		stopScan();
		Intent stopIntent = new Intent(AppConstants.ACTION_SERVICE_DISCONNECT_TEMP_LITE);
		context.sendBroadcast(stopIntent);
	}

	/**
	 * Drops the singleton so the next getInstance() builds a new instance.
	 */
	public void release() {
		reset();
		instance = null;
	}

}
