package t9.library.connect.ble.command;

import android.content.Context;

import java.util.List;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleCommands;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class DataCommand extends CommonCommand {

    public DataCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    public BLETransfer readBufferTime(int buffer) {
        BLETransfer transfer = new BLETransfer(403, buffer);
        sendTransfer(transfer, BleCommands.bufferTimeQueries.get(buffer));
        return transfer;
    }

    /**
     * Returns null without sending when partitionId is outside bufferIndexes, so callers must check for
     * null.
     */
    public BLETransfer readMotionData(List<Integer> bufferIndexes, int partitionId, int packet) {
        BLETransfer transfer = null;
        if (bufferIndexes.size() <= partitionId) {
            transfer = null;
        } else {
            transfer = new BLETransfer(406, partitionId, packet);
            // The index and packet are appended as unpadded decimals, so each must be one digit to
            // keep a four-byte frame. Index 3 with packet 5 gives FF000305.
            String cmds = "FF";//前两位
            cmds += "000";
            cmds += bufferIndexes.get(partitionId);
            cmds += "0";
            cmds += packet;
            Logger.debug("读取运动数据命令：" + cmds);
            sendTransfer(transfer, ConvertUtils.hexToBytes(cmds));
        }
        return transfer;
    }

    /**
     * There is no bounds check here, so a partitionId outside bufferIndexes throws from get.
     */
    public BLETransfer readMinuteData(List<Integer> bufferIndexes, int partitionId, int fromPacket, int minute) {
        BLETransfer transfer = new BLETransfer(409, partitionId);
        transfer.index = fromPacket;
        transfer.minute = minute;
        Logger.debug(transfer.minute + "");
        int addr = bufferIndexes.get(partitionId);
        StringBuilder builder = new StringBuilder();
        // minute goes out as four hex digits, high byte first. With addr 2 and minute 300 the
        // frame is FF82012C.
        String length = ConvertUtils.toHexUpper(minute);//读取包数
        length = ConvertUtils.padLeftZeros(length, 4);
        builder.append("FF").append("8").append(addr).append(length);
        Logger.debug("virgil-readMinuteData-command-" + builder.toString());
        sendTransfer(transfer, ConvertUtils.hexToBytes(builder.toString()));
        return transfer;
    }

    public BLETransfer readSleepData(List<Integer> bufferIndexes, int partitionId, int packet) {
        BLETransfer transfer = null;
        if (bufferIndexes.size() <= partitionId) {
            transfer = null;
        } else {
            transfer = new BLETransfer(407, partitionId, packet);
            // Same layout as readMotionData with FF in place of 00, so index 1 with packet 4 gives
            // FFFF0104.
            String cmds = "FF";//前两位
            cmds += "FF";
            cmds += "0";
            cmds += bufferIndexes.get(partitionId);
            cmds += "0";
            cmds += packet;
            Logger.debug("读取睡眠数据命令：" + cmds);
            sendTransfer(transfer, ConvertUtils.hexToBytes(cmds));
        }
        return transfer;
    }

    public BLETransfer readSyncFlag() { return queryDataCount(); }

    public BLETransfer readBraceletVersion() { return queryVersion(); }

    public BLETransfer queryDataCount() {
        String commond = "000006";
        BLETransfer transfer = new BLETransfer(402);
        commond += "01";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    /**
     * There is no bounds check on partitionId, and addr and packet must each be single digits.
     * With addr 2 and packet 3 the frame is FFEE0203.
     */
    public BLETransfer readMinuteFlag(List<Integer> bufferIndexes, int partitionId, int packet) {
        BLETransfer transfer = new BLETransfer(408, partitionId, packet);
        int addr = bufferIndexes.get(partitionId);
        StringBuilder builder = new StringBuilder();
        builder.append("FF").append("EE0").append(addr).append("0").append(packet);
        Logger.debug("读取Flag命令：" + builder.toString());
        sendTransfer(transfer, ConvertUtils.hexToBytes(builder.toString()));
        return transfer;
    }

    public BLETransfer queryWalkRange() {
        String commond = "000033";
        BLETransfer transfer = new BLETransfer(404);
        commond += "02";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    public BLETransfer queryRunRange() {
        String commond = "000035";
        BLETransfer transfer = new BLETransfer(405);
        commond += "02";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }
}
