/*
 * Drives a BLE session that opens with a firmware version query and then answers each minute-data
 * reply with the next minute control command. Heart-rate replies are forwarded to the callback.
 * Replies arrive through onTransferred, which checks for a low-battery code before passing them to
 * handleMeasurement. Connection changes go straight to the callback, and onTransfer takes no
 * action.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.ControlCommand;
import t9.library.util.Logger;

public class HeartRateHandler extends BaseConnector {

	private ControlCommand minuteSyncer;
	/**
	 * Next minute number to request. handleMeasurement increments it before sending, so starting
	 * from 300 the commands sent are 301 through 721, after which the bound check stops the loop.
	 */
	private int minuteCount = 300;

	public HeartRateHandler(Context context, BleDeviceManager deviceManager, BleCallback callback) {
		super(context, callback);
		this.minuteSyncer = new ControlCommand(context, deviceManager);
	}

	@Override
	public void onTransfer(BLETransfer transfer) {
	}

	@Override
	public void onConnectedState(boolean connected) {
		this.callback.connected(connected);
	}

	@Override
	public void start() {
		onDisconnect();
	}

	@Override
	public void onDisconnect() {
		Logger.debug("发出版本查询指令-start");
		this.minuteSyncer.queryFirmwareVersion();
		this.timeout.start(this.currentTransfer);
	}

	private void handleMeasurement(BLETransfer transfer) throws InterruptedException {
		switch (transfer.requestType) {
			case 4001:
				Logger.debug("jdoe-RequestType.HEART_RATE"+"—"+ transfer.data);
				this.callback.receivedHeartRate();
				break;
			
			case 105:
				Logger.debug("收到的分钟数据"+ transfer.data);

				// The bound is tested before the increment. At 720 the test passes and 721 is
				// sent; at 721 no further command goes out.
				if (this.minuteCount <= 720 && this.minuteCount > 0) {
					// The half-second pause spaces out commands to the device. An interrupt here
					// raises InterruptedException, which is caught in onTransferred.
					Thread.sleep(500L);
					this.minuteSyncer.sendControlCommand(++minuteCount);
					this.timeout.start(this.currentTransfer);

				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onTransferred(BLETransfer transfer) {
		super.onTransferred(transfer);
		Logger.debug("jdoe-onTestReceived-" + transfer.data);
		try {
			
					// The code sits at characters 8–9, so replies of ten characters or fewer skip
					// the battery check and go straight to measurement handling.
					if (transfer.data.length() > 10) {
						String operate = transfer.data.substring(8, 10);
						// "a0" reports a low battery
						if (operate.equals("a0")) {
							this.callback.error("电池电量过低，请充电后再试");
						} else {
							handleMeasurement(transfer);
						}
					} else {
						handleMeasurement(transfer);
					}


		} catch (Exception e) {
			// Any failure, including a payload too short for a substring or an interrupted sleep,
			// is reported to the callback as the exception's text.
			e.printStackTrace();
			this.callback.error(e.toString());

		}
	}
}
