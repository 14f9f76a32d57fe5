/*
 * Runs the wristband's GATT client on top of BaseBleService, with WristbandManager's shared
 * instance as its device manager. A found device is connected through GattEventCallback. Writes
 * pass through onDataReceived to the discovered service's write characteristic, and stop and error
 * actions close the link. The UUIDs it supplies depend on the manager's mode.
 */
package t9.wristband.ui.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.UUID;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BaseBleService;
import t9.library.connect.ble.BleActionReceiver;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.BleUuids;
import t9.library.util.Logger;
import t9.wristband.AppConstants;
import t9.wristband.device.WristbandManager;

/**
 * BLE服务<br><br>
 * 负责与设备的连接,指令的发送与接收<br>
 * 收到UI界面的指令后通过此服务操作设备
 *
 */
public class T9BluetoothService extends BaseBleService {

	/**
	 * Built with this service so its callbacks can read and update the gatt, transfer and
	 * bleManager fields.
	 */
	BluetoothGattCallback gattCallback = new GattEventCallback(this);

	@Override
	protected BleDeviceManager createManager() {
		return WristbandManager.getInstance();
	}

	@Override
	protected UUID getServiceUuid() {
		// 连接服务UUID
		int mode = bleManager.getMode();
		// Mode 8193 selects the pedometer UUID set and every other mode uses the bracelet set. The
		// three getters below follow the same rule.
		if (mode == 8193)
			return BleUuids.pedometerServiceUuid;

		return BleUuids.braceletServiceUuid;
	}

	@Override
	protected UUID getWriteUuid() {
		// 写数据服务UUID
		int mode = bleManager.getMode();
		if (mode == 8193)
			return BleUuids.pedometerWriteUuid;
		else
			return BleUuids.braceletWriteUuid;
	}

	@Override
	protected UUID getCharacteristicUuid() {
		// 写数据特征
		int mode = bleManager.getMode();
		// Returns the notify characteristic for either mode.
		if (mode == 8193)
			return BleUuids.pedometerNotifyUuid;
		else
			return BleUuids.braceletNotifyUuid;
	}

	@Override
	protected UUID getDescriptorUuid() {
		// 使能描述器
		int mode = bleManager.getMode();
		if (mode == 8193)
			return BleUuids.cccdUuid;
		else
			return BleUuids.descriptorUuid;
	}

	@Override
	protected String getDataAction() {
		return AppConstants.ACTION_SERVICE_WRITE_LITE;
	}

	@Override
	protected String getDeviceAction() {
		return AppConstants.ACTION_SERVICE_CONNECT_LITE;
	}

	@Override
	protected String getStopAction() {
		return AppConstants.ACTION_SERVICE_DISCONNECT_LITE;
	}

	@Override
	protected String getErrorAction() {
		return AppConstants.ACTION_SERVICE_DISCONNECT_TEMP_LITE;
	}

	@Override
	public void onDeviceFound(BluetoothDevice device) {
		// 连接蓝牙
		if (device != null) {
			// The previous link is disconnected and closed first, so only one GATT client is held
			// at a time.
			if (gatt != null) {
				gatt.disconnect();
				gatt.close();
				gatt = null;
			}
			// 1、连接蓝牙
			gatt = device.connectGatt(T9BluetoothService.this, false, gattCallback);
			// If connectGatt gives no client, the failure is reported with the same disconnected
			// broadcast that a dropped link uses.
			if (gatt == null) {
				Logger.error("连接设备异常");
				bleManager.setScanning(false);
				bleManager.setConnecting(false);
				sendBroadcast(new Intent("t9_action_disconnected_lite"));
			} else {
				Logger.debug("开始连接设备");
				bleManager.setScanning(false);
				bleManager.setConnecting(true);
				gatt.connect();
			}
		}
	}

	@Override
	public void onDataReceived(BLETransfer transfer, byte[] bytes) {// 发送数据到设备
		// Stored before the write so GattEventCallback can put the write status or the notified
		// data on this same object.
		this.transfer = transfer;
		// Without a discovered service, no write is tried and listeners are told the band is
		// disconnected. A missing write characteristic drops the bytes without any broadcast.
		if (gattService == null) {
			sendBroadcast(new Intent("t9_action_disconnected_lite"));
		} else {
			if (gatt != null) {
				BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(getWriteUuid());
				if (characteristic != null) {
					characteristic.setValue(bytes);
					gatt.writeCharacteristic(characteristic);
				}
			}
		}
	}

	@Override
	protected void onInit() {
		receiver = new BleActionReceiver(this);
		// 过滤器
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.ACTION_SERVICE_CONNECT_LITE);
		filter.addAction(AppConstants.ACTION_SERVICE_DISCONNECT_LITE);
		filter.addAction(AppConstants.ACTION_SERVICE_DISCONNECT_TEMP_LITE);
		filter.addAction(AppConstants.ACTION_SERVICE_WRITE_LITE);
		// From Android 13, the not-exported flag limits the receiver to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onStop() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
			bleManager.setScanning(false);
			bleManager.setConnecting(false);
			bleManager.setDevice(null);
		}
	}

	@Override
	protected void onError() {
		// 临时断开与设备连接
		if (gatt != null) {
			// Same teardown as onStop, except that the manager's device is kept.
			gatt.disconnect();
			gatt.close();
			gatt = null;
			bleManager.setScanning(false);
			bleManager.setConnecting(false);
		}
	}

}
