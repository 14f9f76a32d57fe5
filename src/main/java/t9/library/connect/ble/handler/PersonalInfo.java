/*
 * Writes the user profile to the bracelet as a chain of steps, each sent when the previous step's
 * reply arrives. The order is weight (302), gender (303), walk stride (304), run stride (305),
 * calorie goal in modes 0 then 1 (306), then three time syncs at indices 0 to 2 (103). After the
 * last sync, the callback receives the stored values. setUserProfile stores the values and starts
 * the chain, and onTransfer resends a timed-out step from the same stored fields until the retry
 * limit.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.ConfigCommand;
import t9.library.util.Logger;

/**
 * 同步个人信息
 */
public class PersonalInfo extends BaseConnector {
    private ConfigCommand commander;

    /**
     * The defaults are sent if start runs before setUserProfile. Gender 1 is male and 0 is female.
     */
    private int weight = 50;// 默认50
    private int gender = 1;// 默认男
    private int walkRange = 70;// 默认70
    private int runRange = 100;// 默认100

    public PersonalInfo(Context context, BleDeviceManager deviceManager, BleCallback callback) {
        super(context, callback);
        commander = new ConfigCommand(context, deviceManager);
    }

    @Override
    public void onTransferred(BLETransfer response) {
        super.onTransferred(response);

        if (response.requestType == 302) {
            Logger.debug("设置体重成功");
            callback.receivedSetWeight(weight);
            //设置性别，1为男，0为女
            currentTransfer = commander.setGender(gender);

            timeout.write(currentTransfer);
        } else if (response.requestType == 303) {
            Logger.debug("设置性别成功");
            callback.receivedSetGender(gender);
            //设置走路步幅
            currentTransfer = commander.setWalkRange(walkRange);

            timeout.write(currentTransfer);
        } else if (response.requestType == 304) {
            Logger.debug("设置走路步幅成功");
            callback.receivedSetWalkRange(walkRange);
            //设置跑步步幅
            currentTransfer = commander.setRunRange(runRange);

            timeout.write(currentTransfer);
        } else if (response.requestType == 305) {
            Logger.debug("设置跑步步幅成功");
            callback.receivedSetRunRange(runRange);
            // The calorie goal is sent twice, and the mode argument comes back as the reply's
            // index.
            sendCalorieGoal(0);
        } else if (response.requestType == 306) {
            Logger.debug("设置目标卡路里成功" + response.index);

            // Index 0 means mode 0 was just acknowledged, so mode 1 follows. Any other index ends
            // the calorie step and starts time sync at 0.
            if (response.index == 0) {
                sendCalorieGoal(1);
            } else {
                callback.receivedSetCalories();
                //开始同步时间
                currentTransfer = commander.syncTime(0);

                timeout.write(currentTransfer);
            }
        } else if (response.requestType == 103) {
            Logger.debug("设置时间成功" + response.index);

            //检查是否所有同步都执行完毕
            if (response.index == 2) {
                // Gender is turned back into the text form that setUserProfile accepts.
                String genderText = gender == 1 ? "男" : "女";
                callback.receivedAlarmTimeSync(weight, genderText, walkRange, runRange);
            } else {
                // The increment changes the reply's index and requests the next sync, so indices
                // 0, 1 and 2 are sent before the chain ends.
                currentTransfer = commander.syncTime(++response.index);

                timeout.write(currentTransfer);
            }
        }
    }

    @Override
    public void onConnectedState(boolean connected) {
        callback.connected(connected);
    }

    @Override
    @Deprecated
    public void start() {
        //设置体重
        currentTransfer = commander.setWeight(weight);

        timeout.write(currentTransfer);
    }

    @Override
    public void onTransfer(BLETransfer transfer) {
        // At the retry limit, or with no step in flight, the transfer goes to callback.delayed
        // instead of being resent.
        if (currentTransfer == null || checkRetryLimit()) {
            callback.delayed(transfer);
            return;
        }

        switch (transfer.requestType) {
            case 103:
                Logger.debug("写入超时，重新同步时间");
                currentTransfer = commander.syncTime(transfer.index);
                break;
            case 302:
                Logger.debug("写入超时，重新设置体重");
                currentTransfer = commander.setWeight(weight);
                break;
            case 303:
                Logger.debug("写入超时，重新设置性别");
                currentTransfer = commander.setGender(gender);
                break;
            case 304:
                Logger.debug("写入超时，重新设置走路步幅");
                currentTransfer = commander.setWalkRange(walkRange);
                break;
            case 305:
                Logger.debug("写入超时，重新设置跑步步幅");
                currentTransfer = commander.setRunRange(runRange);
                break;
            case 306:
                Logger.debug("写入超时，重新设置目标卡路里");
                // The timed-out transfer's index is the mode it carried, so the same mode is
                // resent.
                sendCalorieGoal(transfer.index);
                break;
        }

        timeout.write(currentTransfer);
    }

    public void sendCalorieGoal(int mode) {
        // The goal calories are read from the user object on every send, including retries, so a
        // change between tries is picked up.
        float calories = user.getGoalCalories();

        currentTransfer = commander.setCalorieGoal(calories, weight, mode);

        timeout.write(currentTransfer);
    }

    /**
     * 设置用户信息
     *
     * @param weight    体重
     * @param gender    性别
     * @param walkRange 走路步幅
     * @param runRange  跑步步幅
     */
    public void setUserProfile(int weight, String gender, int walkRange, int runRange) {
        this.weight = weight;
        // Any text other than "男" is stored as 0, including an empty string. A null gender throws
        // NullPointerException.
        this.gender = gender.equals("男") ? 1 : 0;
        this.walkRange = walkRange;
        this.runRange = runRange;

        // Storing the values before start makes the whole chain, and any retries, use them.
        start();
    }
}
