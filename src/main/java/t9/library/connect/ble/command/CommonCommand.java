/*
 * Builds the simple query and reset frames shared by every command subclass, plus a three-part
 * time sync. Each method encodes a hex string to bytes and sends it with a coded BLETransfer
 * through sendTransfer. It then returns that transfer. The time sync prepares three frames from
 * one clock reading and sends only the one selected by its part argument.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class CommonCommand extends BaseCommand {


    public CommonCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    /**
     * Query frames here are three header bytes followed by a one-byte suffix, so this sends
     * 00000D03.
     */
    public BLETransfer queryDeviceInfo() {
        String commond = "00000D";
        BLETransfer transfer = new BLETransfer(101);
        commond += "03";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    public BLETransfer queryVersion() {
        String commond = "000002";
        BLETransfer transfer = new BLETransfer(102);
        commond += "01";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    public BLETransfer clearData() {
        String commond = "FFFFFF";
        BLETransfer transfer = new BLETransfer(410);
        commond += "00";
        sendTransfer(transfer, ConvertUtils.hexToBytes(commond));
        return transfer;
    }

    /**
     * All three frames are rebuilt from a fresh clock reading on every call, but only the one at
     * index part is sent. Frames sent by separate calls may therefore come from different moments.
     */
    public BLETransfer setDateTimePart(int part) {//设置系统时间

        java.util.Calendar cl = Calendar.getInstance();// 取时间
        // Each field is decimal text placed in the hex string, so 45 seconds becomes the byte 0x45
        // rather than 0x2D.
        String Sec = ConvertUtils.padSingleDigit(String.valueOf(cl.get(Calendar.SECOND)));
        String Min = ConvertUtils.padSingleDigit(String.valueOf(cl.get(Calendar.MINUTE)));
        String Hour = ConvertUtils.padSingleDigit(String.valueOf(cl.get(Calendar.HOUR_OF_DAY)));
        String Day = ConvertUtils.padSingleDigit(String.valueOf(cl.get(Calendar.DATE)));
        String Month = ConvertUtils.padSingleDigit(String.valueOf(cl.get(Calendar.MONTH) + 1));
        // Keeps only the third and fourth digits of the four-digit year.
        String Year = String.valueOf(cl.get(Calendar.YEAR)).substring(2, 4);
        // Frame 0 carries minute and hour, frame 1 day and month, and frame 2 year and second.
        String timedata1 = "FF01" + Min + Hour;
        String timedata2 = "FF02" + Day + Month;
        String timedata3 = "FF03" + Year + Sec;
        Logger.debug(timedata1 + "--" + timedata2 + "--" + timedata3);
        List<byte[]> datas = new ArrayList<>();
        datas.add(ConvertUtils.hexToBytes(timedata1));
        datas.add(ConvertUtils.hexToBytes(timedata2));
        datas.add(ConvertUtils.hexToBytes(timedata3));
        BLETransfer transfer = new BLETransfer(103, part);
        // part must be 0, 1 or 2; other values throw from get after the transfer has been created
        // but before anything is sent.
        sendTransfer(transfer, datas.get(part));
        return transfer;
    }

    public BLETransfer syncTime(int part) { return setDateTimePart(part); }

}
