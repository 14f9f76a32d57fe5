/*
 * Sends a single version query and reports either the version or a heart-rate signal, depending on
 * the reply's request type. A low-battery status in long replies becomes an error message instead.
 * Timeouts are not acted on, and failures while parsing go to callback.error as text.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.DeviceStatusCommand;
import t9.library.util.Logger;

/**
 * 查询设备版本
 */
public class DeviceVersionQuery extends BaseConnector {
    private DeviceStatusCommand commander;

    public DeviceVersionQuery(Context context, BleDeviceManager deviceManager, BleCallback callback) {
        super(context, callback);
        commander = new DeviceStatusCommand(context, deviceManager);
    }

    @Override
    public void onTransferred(BLETransfer response) {
        super.onTransferred(currentTransfer);

        try {
            // Only replies longer than ten characters are checked. Characters 8 and 9 hold a
            // status code, and "a0" turns the reply into a low-battery error.
            if (response.data.length() > 10) {
                String statusCode = response.data.substring(8, 10);
                if (statusCode.equals("a0")) { //存在获取电池电量状态
                    callback.error("电池电量过低，请充电后再试");
                } else {
                    parseVersionOrHeartRate(response);
                }
            } else {
                parseVersionOrHeartRate(response);
            }
        } catch (Exception e) {
            e.printStackTrace();

            callback.error(e.toString());
        }
    }

    @Override
    public void onConnectedState(boolean connected) {
        callback.connected(connected);
    }

    @Override
    public void start() {
        queryDeviceVersion();
    }

    @Override
    public void onTransfer(BLETransfer transfer) {

    }

    /**
     * 查询设备版本号
     */
    public void queryDeviceVersion() {
        Logger.debug("发出版本查询指令-getDeviceVersion");

        currentTransfer = commander.queryVersion();

        timeout.write(currentTransfer);
    }

    private void parseVersionOrHeartRate(BLETransfer response) {
        switch (response.requestType) {
            case 102:

                // The first two reply characters are read as a decimal version, for example
                // "30..." gives 30.
                int version = Integer.valueOf(response.data.substring(0, 2));

                Logger.debug("jdoe-RequestType.DEVICE_VERSION-" + response.data);

                callback.receivedBraceletVersion(version);
                break;
            case 4001:

                Logger.debug("jdoe-RequestType.HEART_RATE—" + response.data);

                // A heart-rate reply only signals the callback, and none of its data is passed on.
                callback.receivedHeartRate();
                break;
        }
    }
}
