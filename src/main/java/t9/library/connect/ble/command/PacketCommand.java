/*
 * Builds A627 frames for reading small packets, clearing today's data and preparing a sync. It
 * also adds aliases for the inherited ClockCommand methods. readPacket converts a zero-based
 * packet index into the device's one-based packet number. It sends that number as two bytes, low
 * byte first.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

/**
 * DESCRIPTION: 小包读取命令管理器
 */
public class PacketCommand extends ClockCommand {
    public PacketCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    public BLETransfer readPacket(int packetId) {//读取包
        packetId = packetId + 1;//包从1开始，下标从0
        // Index 299 becomes 300, whose hex is 12c, padded to 012c. The frame is then A627142C01
        // after hex decoding.
        String len = ConvertUtils.padLeftZeros(Integer.toHexString(packetId), 4);
        StringBuilder sb = new StringBuilder("A62714");
        sb.append(len.substring(2, 4)).append(len.substring(0, 2));
        Logger.debug("读取小包命令：" + sb);
        byte[] data = ConvertUtils.hexToBytes(sb.toString());
        BLETransfer transfer = new BLETransfer(1005);
        // The transfer records the one-based number that was sent, not the index the caller
        // passed.
        transfer.index = packetId;
        sendTransfer(transfer, data);
        return transfer;
    }

    public BLETransfer clearTodayData(String data) {
        // The caller's text is appended as is after A62715, so it must already be valid hex.
        byte[] command = ConvertUtils.hexToBytes("A62715" + data);
        BLETransfer transfer = new BLETransfer(1006);
        sendTransfer(transfer, command);
        Logger.debug("清除当天数据命令：");
        return transfer;
    }

    public BLETransfer prepareRead() { return prepareSync(); }

    /**
     * Despite the name, this sends the A6270B mode frame with code 1002.
     */
    public BLETransfer getDeviceTime() { return setClockModeB(); }

    public BLETransfer setDeviceTime() { return syncDateTime(); }

    public BLETransfer prepareSync() {
        byte[] command = ConvertUtils.hexToBytes("A62713");
        BLETransfer transfer = new BLETransfer(1004);
        sendTransfer(transfer, command);
        Logger.debug("准备同步命令：A62713");
        return transfer;
    }

}
