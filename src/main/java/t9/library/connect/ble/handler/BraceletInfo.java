/*
 * Asks a bracelet for its device ID and then for its version, and passes each result to the
 * callback. start sends the device-info query. A type 101 reply yields the ID and triggers the
 * version query. A type 102 reply yields the version. Timeouts come back through onTransfer, which
 * resends the query for the timed-out type, or hands the transfer to callback.delayed once retries
 * run out or no query is current.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.DeviceCommand;
import t9.library.util.Logger;

/**
 * 查询手环设备id和版本信息
 */
public class BraceletInfo extends BaseConnector {
    private DeviceCommand commander;

    public BraceletInfo(Context context, BleDeviceManager deviceManager, BleCallback callback) {
        super(context, callback);

        commander = new DeviceCommand(context, deviceManager);
    }

    @Override
    public void onTransferred(BLETransfer response) {
        super.onTransferred(response);

        if (response.requestType == 101) {
            // The ID is taken as the first six characters of the reply data, so shorter data
            // throws StringIndexOutOfBoundsException.
            String deviceId = response.data.substring(0, 6);

            Logger.debug("手环ID:" + deviceId);

            callback.receivedBraceletDeviceID(deviceId);

            // The version is queried only after an ID reply, so the two answers always arrive in
            // this order.
            BLETransfer transfer = commander.queryVersion();

            timeout.write(transfer);
        } else if (response.requestType == 102) {
            // The first two characters are read as a decimal number, so data starting "31" gives
            // version 31, while non-digit characters throw NumberFormatException.
            int version = Integer.valueOf(response.data.substring(0, 2));

            Logger.debug("手环版本:" + version);

            callback.receivedBraceletVersion(version);
        }
    }

    @Override
    public void onDisconnect() {
        callback.deviceDiscoveried();
    }

    @Override
    public void onConnectedState(boolean connected) {
        callback.connected(connected);
    }

    @Override
    public void start() {
        pause();
        currentTransfer = commander.queryDeviceInfo();

        timeout.write(currentTransfer);
    }

    @Override
    public void onTransfer(BLETransfer transfer) {
        // Once the retry limit is reached, or if start was never called, nothing is resent and the
        // transfer is reported as delayed.
        if (currentTransfer == null || checkRetryLimit()) {
            callback.delayed(transfer);
            return;
        }

        if (transfer.requestType == 101) {
            Logger.debug("读取设备ID超时");

            transfer = commander.queryDeviceInfo();
        } else if (transfer.requestType == 102) {
            Logger.debug("读取版本号超时");

            transfer = commander.queryVersion();
        }

        timeout.write(transfer);
    }
}
