/*
 * Builds FF-headed frames that write personal settings: weight, calorie goal, gender and the walk
 * and run ranges. Numbers are turned into decimal digit text and split into two-digit pairs, low
 * pair first. These pairs are placed in the hex string, so each byte holds two decimal digits.
 * Each method sends its frame through sendTransfer and returns the coded BLETransfer.
 */
package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.util.ConvertUtils;

public class ConfigCommand extends CommonCommand {
    public ConfigCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    public BLETransfer setWeight(float weight) {//设置体重
        // The cast applies before the % and /, so the fraction is dropped first. 65.7 gives x1 65
        // and y1 0, and the frame is FF11 followed by the 65 pair and then the 0 pair, low pair
        // first.
        int x1 = (int) weight % 100;
        int y1 = (int) weight / 100;
        String head = "FF11";
        String data = head + ConvertUtils.padSingleDigit(String.valueOf(x1)) + ConvertUtils.padSingleDigit(String.valueOf(y1));
        BLETransfer transfer = new BLETransfer(302);
        sendTransfer(transfer, ConvertUtils.hexToBytes(data));
        return transfer;
    }

    public BLETransfer setCalorieGoal(float calories, int weight, int type) {
        // The scaled value is left-padded to six digits and split into three pairs. 12345 becomes
        // 012345, giving low 45, middle 23 and top 01.
        String stepTarget = String.valueOf(ConvertUtils.toScaledInt(calories, weight));
        while (stepTarget.length() < 6) {
            stepTarget = "0" + stepTarget;
        }
        String lowPair = stepTarget.substring(4, 6);
        String middlePair = stepTarget.substring(2, 4);
        String topPair = stepTarget.substring(0, 2);
        String lowFrame = "FF15" + lowPair + middlePair;
        String topFrame = "FF16" + topPair + "00";

        String frame = null;
        // Only type 0 sends the low frame (FF154523 in the example above); any other type sends
        // the top frame (FF160100). The type is also stored in the transfer.
        if (type == 0) {
            frame = lowFrame;
        } else {
            frame = topFrame;
        }

        BLETransfer transfer = new BLETransfer(306, type);
        sendTransfer(transfer, ConvertUtils.hexToBytes(frame));
        return transfer;
    }

    /**
     * This mapping is the reverse of setLongSitReminder: gender 1 sends 0000, anything else sends
     * 0100.
     */
    public BLETransfer setGender(int gender) {//设置性别
        byte[] commond = null;
        String header = "FF1A";
        String tail = "0000";
        String tail1 = "0100";
        if (gender == 1) {
            commond = ConvertUtils.hexToBytes(header + tail);
        } else {
            commond = ConvertUtils.hexToBytes(header + tail1);
        }
        BLETransfer transfer = new BLETransfer(303);
        sendTransfer(transfer, commond);
        return transfer;
    }

    public BLETransfer setWalkRange(int value) {
        String Target = String.valueOf(value);
        // Padding to four digits keeps both substrings in range for values below 10000. 850
        // becomes 0850, which is sent as FF135008.
        while (Target.length() < 4) {
            Target = "0" + Target;
        }
        String xTarget = Target.substring(2, 4);
        String yTarget = Target.substring(0, 2);

        String target = "FF13" + xTarget + yTarget;

        BLETransfer transfer = new BLETransfer(304);

        sendTransfer(transfer, ConvertUtils.hexToBytes(target));
        return transfer;
    }

    /**
     * Same layout as setWalkRange under header FF14, so 1200 gives FF140012.
     */
    public BLETransfer setRunRange(int value) {
        String Target = String.valueOf(value);
        while (Target.length() < 4) {
            Target = "0" + Target;
        }
        String xTarget = Target.substring(2, 4);
        String yTarget = Target.substring(0, 2);

        String target = "FF14" + xTarget + yTarget;

        BLETransfer transfer = new BLETransfer(305);

        sendTransfer(transfer, ConvertUtils.hexToBytes(target));
        return transfer;
    }
}
