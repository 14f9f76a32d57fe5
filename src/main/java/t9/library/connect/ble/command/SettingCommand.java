/*
 * Builds frames for the long-sit reminder, the alarm times and on/off flags, and the sport
 * animation, plus their query frames. Alarm time and preset queries read fixed headers and frames
 * from BleCommands, indexed by alarm id or type. setAlarmStatus writes the new flag into the
 * caller's list and then packs the whole list into two bitmask bytes. Every method sends through
 * sendTransfer and returns the coded BLETransfer.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import java.util.List;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleCommands;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class SettingCommand extends CommonCommand {
    public SettingCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    /**
     * Only status 1 sends the 01 flag. Any other value sends 00, while transfer.requestValue keeps the raw
     * status.
     */
    public BLETransfer setLongSitReminder(int status) {//设置久坐提醒
        byte[] commond = null;
        BLETransfer transfer = new BLETransfer(208);
        transfer.requestValue = status;
        if (status == 1) {
            commond = ConvertUtils.hexToBytes("FF180100");
        } else {
            commond = ConvertUtils.hexToBytes("FF180000");
        }
        sendTransfer(transfer, commond);
        return transfer;
    }

    /**
     * alarmId indexes BleCommands.alarmTimeHeaders, so an id outside that array throws before anything
     * is sent.
     */
    public BLETransfer setAlarmTime(int alarmId, int hour, int minute) {
        byte[] commond = null;
        //起始位
        String header = BleCommands.alarmTimeHeaders[alarmId];
        //分钟
        String minuteText = ConvertUtils.padTwoDigits(minute);
        //小时
        String hourText = ConvertUtils.padTwoDigits(hour);

        // The frame carries the minute before the hour.
        String data = header + minuteText + hourText;
        // The transfer carries alarmId so the reply can be tied to the alarm that was set.
        BLETransfer transfer = new BLETransfer(203, alarmId);
        commond = ConvertUtils.hexToBytes(data);
        sendTransfer(transfer, commond);
        return transfer;
    }

    public BLETransfer setAlarmStatus(List<Boolean> flags, int alarmId, boolean enabled) {//设置开关
        BLETransfer transfer = new BLETransfer(204, alarmId);
        transfer.requestValue = enabled ? 1 : 0;
        // The caller's list is changed in place, so it must be mutable and hold at least twelve
        // entries, or set and get throw.
        flags.set(alarmId, enabled);
        StringBuilder sb = new StringBuilder();
        StringBuilder s = new StringBuilder();
        s.append("0000");
        // Flags 7 down to 0 fill the first byte, most significant bit first, so flag 0 is the
        // lowest bit. The second byte is 0000 followed by flags 11 down to 8.
        for (int i = 0; i < 8; i++) {
            sb.append(flags.get(7 - i) ? "1" : "0");
        }
        for (int i = 0; i < 4; i++) {
            s.append(flags.get(11 - i) ? "1" : "0");
        }
        String byte3_4a = sb.toString();
        String byte3_4b = s.toString();
        String header = "FF17";
        String code = ConvertUtils.binaryToHex(byte3_4a);
        String code2 = ConvertUtils.binaryToHex(byte3_4b);

        // With only flags 0 and 9 on, the bits are 00000001 and 00000010, giving FF170102.
        String data = header + code + code2;
        Logger.debug("闹钟设置命令：" + byte3_4a + "--" + byte3_4b + "---" + data);
        byte[] commond = ConvertUtils.hexToBytes(data);
        sendTransfer(transfer, commond);
        return transfer;
    }

    public BLETransfer setSportAnimation(int status) {
        byte[] commond = null;
        String header = "FF1C";
        BLETransfer transfer = new BLETransfer(206);
        transfer.requestValue = status;
        // Only status 1 sends 0100 after FF1C. Any other value sends 0000, while requestValue
        // keeps the raw status.
        if (status == 1) {
            commond = ConvertUtils.hexToBytes(header + "0100");
        } else {
            commond = ConvertUtils.hexToBytes(header + "0000");
        }
        sendTransfer(transfer, commond);
        return transfer;
    }

    public BLETransfer queryAlarmStatus() {
        // Three header bytes plus a suffix byte, so this sends 00003C02.
        String commond = "00003C";
        BLETransfer transfer = new BLETransfer(202);
        commond += "02";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    /**
     * type indexes BleCommands.alarmTimeQueries, and the stored bytes are sent as the whole frame.
     */
    public BLETransfer selectPreset(int type) {
        BLETransfer transfer = new BLETransfer(201, type);
        sendTransfer(transfer, BleCommands.alarmTimeQueries.get(type));
        return transfer;
    }

    /**
     * Alias for selectPreset, so index must be a valid position in BleCommands.alarmTimeQueries.
     */
    public BLETransfer queryAlarmTime(int index) { return selectPreset(index); }

    public BLETransfer queryLongSitStatus() {
        String commond = "00003F";
        BLETransfer transfer = new BLETransfer(207);
        commond += "01";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    public BLETransfer querySportAnimation() {
        String commond = "00003A";
        BLETransfer transfer = new BLETransfer(205);
        commond += "01";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }
}
