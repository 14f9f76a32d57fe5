/*
 * Turns the BLE service's connection and data broadcasts into StateListener calls. Received data
 * goes to onTransferred with the parcelled BLETransfer, a connect gives onConnectedState(true),
 * and a disconnect or a failed connect gives onConnectedState(false).
 */
package t9.wristband.ui.receiver;

import android.content.Context;
import android.content.Intent;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleStateReceiver;
import t9.library.connect.ble.listener.StateListener;

/**
 * BLE蓝牙连接事件广播接收者<br><br>
 * 收到广播后将调用 <code>StateListener</code> 提供的对应方法
 *
 */
public class BleEventReceiver extends BleStateReceiver {

	public BleEventReceiver(StateListener stateListener) {
		super(stateListener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (hasListener(context)){ //必须有监听此后才能执行。

			String action = intent.getAction();
			if (action.equals("t9_action_received_data_lite")) {
				// The BLETransfer comes from GattEventCallback, which fills the service's current
				// transfer with the notified data before putting it under this key.
				BLETransfer transfer = intent.getParcelableExtra("ble_data_lite");
				listener.onTransferred(transfer);
			} else if (action.equals("t9_action_connected_lite") ) {
				//连接蓝牙成功
				listener.onConnectedState(true);

			} else if (action.equals("t9_action_disconnected_lite")) {
				//断开连接

				listener.onConnectedState(false);

			} else if (action.equals("t9_action_connect_failed_lite")) {
				//连接失败
				listener.onConnectedState(false);

			}
			else if(action.equals("t9_action_discoveried_device_lite")){

				listener.onDisconnect();

			}


		}
	}

}
