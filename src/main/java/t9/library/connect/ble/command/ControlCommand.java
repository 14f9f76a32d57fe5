/*
 * Sends a device control frame built from an integer command, and a firmware version query. Each
 * method encodes its hex text, sends it with a coded BLETransfer through sendTransfer, logs it and
 * returns the transfer.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class ControlCommand extends CommonCommand {
    public ControlCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    public BLETransfer sendControlCommand(int cmd) {
        StringBuilder sb = new StringBuilder();
        String hexCmd = ConvertUtils.toHexUpper(cmd);
        // The command's hex goes after FF80 as four digits, high byte first, so cmd 10 gives
        // FF80000A.
        sb.append("FF").append("80").append(ConvertUtils.padLeftZeros(hexCmd, 4));
        Logger.debug("发送的命令是-" + sb.toString());
        byte[] command = ConvertUtils.hexToBytes(sb.toString());
        BLETransfer transfer = new BLETransfer(105);
        sendTransfer(transfer, command);
        return transfer;
    }

    // 查询固件版本
    public BLETransfer queryFirmwareVersion() {
        // These are the same bytes and code 102 that queryVersion sends, written as one literal.
        byte[] command = ConvertUtils.hexToBytes("00000201");
        BLETransfer transfer = new BLETransfer(102);
        sendTransfer(transfer, command);
        Logger.debug("启动手环版本查询00000201");
        return transfer;
    }
}
