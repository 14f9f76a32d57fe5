/*
 * Reads a bracelet's settings in a fixed chain and accepts single setting writes, caching alarm
 * data between them. start clears the caches and asks for the long-sit status (207). Its reply
 * triggers a version query (102). Version 32 or above then reads the sport-animation status (205)
 * before the alarms; lower versions go straight to the alarms. Alarm times (201) are read one
 * index at a time from 0 to 11, then the alarm switch bits (202) are read. The public setters send
 * one write each, and the matching ack (203, 204, 206, 208) updates the cache or notifies the
 * callback. onTransfer resends the request for a timed-out type until the retry limit.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.SettingCommand;
import t9.library.connect.ble.parser.SwitchParser;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class BraceletSettings extends BaseConnector {
    private SettingCommand commander;
    /**
     * Alarm times in read order, so list position matches alarm index. setAlarmTime acks overwrite
     * entries in place.
     */
    private List alarmTimes;
    /**
     * Alarm on/off flags parsed from the switch bits. The whole list is passed to each
     * setAlarmStatus command.
     */
    private List alarmStatuses;
    /**
     * hour and minute keep the last requested alarm time, so a retry and the ack can rebuild it
     * without the caller.
     */
    private int hour;
    private int minute;

    public BraceletSettings(Context context, BleDeviceManager deviceManager, BleCallback callback) {
        super(context, callback);

        commander = new SettingCommand(context, deviceManager);
        alarmTimes = new ArrayList();
        alarmStatuses = new ArrayList();
    }

    @Override
    public void onTransferred(BLETransfer response) {
        super.onTransferred(response);

        switch (response.requestType) {
            case 102:
                parseBraceletVersion(response);
                break;
            case 201:
                parseAlarmTime(response);
                break;
            case 202:
                parseAlarmStatus(response);
                break;
            case 203:
                onSetAlarmTimeAck(response);
                break;
            case 204:
                onSetAlarmStatusAck(response);
                break;
            case 205://查询运动动画显示
                parseSportAnimationStatus(response);
                break;
            case 206://设置运动动画显示
                onSetSportAnimationAck(response);
                break;
            case 207://查询久坐提醒
                parseLongSitStatus(response);
                break;
            case 208://设置久坐提醒
                onSetLongSitAck(response);
                break;
        }

    }

    @Override
    public void onConnectedState(boolean connected) {
        callback.connected(connected);

        // Every reconnect restarts the full read chain, which also empties both alarm caches.
        if (connected) start();
    }

    @Override
    public void start() {
        // The caches are cleared first, because parseAlarmTime and parseAlarmStatus only append
        // and would otherwise duplicate entries on a second run.
        reset();

        pause();
        currentTransfer = commander.queryLongSitStatus();
        timeout.write(currentTransfer);
    }

    @Override
    public void onTransfer(BLETransfer transfer) {
        // At the retry limit, or before any request has been sent, the timed-out transfer goes to
        // the callback instead of being resent.
        if (currentTransfer == null || checkRetryLimit()) {
            callback.delayed(transfer);
            return;
        }

        switch (transfer.requestType) {
            case 102:
                Logger.debug("写入超时，重新读取手环版本号");
                currentTransfer = commander.queryVersion();
                break;
            case 201:
                Logger.debug("写入超时，重新读取闹铃时间信息");
                // The timed-out transfer's index is reused, so the alarm read resumes at the same
                // slot rather than at 0.
                currentTransfer = commander.queryAlarmTime(transfer.index);
                break;
            case 202:
                Logger.debug("写入超时，重新读取闹铃开关状态");
                currentTransfer = commander.queryAlarmStatus();
                break;
            case 203:
                Logger.debug("写入超时，重新设置闹铃时间");
                currentTransfer = commander.setAlarmTime(transfer.index, hour, minute);
                break;
            case 204:
                Logger.debug("写入超时，重新设置闹铃开关状态");
                // requestValue 1 means on, and any other value means off.
                boolean on = (transfer.requestValue == 1 ? true : false);
                currentTransfer = commander.setAlarmStatus(alarmStatuses, transfer.index, on);
                break;
            case 205:
                Logger.debug("写入超时，重新读取运动动画显示开关状态");
                currentTransfer = commander.querySportAnimation();
                break;
            case 206:
                Logger.debug("写入超时，重新设置运动动画显示开关状态");
                currentTransfer = commander.setSportAnimation(transfer.requestValue);
                break;
            case 207:
                Logger.debug("写入超时，重新读取久坐提醒开关状态");
                currentTransfer = commander.queryLongSitStatus();
                break;
            case 208:
                Logger.debug("写入超时，重新设置久坐提醒开关状态");
                currentTransfer = commander.setLongSitReminder(transfer.requestValue);
                break;
        }

        timeout.write(currentTransfer);
    }

    private void reset() {
        alarmTimes.clear();
        alarmStatuses.clear();

        // With currentTransfer null, onTransfer treats any timeout as delayed until a new request
        // is assigned.
        currentTransfer = null;
    }

    /**
     * 解析手环版本号
     *
     * @param response 手环响应
     */
    private void parseBraceletVersion(BLETransfer response) {
        int version = Integer.valueOf(response.data.substring(0, 2));

        Logger.debug("手环版本:" + response.data);

        callback.receivedBraceletVersion(version);

        // The version decides the next step. For example, version 31 skips the sport-animation
        // query and reads alarm 0, while 32 reads sport animation first.
        if (version < 32) { //手环低于32版本,从第0个闹钟开始读取闹钟时间
            currentTransfer = commander.queryAlarmTime(0);

        } else {//如果手环版本高于或等于32版本
            currentTransfer = commander.querySportAnimation();
        }

        timeout.write(currentTransfer);
    }

    /**
     * 解析闹钟时间
     *
     * @param response 手环响应
     */
    private void parseAlarmTime(BLETransfer response) {
        Logger.debug("收到闹钟数据时间：" + response.data);

        String time = SwitchParser.reverseBytePair(response.data);

        alarmTimes.add(time);

        // Indices 0 to 10 request the next slot, and index 11 ends the loop, so twelve alarms are
        // read. The increment also changes the reply object's index.
        if (response.index < 11) {
            currentTransfer = commander.queryAlarmTime(++response.index);
        } else if (response.index == 11) {
            // The callback receives the cached list itself, not a copy.
            callback.receivedAlarmTime(alarmTimes);

            currentTransfer = commander.queryAlarmStatus();
        }

        timeout.write(currentTransfer);
    }

    /**
     * 解析闹钟状态
     *
     * @param response 手环响应
     */
    private void parseAlarmStatus(BLETransfer response) {
        // The parsed bits are appended, which relies on reset having emptied the list. No further
        // request is sent, so this ends the read chain.
        alarmStatuses.addAll(SwitchParser.parseSwitchBits(response.data));

        callback.receivedAlarmStatus(alarmStatuses);
    }

    /**
     * 响应设置闹钟时间确认
     *
     * @param transfer 数据传送
     */
    private void onSetAlarmTimeAck(BLETransfer transfer) {
        String time = ConvertUtils.padTwoDigits(hour) + ":" + ConvertUtils.padTwoDigits(minute);

        // List.set needs the alarm times to have been read. On an empty cache it throws
        // IndexOutOfBoundsException.
        alarmTimes.set(transfer.index, time);

        // The hour and minute reported are the stored fields, so a second setAlarmTime sent before
        // this ack would be reported instead.
        callback.receivedSetAlarmTime(transfer.index, hour, minute);
    }

    /**
     * 响应设置闹钟开关确认
     *
     * @param transfer 数据传送
     */
    private void onSetAlarmStatusAck(BLETransfer transfer) {
        boolean on = (transfer.requestValue == 1 ? true : false);

        // As with alarm times, this needs the status list to hold an entry at the index.
        alarmStatuses.set(transfer.index, on);

        callback.receivedSetAlarmStatus(transfer.index, on);
    }

    /**
     * 响应设置运动动画显示开关状态确认
     *
     * @param transfer 数据传送
     */
    private void onSetSportAnimationAck(BLETransfer transfer) {
        // Success is reported as true for any ack, and the reply contents are not inspected.
        callback.receivedSetSportAnimation(true);
    }

    /**
     * 解析查询运动动画显示开关状态
     *
     * @param transfer 数据传送
     */
    private void parseSportAnimationStatus(BLETransfer transfer) {
        int status = Integer.valueOf(transfer.data.substring(0, 2));

        // Any nonzero status counts as on, so "01" gives true and "00" gives false.
        boolean on = (status == 0 ? false : true);

        Logger.debug("显示运动动画：" + status);

        callback.receivedSportAnimationStatus(on);

        // Both version branches reach alarm 0 here, so the alarm reads always follow.
        currentTransfer = commander.queryAlarmTime(0);

        timeout.write(currentTransfer);
    }

    /**
     * 响应设置长坐提醒开关状态确认
     *
     * @param transfer 数据传送
     */
    private void onSetLongSitAck(BLETransfer transfer) {
        callback.receivedSetLongSit(true);
    }

    /**
     * 解析查询长坐提醒开关状态
     *
     * @param transfer 数据传送
     */
    private void parseLongSitStatus(BLETransfer transfer) {
        int status = Integer.valueOf(transfer.data.substring(0, 2));

        boolean on = (status == 0 ? false : true);

        callback.receivedLongSitStatus(on);

        // The long-sit status is always read first, and the version query comes only after its
        // reply.
        currentTransfer = commander.queryVersion();

        timeout.write(currentTransfer);
    }

    /**
     * 设置闹钟时间
     *
     * @param index  指定第？个闹钟
     * @param hour   时
     * @param minute 分
     */
    public void setAlarmTime(int index, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

        // This write is independent of the read chain but shares currentTransfer with it, so a
        // write sent mid-chain replaces the request that retries would resend.
        currentTransfer = commander.setAlarmTime(index, hour, minute);

        timeout.write(currentTransfer);
    }

    /**
     * 设置闹钟开关状态
     *
     * @param index 指定第？个闹钟
     * @param on    开关
     */
    public void setAlarmStatus(int index, boolean on) {
        currentTransfer = commander.setAlarmStatus(alarmStatuses, index, on);

        timeout.write(currentTransfer);
    }

    /**
     * 设置运动动画显示开关状态
     *
     * @param on 开关
     */
    public void setSportAnimation(boolean on) {
        int status = on ? 1 : 0;

        currentTransfer = commander.setSportAnimation(status);

        timeout.write(currentTransfer);
    }

    /**
     * 设置久坐提醒开关状态
     *
     * @param on 开关
     */
    public void setLongSitReminder(boolean on) {
        int status = on ? 1 : 0;

        currentTransfer = commander.setLongSitReminder(status);

        timeout.write(currentTransfer);
    }
}
