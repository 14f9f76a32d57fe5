/*
 * Reads a pedometer's bind data over BLE and reports a group id from it. start sends the read
 * command and schedules its timeout. A reply with code 1003 is turned into the group id, and
 * onTransfer resends the same read after a write timeout unless the retry check stops it.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.ExtendedClockCommand;

public class PedometerBindHandler extends BaseConnector {

    private ExtendedClockCommand pedometerSender;

    public PedometerBindHandler(Context context, BleDeviceManager mgr, BleCallback callback) {
        super(context, callback);
        this.pedometerSender = new ExtendedClockCommand(context, mgr);
    }

    /**
     * Takes the two-character fields at offsets 24 and 26 and puts them in reverse order. For
     * example, "AB" then "12" gives "12AB". The data must be at least 28 characters long, or
     * substring throws.
     */
    private void handlePedometerBind(BLETransfer transfer) {
        String raw = transfer.data;
        String part1 = raw.substring(24, 26);
        String part2 = raw.substring(26, 28);
        String groupId = part2 + part1;
        this.callback.receivedPedometerBind(groupId);
    }

    @Override
    public void onTransferred(BLETransfer transfer) {
        super.onTransferred(this.currentTransfer);
        if (transfer.requestType == 1003) {
            this.handlePedometerBind(transfer);
        }
    }

    @Override
    public void onConnectedState(boolean connected) {
        this.callback.connected(connected);
    }

    @Override
    public void start() {
        this.currentTransfer = this.pedometerSender.readPedometerBind();
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * 写入超时后重新发送对应命令
     */
    @Override
    public void onTransfer(BLETransfer transfer) {
        // When there is no pending command or checkRetryLimit returns true, the transfer is handed
        // to callback.delayed and nothing is resent.
        if (this.currentTransfer == null || this.checkRetryLimit()) {
            this.callback.delayed(transfer);
            return;
        }
        if (transfer.requestType == 1003) {
            this.currentTransfer = this.pedometerSender.readPedometerBind();
        }
        this.timeout.schedule(this.currentTransfer);
    }
}
