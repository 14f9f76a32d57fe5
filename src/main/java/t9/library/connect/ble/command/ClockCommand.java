/*
 * Builds frames that start with A627, for the two mode settings and a clock sync. Each method
 * converts a hex string to bytes and passes it with a freshly coded BLETransfer to the manager. It
 * returns that same transfer to the caller. syncDateTime reads the current local time and packs
 * the year, month, day, hour, minute, second and weekday as hex.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import java.util.Calendar;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;

public class ClockCommand extends BaseCommand {

    public ClockCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }


    public BLETransfer setClockModeA() {//设置27模式为A模式
        String cmd = "A6270A";
        byte[] commond = ConvertUtils.hexToBytes(cmd);
        BLETransfer transfer = new BLETransfer(1003);
        sendTransfer(transfer, commond);
        return transfer;
    }

    public BLETransfer setClockModeB() {//设置27模式为B模式
        String cmd = "A6270B";
        byte[] commond = ConvertUtils.hexToBytes(cmd);
        BLETransfer transfer = new BLETransfer(1002);
        sendTransfer(transfer, commond);
        return transfer;
    }


    public BLETransfer syncDateTime() {//同步系统时间
        // A62701 heads the time frame, and the date and time fields follow in the order appended
        // below.
        StringBuilder sb = new StringBuilder("A62701");
        Calendar now = Calendar.getInstance();
        //添加年
        String year = String.valueOf(Integer.toHexString(now.get(Calendar.YEAR)));
        int l = year.length();
        // The year's hex text is split so its last two digits go first and the remaining higher
        // digits follow, padded, putting the low byte before the high byte.
        year = year.substring(l - 2, l).toUpperCase() + ConvertUtils.padSingleDigit(year.substring(0, l - 2)).toUpperCase();

        //月
        String month = ConvertUtils.padSingleDigit(Integer.toHexString(now.get(Calendar.MONTH) + 1)).toUpperCase();
        //day
        String day = ConvertUtils.padSingleDigit(Integer.toHexString(now.get(Calendar.DAY_OF_MONTH))).toUpperCase();
        //hour
        String hour = ConvertUtils.padSingleDigit(Integer.toHexString(now.get(Calendar.HOUR_OF_DAY))).toUpperCase();
        //minute
        String minute = ConvertUtils.padSingleDigit(Integer.toHexString(now.get(Calendar.MINUTE))).toUpperCase();
        //second
        String second = ConvertUtils.padSingleDigit(Integer.toHexString(now.get(Calendar.SECOND))).toUpperCase();
        //week，Monday is 0 and Sunday is 6
        int week = now.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Sunday becomes 7 and the other days drop
        // by one, and then every value drops once more. Wednesday (4) becomes 3 and then 2.
        if (week == 1) {
            week = 7;
        } else {
            week -= 1;
        }
        week -= 1;
        // Unlike the other fields, the weekday is a plain int padded with padTwoDigits rather than
        // hex text.
        sb.append(year).append(month).append(day).append(hour).append(minute).append(second).append(ConvertUtils.padTwoDigits(week));

        String data = sb.toString();
        byte[] commond = ConvertUtils.hexToBytes(data);
        BLETransfer transfer = new BLETransfer(1001);
        sendTransfer(transfer, commond);
        return transfer;
    }
}
