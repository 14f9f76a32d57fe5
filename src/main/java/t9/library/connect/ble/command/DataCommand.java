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

    public BLETransfer readBufferTime(int type) {
        BLETransfer transfer = new BLETransfer(403, type);
        sendTransfer(transfer, BleCommands.notifyUuids.get(type));
        return transfer;
    }

    /**
     * Returns null without sending when partitionId is outside indexs, so callers must check for
     * null.
     */
    public BLETransfer readMotionData(List<Integer> indexs, int partitionId, int totals) {
        BLETransfer transfer = null;
        if (indexs.size() <= partitionId) {
            transfer = null;
        } else {
            transfer = new BLETransfer(406, partitionId, totals);
            // The index and totals are appended as unpadded decimals, so each must be one digit to
            // keep a four-byte frame. Index 3 with totals 5 gives FF000305.
            String cmds = "FF";//前两位
            cmds += "000";
            cmds += indexs.get(partitionId);
            cmds += "0";
            cmds += totals;
            Logger.debug("读取运动数据命令：" + cmds);
            sendTransfer(transfer, ConvertUtils.hexToBytes(cmds));
        }
        return transfer;
    }

    /**
     * There is no bounds check here, so a partitionId outside indexs throws from get.
     */
    public BLETransfer readMinuteData(List<Integer> indexs, int partitionId, int fromPacket, int totals) {
        BLETransfer transfer = new BLETransfer(409, partitionId);
        transfer.index = fromPacket;
        transfer.minute = totals;
        Logger.debug(transfer.minute + "");
        int addr = indexs.get(partitionId);
        StringBuilder builder = new StringBuilder();
        // totals goes out as four hex digits, high byte first. With addr 2 and totals 300 the
        // frame is FF82012C.
        String length = ConvertUtils.toHexUpper(totals);//读取包数
        length = ConvertUtils.padLeftZeros(length, 4);
        builder.append("FF").append("8").append(addr).append(length);
        Logger.debug("virgil-readMinuteData-command-" + builder.toString());
        sendTransfer(transfer, ConvertUtils.hexToBytes(builder.toString()));
        return transfer;
    }

    public BLETransfer readSleepData(List<Integer> indexs, int partitionId, int totals) {
        BLETransfer transfer = null;
        if (indexs.size() <= partitionId) {
            transfer = null;
        } else {
            transfer = new BLETransfer(407, partitionId, totals);
            // Same layout as readMotionData with FF in place of 00, so index 1 with totals 4 gives
            // FFFF0104.
            String cmds = "FF";//前两位
            cmds += "FF";
            cmds += "0";
            cmds += indexs.get(partitionId);
            cmds += "0";
            cmds += totals;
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
     * There is no bounds check on partitionId, and addr and totals must each be single digits.
     * With addr 2 and totals 3 the frame is FFEE0203.
     */
    public BLETransfer readMinuteFlag(List<Integer> indexs, int partitionId, int totals) {
        BLETransfer transfer = new BLETransfer(408, partitionId, totals);
        int addr = indexs.get(partitionId);
        StringBuilder builder = new StringBuilder();
        builder.append("FF").append("EE0").append(addr).append("0").append(totals);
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
