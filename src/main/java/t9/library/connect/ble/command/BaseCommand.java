/*
 * Base for the command builders: it keeps a Context through ContextHolder and a BleDeviceManager.
 * Each subclass hands a BLETransfer and its encoded frame to that manager through sendTransfer.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ContextHolder;

/**
 * DESCRIPTION: BLE设备命令管理器
 */
abstract public class BaseCommand extends ContextHolder {
    private BleDeviceManager sender;

    public BaseCommand(Context context, BleDeviceManager sender) {
        super(context);
        this.sender = sender;
    }

    protected void sendTransfer(BLETransfer transfer, byte[] data) {
        sender.onDataReceived(transfer, data);
    }
}
