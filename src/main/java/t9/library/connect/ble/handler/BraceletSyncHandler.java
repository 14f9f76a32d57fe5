package t9.library.connect.ble.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.DataCommand;
import t9.library.connect.ble.model.SportBuffer;
import t9.library.connect.ble.model.HeartRate;
import t9.library.connect.ble.model.SportRecord;
import t9.library.connect.ble.parser.BleDataParser;
import t9.library.util.Logger;

public class BraceletSyncHandler extends BaseConnector {

    private int syncType = 0;
    private DataCommand commandSender;
    private TreeMap sportDataMap;
    private TreeMap sleepDataMap;
    private TreeMap minuteFlagMap;
    private TreeMap minuteDataMap;
    private List heartRateList;
    private int walkRange;
    private int runRange;
    private List dateList;
    private List bufferIndexList;
    private static boolean minuteDataDone = false;

    public BraceletSyncHandler(Context context, BleDeviceManager mgr, BleCallback callback) {
        super(context, callback);
        this.commandSender = new DataCommand(context, mgr);
        this.initLists();
    }

    /**
     * TreeMaps keep the per-day keys in string order for the callbacks.
     */
    private void initLists() {
        this.dateList = new ArrayList<>();
        this.bufferIndexList = new ArrayList<>();
        this.sportDataMap = new TreeMap();
        this.sleepDataMap = new TreeMap();
        this.minuteFlagMap = new TreeMap();
        this.minuteDataMap = new TreeMap();
        this.heartRateList = new ArrayList<>();
    }

    private void handleSyncFlag(BLETransfer bleLib) {
        boolean isEmpty = BleDataParser.isZeroFlag(bleLib.data);
        Logger.debug("手环Buffer是否清空标志位数据：" + bleLib.data);
        this.callback.receivedNeedSynchronise(isEmpty);
        // Only a zero flag starts the sync. Otherwise the callback is the only result and no
        // command is scheduled.
        if (isEmpty) {
            this.currentTransfer = this.commandSender.readStepPacket(0);
            this.timeout.schedule(this.currentTransfer);
        }
    }

    private void clearBuffers() {
        this.dateList.clear();
        this.bufferIndexList.clear();
        this.sportDataMap.clear();
        this.sleepDataMap.clear();
        this.minuteFlagMap.clear();
        this.minuteDataMap.clear();
        this.heartRateList.clear();
        this.currentTransfer = null;
    }

    private void handleBufferTime(BLETransfer bleLib) {
        BleDataParser.collectBufferInfo(this.dateList, this.bufferIndexList, bleLib);
        this.callback.receivedBufferTime(this.dateList);
        // Step packets 0 to 6 are read, seven in all, before the walk stride query.
        if (bleLib.position == 6) {
            this.currentTransfer = this.commandSender.queryHeartRate();
        } else {
            this.currentTransfer = this.commandSender.readStepPacket(++bleLib.position);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleWalkRange(BLETransfer bleLib) {
        // Walk stride is stored before sport packets are parsed, because parseSportData reads it
        // for index 0.
        this.walkRange = BleDataParser.parseLittleEndianShort(bleLib.data);
        Logger.debug("走路步幅：" + this.walkRange);
        this.callback.receivedWalkRange(this.walkRange);
        this.currentTransfer = this.commandSender.queryPressure();
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleRunRange(BLETransfer bleLib) {
        this.runRange = BleDataParser.parseLittleEndianValue(bleLib.data);
        Logger.debug("跑步步幅：" + this.runRange);
        this.callback.receivedRunRange(this.runRange);
        this.currentTransfer = this.commandSender.readMotionData(this.bufferIndexList, 0, 0);
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleSportData(BLETransfer bleLib) {
        Logger.debug("收到运动数据：" + bleLib.data);
        this.parseSportData(bleLib);
        int pos, idx;
        // Each position is read twice: index 0 is parsed with walkRange and index 1 with runRange.
        // With two buffers the reads run (0,0), (0,1), (1,0), (1,1), then sleep data starts.
        if (bleLib.position == this.bufferIndexList.size() - 1 && bleLib.index == 1) {
            this.callback.receivedSportData(this.sportDataMap);
            this.currentTransfer = this.commandSender.readSleepData(this.bufferIndexList, 0, 0);
        } else {
            pos = bleLib.index == 1 ? ++bleLib.position : bleLib.position;
            idx = bleLib.index != 0 ? 0 : 1;
            this.currentTransfer = this.commandSender.readMotionData(this.bufferIndexList, pos, idx);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleSleepData(BLETransfer bleLib) {
        Logger.debug("收到睡眠数据：" + bleLib.data);
        this.parseSleepData(bleLib);
        int pos, idx;
        // Sleep has eight packets per position (index 0 to 7), and the position advances only
        // after index 7.
        if (bleLib.position == this.bufferIndexList.size() - 1 && bleLib.index == 7) {
            this.callback.receivedSleepData(this.sleepDataMap);
            this.currentTransfer = this.commandSender.syncTime(0);
        } else {
            pos = bleLib.index == 7 ? ++bleLib.position : bleLib.position;
            idx = bleLib.index == 7 ? 0 : ++bleLib.index;
            this.currentTransfer = this.commandSender.readSleepData(this.bufferIndexList, pos, idx);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleTimeSync(BLETransfer bleLib) {
        // Time is sent in three steps (position 0, 1, 2). Sync type 0 then clears the bracelet;
        // any other type reads the version first.
        if (bleLib.position == 2) {
            this.callback.receivedTimeSync();
            Logger.debug("时间同步完成：");
            if (this.syncType == 0) {
                this.currentTransfer = this.commandSender.clearData();
            } else {
                this.currentTransfer = this.commandSender.readBraceletVersion();
            }
        } else {
            this.currentTransfer = this.commandSender.syncTime(++bleLib.position);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleBraceletVersion(BLETransfer bleLib) {
        // The first two characters are parsed as a decimal number. A non-numeric prefix throws,
        // and onTransferred reports that as an error.
        int ver = Integer.valueOf(bleLib.data.substring(0, 2));
        Logger.debug("手环版本号：" + ver);
        this.callback.receivedBraceletVersion(ver);
        // Version 32 and later go through the minute flag and minute data chain before clearData.
        // Older versions clear straight away.
        if (ver >= 32) {
            this.currentTransfer = this.commandSender.readFlag(this.bufferIndexList, 0, 0);
        } else {
            this.currentTransfer = this.commandSender.clearData();
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleClearData(BLETransfer bleLib) {
        // This is the last step of the chain, so no further command is scheduled.
        this.callback.receivedClearData(this.syncType);
    }

    public void setSyncType(int mSyncType) {
        this.syncType = mSyncType;
    }

    @Override
    public void onTransferred(BLETransfer bleLib) {
        super.onTransferred(bleLib);
        // Any exception while handling a reply cancels the timeout and reports the message, so the
        // chain stops with no resend.
        try {
            switch (bleLib.requestType) {
                case 102:
                    this.handleBraceletVersion(bleLib);
                    break;
                case 103:
                    this.handleTimeSync(bleLib);
                    break;
                case 402:
                    this.handleSyncFlag(bleLib);
                    break;
                case 403:
                    this.handleBufferTime(bleLib);
                    break;
                case 404:
                    this.handleWalkRange(bleLib);
                    break;
                case 405:
                    this.handleRunRange(bleLib);
                    break;
                case 406:
                    this.handleSportData(bleLib);
                    break;
                case 407:
                    this.handleSleepData(bleLib);
                    break;
                case 408:
                    this.handleMinuteFlag(bleLib);
                    break;
                case 409:
                    this.handleMinuteData(bleLib);
                    break;
                case 410:
                    this.handleClearData(bleLib);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.timeout.cancel();
            this.callback.error(e.getMessage());
        }
    }

    @Override
    public void onConnectedState(boolean connected) {
        this.callback.connected(connected);
    }

    @Override
    public void start() {
        // Data from an earlier run is dropped, so a restart does not merge into old maps.
        this.clearBuffers();
        this.currentTransfer = this.commandSender.readSyncFlag();
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * 写入超时后重新发送对应命令
     */
    @Override
    public void onTransfer(BLETransfer bleLib) {
        // With no transfer in flight, or with retries used up, the caller is told and nothing is
        // resent.
        if (this.currentTransfer == null || this.checkRetryLimit()) {
            this.callback.delayed(bleLib);
            return;
        }
        try {
            // Each case resends the command whose reply carries that code. For example, 404 is the
            // reply to queryHeartRate, and 405 is the reply to queryPressure.
            switch (bleLib.requestType) {
                case 102:
                    this.currentTransfer = this.commandSender.readBraceletVersion();
                    Logger.debug("写入超时，重新读取手环版本号");
                    break;
                case 103:
                    Logger.debug("写入超时，重新同步时间");
                    this.currentTransfer = this.commandSender.syncTime(bleLib.position);
                    break;
                case 402:
                    Logger.debug("写入超时，重新读取是否同步Flag");
                    this.currentTransfer = this.commandSender.readSyncFlag();
                    break;
                case 403:
                    Logger.debug("写入超时，重新读取Buffer时间");
                    this.currentTransfer = this.commandSender.readStepPacket(bleLib.position);
                    break;
                case 404:
                    Logger.debug("写入超时，重新读取走路步长");
                    this.currentTransfer = this.commandSender.queryHeartRate();
                    break;
                case 405:
                    Logger.debug("写入超时，重新读取跑步步长");
                    this.currentTransfer = this.commandSender.queryPressure();
                    break;
                case 406:
                    Logger.debug("写入超时，重新读取运动数据");
                    this.currentTransfer = this.commandSender.readMotionData(this.bufferIndexList, bleLib.position, bleLib.index);
                    break;
                case 407:
                    Logger.debug("写入超时，重新读取睡眠数据");
                    this.currentTransfer = this.commandSender.readSleepData(this.bufferIndexList, bleLib.position, bleLib.index);
                    break;
                case 408:
                    Logger.debug("写入超时，重新读取分钟标记位数据");
                    this.currentTransfer = this.commandSender.readFlag(this.bufferIndexList, bleLib.position, bleLib.index);
                    break;
                case 409:
                    Logger.debug("写入超时，重新读取分钟数据");
                    Logger.debug("mBufferIndexList.size()" + this.bufferIndexList.size());
                    Logger.debug("bt.position" + bleLib.position);
                    Logger.debug("bt.index" + bleLib.index);
                    // After the minute data is done, the previous currentTransfer is scheduled
                    // again unchanged.
                    if (!minuteDataDone) {
                        this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, bleLib.position, bleLib.index, bleLib.minute);
                    }
                    break;
                case 410:
                    Logger.debug("写入超时，重新清空数据信息");
                    this.currentTransfer = this.commandSender.clearData();
                    break;
            }
            this.timeout.schedule(this.currentTransfer);
        } catch (Exception e) {
            // A failed resend cancels the timeout and drops all collected data without an error
            // callback.
            e.printStackTrace();
            this.timeout.cancel();
            this.clearBuffers();
        }
    }

    public void handleMinuteFlag(BLETransfer bleLib) {
        Logger.debug("分钟标志位：" + bleLib.data);
        List localTimeList = BleDataParser.parseMinuteFlags(bleLib);
        // The position indexes dateList and bufferIndexList together, so the flag list is keyed by
        // the day at that position. Days are joined as "a-b-c" from the first three fields, so two
        // buffers on the same day share one list.
        String[] localDate = (String[]) this.dateList.get(bleLib.position);
        String localTime = localDate[0] + "-" + localDate[1] + "-" + localDate[2];
        Logger.debug("kestrel-tempFlagList-time-" + localTime);
        // The eight flag packets of a day (index 0 to 7) append into one list, so the list is
        // complete only after index 7.
        if (!this.minuteFlagMap.containsKey(localTime)) {
            this.minuteFlagMap.put(localTime, localTimeList);
        } else {
            List timeList = (List) this.minuteFlagMap.get(localTime);
            timeList.addAll(localTimeList);
        }
        Set<String> timeSet = this.minuteFlagMap.keySet();
        Iterator timeSetIt = timeSet.iterator();
        while (timeSetIt.hasNext()) {
            String strKey = (String) timeSetIt.next();
            List timeList = (List) this.minuteFlagMap.get(strKey);
            Iterator timeListIt = timeList.iterator();
            while (timeListIt.hasNext()) {
                Logger.debug("标志位集合-" + strKey + "-标志位-" + timeListIt.next());
            }
        }
        Logger.debug("kestrel-position-" + bleLib.position + "-index-" + bleLib.index);
        int waitTime;
        // Every position except the last moves on to the next day's flags. On the last one, an
        // empty flag list ends the sync with flush and clearData.
        if (bleLib.position < this.bufferIndexList.size() - 1) {
            if (bleLib.index == 7) {
                List mCurrentFlagList = (List) this.minuteFlagMap.get(localTime);
                if (mCurrentFlagList.size() > 0) {
                    // The first flagged entry becomes the minute argument for reading minute data
                    // at index 0. handleMinuteData then walks the rest of the same list.
                    waitTime = (Integer) mCurrentFlagList.get(0);
                    this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, bleLib.position, 0, waitTime);
                    Logger.debug("获取分钟标记位后，读取分钟数据");
                } else {
                    this.currentTransfer = this.commandSender.readFlag(this.bufferIndexList, ++bleLib.position, 0);
                    Logger.debug("获取分钟标记位后，读取下一天的Flag");
                }
            } else {
                this.currentTransfer = this.commandSender.readFlag(this.bufferIndexList, bleLib.position, ++bleLib.index);
            }
        } else {
            if (bleLib.index == 7) {
                List mCurrentFlagList = (List) this.minuteFlagMap.get(localTime);
                if (mCurrentFlagList.size() > 0) {
                    waitTime = (Integer) mCurrentFlagList.get(0);
                    this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, bleLib.position, 0, waitTime);
                    Logger.debug("获取分钟标记位后，读取分钟数据");
                } else {
                    this.flushMinuteData();
                    this.currentTransfer = this.commandSender.clearData();
                }
            } else {
                this.currentTransfer = this.commandSender.readFlag(this.bufferIndexList, bleLib.position, ++bleLib.index);
                Logger.debug("获取分钟标记位后，获取分钟标记位");
            }
        }

        this.timeout.schedule(this.currentTransfer);
    }


    public void handleMinuteData(BLETransfer bleLib) {
        Logger.debug("kestrel-onReceiveMinuteData-value-" + bleLib.data + "-minute-" + bleLib.minute + "-position-" + bleLib.position);
        // When this check fails, no command is scheduled and the chain stops here.
        if (this.dateList.size() >= bleLib.position) {
            String[] timeArray = (String[]) this.dateList.get(bleLib.position);
            String timeStr = timeArray[0] + "-" + timeArray[1] + "-" + timeArray[2];

            SportBuffer dataInfo = new SportBuffer(timeStr, bleLib.minute, bleLib.data);
            Logger.debug("kestrel-mBufferDateList.size() >= bt.position");
            if (this.minuteDataMap.containsKey(timeStr)) {
                List dataList = (List) this.minuteDataMap.get(timeStr);
                dataList.add(dataInfo);
                Logger.debug("kestrel-mBufferDataMap.containsKey(date)");
            } else {
                List dataList = new ArrayList();
                dataList.add(dataInfo);
                this.minuteDataMap.put(timeStr, dataList);
                Logger.debug("kestrel-mBufferDataMap.containsKey(date)-else");
            }
            // The index counts through the day's flag list. Size 3 means minute reads at index 0,
            // 1 and 2, and after index 2 the next day's flags are requested.
            int size = ((List) this.minuteFlagMap.get(timeStr)).size();
            if (bleLib.index == size - 1) {
                Logger.debug("kestrel-mBufferDataMap.containsKey(date)");
                if (bleLib.position < this.bufferIndexList.size() - 1) {

                    this.currentTransfer = this.commandSender.readFlag(this.bufferIndexList, ++bleLib.position, 0);
                    Logger.debug("获取分钟数据后，读取分钟标记位");
                    Logger.debug("kestrel-bt.position < mBufferIndexList.size() - 1)");
                } else {
                    this.flushMinuteData();
                    Logger.debug("kestrel-bt.position < mBufferIndexList.size() - 1)-else");
                    // This is set after the last day's final minute packet, so a later 409 timeout
                    // stops resending the minute read.
                    minuteDataDone = true;
                    this.currentTransfer = this.commandSender.clearData();
                }
            } else {

                int index = bleLib.index + 1;
                List flagList = (List) this.minuteFlagMap.get(timeStr);
                int minute2 = (Integer) flagList.get(index);

                this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, bleLib.position, ++bleLib.index, minute2);

                Logger.debug("获取分钟数据后，读取分钟数据");

                Logger.debug("kestrel-mBufferDataMap.containsKey(date)-else");
            }
            this.timeout.schedule(this.currentTransfer);
        }

    }

    public int getSyncType() {
        return this.syncType;
    }

    /**
     * 解析运动数据
     */
    public void parseSportData(BLETransfer bleLib) {

        String[] arr = (String[]) this.dateList.get(bleLib.position);
        int strideLength = bleLib.index == 0 ? this.walkRange : this.runRange;

        SportRecord sportRecord = BleDataParser.parseSportRecord(this.user, arr, strideLength, bleLib);
        BleDataParser.addSportRecord(this.sportDataMap, sportRecord);
    }


    /**
     * 刷新分钟数据
     */
    public void flushMinuteData() {
        // The summary is built from every day in minuteDataMap along with both stride values, and
        // the heart rate list is passed to the callback with it.
        Map sumMap = BleDataParser.buildDailySummary(this.context, this.user, this.minuteDataMap, this.heartRateList, this.walkRange, this.runRange);
        BleDataParser.computeLevelTotals(sumMap);
        for (HeartRate data : (List<HeartRate>) this.heartRateList) {
            Logger.debug("解析回调之前的心率数据-时间-" + data.time + "-id-" + data.id + "-心率-" + data.value);
        }
        this.callback.receivedMinuteData(sumMap, this.heartRateList);
    }

    /**
     * 解析睡眠数据
     */
    public void parseSleepData(BLETransfer bleLib) {
        String[] dateArray = (String[]) this.dateList.get(bleLib.position);
        List sleepList = BleDataParser.parseSleepRecords(this.user, dateArray, bleLib);
        BleDataParser.mergeSleepRecords(this.sleepDataMap, sleepList);
    }
}
