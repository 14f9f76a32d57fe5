/*
 * Overrides queryDeviceInfo and queryVersion with the same frames and transfer codes that the
 * CommonCommand versions send. Callers therefore get identical bytes through either type.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;

/**
 * DESCRIPTION: BLE设备命令管理器
 */
public class DeviceCommand extends CommonCommand {
    public DeviceCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    @Override
    public BLETransfer queryDeviceInfo() {
        String commond = "00000D";
        BLETransfer transfer = new BLETransfer(101);
        commond += "03";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    @Override
    public BLETransfer queryVersion() {
        String commond = "000002";
        BLETransfer transfer = new BLETransfer(102);
        commond += "01";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }
}
