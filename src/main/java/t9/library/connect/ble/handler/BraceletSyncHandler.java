/*
 * Runs a bracelet data sync as a chain of BLE requests in which each reply picks the next request.
 * start clears the collected state and reads a sync flag. onTransferred routes each reply by its
 * request code to a handler that parses it, reports to the callback, and schedules the next
 * command on the timeout. onTransfer resends the pending command after a write timeout. The steps
 * run in order: flag, buffer times, walk and run stride, sport, sleep, time sync, then either
 * clear data or version, minute flags and minute data before clearing.
 */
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

/**
 * Each reply's position selects an entry of dateList and bufferIndexList, and its index selects a
 * sub-read within that position, so later steps depend on the lists filled during the buffer-time
 * step.
 */
public class BraceletSyncHandler extends BaseConnector {

    /**
     * Zero makes the sync clear data right after time sync; any other value goes on to the version
     * check and minute data first.
     */
    private int syncType = 0;
    private DataCommand commandSender;
    /**
     * Sport records per date, filled by parseSportData and passed whole to receivedSportData after
     * the last sport read.
     */
    private TreeMap sportDataMap;
    private TreeMap sleepDataMap;
    private TreeMap minuteFlagMap;
    private TreeMap minuteDataMap;
    /**
     * Heart-rate entries are filled by buildDailySummary and then passed to receivedMinuteData.
     */
    private List heartRateList;
    private int walkRange;
    private int runRange;
    /**
     * Holds one String[] per buffer; the first three elements are joined with dashes to form the
     * date key for the minute maps.
     */
    private List dateList;
    private List bufferIndexList;
    /**
     * Static, so every instance shares it; it turns true once the last day's minute data is
     * flushed, and after that a 409 resend keeps the current command instead of building a new
     * minute read.
     */
    private static boolean minuteDataDone = false;

    public BraceletSyncHandler(Context context, BleDeviceManager mgr, BleCallback callback) {
        super(context, callback);
        this.commandSender = new DataCommand(context, mgr);
        this.initLists();
    }

    private void initLists() {
        this.dateList = new ArrayList<>();
        this.bufferIndexList = new ArrayList<>();
        this.sportDataMap = new TreeMap();
        this.sleepDataMap = new TreeMap();
        this.minuteFlagMap = new TreeMap();
        this.minuteDataMap = new TreeMap();
        this.heartRateList = new ArrayList<>();
    }

    /**
     * Only a zero flag moves on to the buffer-time reads; otherwise the callback gets false and no
     * next command is scheduled, so the sync stops here.
     */
    private void handleSyncFlag(BLETransfer transfer) {
        boolean isEmpty = BleDataParser.isZeroFlag(transfer.data);
        Logger.debug("手环Buffer是否清空标志位数据：" + transfer.data);
        this.callback.receivedNeedSynchronise(isEmpty);
        if (isEmpty) {
            this.currentTransfer = this.commandSender.readBufferTime(0);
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

    /**
     * Reads positions 0 through 6 one at a time, seven reads in all, and then moves on to the walk
     * stride.
     */
    private void handleBufferTime(BLETransfer transfer) {
        BleDataParser.collectBufferInfo(this.dateList, this.bufferIndexList, transfer);
        this.callback.receivedBufferTime(this.dateList);
        if (transfer.position == 6) {
            this.currentTransfer = this.commandSender.queryWalkRange();
        } else {
            this.currentTransfer = this.commandSender.readBufferTime(++transfer.position);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleWalkRange(BLETransfer transfer) {
        this.walkRange = BleDataParser.parseLittleEndianShort(transfer.data);
        Logger.debug("走路步幅：" + this.walkRange);
        this.callback.receivedWalkRange(this.walkRange);
        this.currentTransfer = this.commandSender.queryRunRange();
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * After the run stride is known, both strides are ready for parseSportData, which picks one of
     * them by index.
     */
    private void handleRunRange(BLETransfer transfer) {
        this.runRange = BleDataParser.parseLittleEndianValue(transfer.data);
        Logger.debug("跑步步幅：" + this.runRange);
        this.callback.receivedRunRange(this.runRange);
        this.currentTransfer = this.commandSender.readMotionData(this.bufferIndexList, 0, 0);
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * Each position is read twice, index 0 then index 1. For example, with two buffer indexes the
     * reads go (0,0), (0,1), (1,0), (1,1), and the reply at (1,1) hands the map to the callback
     * and starts sleep reads.
     */
    private void handleSportData(BLETransfer transfer) {
        Logger.debug("收到运动数据：" + transfer.data);
        this.parseSportData(transfer);
        int pos, idx;
        if (transfer.position == this.bufferIndexList.size() - 1 && transfer.index == 1) {
            this.callback.receivedSportData(this.sportDataMap);
            this.currentTransfer = this.commandSender.readSleepData(this.bufferIndexList, 0, 0);
        } else {
            // Index 1 finishes a position, so the next read moves to the next position; index 0
            // stays on the same position and asks for index 1.
            pos = transfer.index == 1 ? ++transfer.position : transfer.position;
            idx = transfer.index != 0 ? 0 : 1;
            this.currentTransfer = this.commandSender.readMotionData(this.bufferIndexList, pos, idx);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * Each position has eight sleep reads, index 0 through 7; after index 7 of the last position
     * the sleep map is reported and time sync starts at step 0.
     */
    private void handleSleepData(BLETransfer transfer) {
        Logger.debug("收到睡眠数据：" + transfer.data);
        this.parseSleepData(transfer);
        int pos, idx;
        if (transfer.position == this.bufferIndexList.size() - 1 && transfer.index == 7) {
            this.callback.receivedSleepData(this.sleepDataMap);
            this.currentTransfer = this.commandSender.syncTime(0);
        } else {
            pos = transfer.index == 7 ? ++transfer.position : transfer.position;
            idx = transfer.index == 7 ? 0 : ++transfer.index;
            this.currentTransfer = this.commandSender.readSleepData(this.bufferIndexList, pos, idx);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * Time sync runs steps 0, 1 and 2; only the reply to step 2 decides between clearing data and
     * reading the version.
     */
    private void handleTimeSync(BLETransfer transfer) {
        if (transfer.position == 2) {
            this.callback.receivedTimeSync();
            Logger.debug("时间同步完成：");
            if (this.syncType == 0) {
                this.currentTransfer = this.commandSender.clearData();
            } else {
                this.currentTransfer = this.commandSender.readBraceletVersion();
            }
        } else {
            this.currentTransfer = this.commandSender.syncTime(++transfer.position);
        }
        this.timeout.schedule(this.currentTransfer);
    }

    private void handleBraceletVersion(BLETransfer transfer) {
        // The first two characters are parsed as a decimal number. A non-numeric prefix throws,
        // and onTransferred reports that as an error.
        int ver = Integer.valueOf(transfer.data.substring(0, 2));
        Logger.debug("手环版本号：" + ver);
        this.callback.receivedBraceletVersion(ver);
        // Versions 32 and above read minute flags starting at position 0, index 0; lower versions
        // skip minute data and clear.
        if (ver >= 32) {
            this.currentTransfer = this.commandSender.readMinuteFlag(this.bufferIndexList, 0, 0);
        } else {
            this.currentTransfer = this.commandSender.clearData();
        }
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * Last step of the chain: nothing further is scheduled, and the callback gets the sync type
     * the run used.
     */
    private void handleClearData(BLETransfer transfer) {
        this.callback.receivedClearData(this.syncType);
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    @Override
    public void onTransferred(BLETransfer transfer) {
        super.onTransferred(transfer);
        try {
            // Codes not listed fall through with nothing scheduled. Any exception from a handler
            // cancels the pending timeout and reports the message through callback.error.
            switch (transfer.requestType) {
                case 102:
                    this.handleBraceletVersion(transfer);
                    break;
                case 103:
                    this.handleTimeSync(transfer);
                    break;
                case 402:
                    this.handleSyncFlag(transfer);
                    break;
                case 403:
                    this.handleBufferTime(transfer);
                    break;
                case 404:
                    this.handleWalkRange(transfer);
                    break;
                case 405:
                    this.handleRunRange(transfer);
                    break;
                case 406:
                    this.handleSportData(transfer);
                    break;
                case 407:
                    this.handleSleepData(transfer);
                    break;
                case 408:
                    this.handleMinuteFlag(transfer);
                    break;
                case 409:
                    this.handleMinuteData(transfer);
                    break;
                case 410:
                    this.handleClearData(transfer);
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
        this.clearBuffers();
        this.currentTransfer = this.commandSender.readSyncFlag();
        this.timeout.schedule(this.currentTransfer);
    }

    /**
     * 写入超时后重新发送对应命令
     */
    @Override
    public void onTransfer(BLETransfer transfer) {
        // When there is no pending command or checkRetryLimit returns true, the timed-out transfer
        // goes to callback.delayed and nothing is resent.
        if (this.currentTransfer == null || this.checkRetryLimit()) {
            this.callback.delayed(transfer);
            return;
        }
        try {
            // Each case resends the command whose reply carries that code. For example, 404 is the
            // reply to queryWalkRange, and 405 is the reply to queryRunRange.
            switch (transfer.requestType) {
                case 102:
                    this.currentTransfer = this.commandSender.readBraceletVersion();
                    Logger.debug("写入超时，重新读取手环版本号");
                    break;
                case 103:
                    Logger.debug("写入超时，重新同步时间");
                    this.currentTransfer = this.commandSender.syncTime(transfer.position);
                    break;
                case 402:
                    Logger.debug("写入超时，重新读取是否同步Flag");
                    this.currentTransfer = this.commandSender.readSyncFlag();
                    break;
                case 403:
                    Logger.debug("写入超时，重新读取Buffer时间");
                    this.currentTransfer = this.commandSender.readBufferTime(transfer.position);
                    break;
                case 404:
                    Logger.debug("写入超时，重新读取走路步长");
                    this.currentTransfer = this.commandSender.queryWalkRange();
                    break;
                case 405:
                    Logger.debug("写入超时，重新读取跑步步长");
                    this.currentTransfer = this.commandSender.queryRunRange();
                    break;
                case 406:
                    Logger.debug("写入超时，重新读取运动数据");
                    this.currentTransfer = this.commandSender.readMotionData(this.bufferIndexList, transfer.position, transfer.index);
                    break;
                case 407:
                    Logger.debug("写入超时，重新读取睡眠数据");
                    this.currentTransfer = this.commandSender.readSleepData(this.bufferIndexList, transfer.position, transfer.index);
                    break;
                case 408:
                    Logger.debug("写入超时，重新读取分钟标记位数据");
                    this.currentTransfer = this.commandSender.readMinuteFlag(this.bufferIndexList, transfer.position, transfer.index);
                    break;
                case 409:
                    Logger.debug("写入超时，重新读取分钟数据");
                    Logger.debug("mBufferIndexList.size()" + this.bufferIndexList.size());
                    Logger.debug("bt.position" + transfer.position);
                    Logger.debug("bt.index" + transfer.index);
                    // Once minute data is done, currentTransfer keeps its last command, so the
                    // schedule below reschedules that command.
                    if (!minuteDataDone) {
                        this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, transfer.position, transfer.index, transfer.minute);
                    }
                    break;
                case 410:
                    Logger.debug("写入超时，重新清空数据信息");
                    this.currentTransfer = this.commandSender.clearData();
                    break;
            }
            this.timeout.schedule(this.currentTransfer);
        } catch (Exception e) {
            e.printStackTrace();
            this.timeout.cancel();
            this.clearBuffers();
        }
    }

    /**
     * Flags for a date are gathered over indexes 0 through 7 and appended under the same date key.
     * After index 7, a non-empty list starts minute reads at that list's first entry. An empty
     * list moves on to the next position, or on the last position flushes the minute data and
     * clears.
     */
    public void handleMinuteFlag(BLETransfer transfer) {
        Logger.debug("分钟标志位：" + transfer.data);
        List packetFlags = BleDataParser.parseMinuteFlags(transfer);
        String[] dateParts = (String[]) this.dateList.get(transfer.position);
        String date = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
        Logger.debug("kestrel-tempFlagList-time-" + date);
        // The first packet for a date creates its list; later packets extend that same list, so
        // the flags stay in arrival order.
        if (!this.minuteFlagMap.containsKey(date)) {
            this.minuteFlagMap.put(date, packetFlags);
        } else {
            List flagList = (List) this.minuteFlagMap.get(date);
            flagList.addAll(packetFlags);
        }
        // Logging only: dumps every flag collected so far for every date.
        Set<String> days = this.minuteFlagMap.keySet();
        Iterator dayIterator = days.iterator();
        while (dayIterator.hasNext()) {
            String day = (String) dayIterator.next();
            List flagList = (List) this.minuteFlagMap.get(day);
            Iterator flagIterator = flagList.iterator();
            while (flagIterator.hasNext()) {
                Logger.debug("标志位集合-" + day + "-标志位-" + flagIterator.next());
            }
        }
        Logger.debug("kestrel-position-" + transfer.position + "-index-" + transfer.index);
        int minute;
        if (transfer.position < this.bufferIndexList.size() - 1) {
            if (transfer.index == 7) {
                List currentFlags = (List) this.minuteFlagMap.get(date);
                if (currentFlags.size() > 0) {
                    minute = (Integer) currentFlags.get(0);
                    this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, transfer.position, 0, minute);
                    Logger.debug("获取分钟标记位后，读取分钟数据");
                } else {
                    this.currentTransfer = this.commandSender.readMinuteFlag(this.bufferIndexList, ++transfer.position, 0);
                    Logger.debug("获取分钟标记位后，读取下一天的Flag");
                }
            } else {
                this.currentTransfer = this.commandSender.readMinuteFlag(this.bufferIndexList, transfer.position, ++transfer.index);
            }
        } else {
            if (transfer.index == 7) {
                List currentFlags = (List) this.minuteFlagMap.get(date);
                if (currentFlags.size() > 0) {
                    minute = (Integer) currentFlags.get(0);
                    this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, transfer.position, 0, minute);
                    Logger.debug("获取分钟标记位后，读取分钟数据");
                } else {
                    this.flushMinuteData();
                    this.currentTransfer = this.commandSender.clearData();
                }
            } else {
                this.currentTransfer = this.commandSender.readMinuteFlag(this.bufferIndexList, transfer.position, ++transfer.index);
                Logger.debug("获取分钟标记位后，获取分钟标记位");
            }
        }

        this.timeout.schedule(this.currentTransfer);
    }


    /**
     * Walks the flag list for the reply's date. For example, with flags [5, 9], the read at index
     * 0 asks for minute 5. Its reply has index 0, which is not size - 1, so minute 9 is requested
     * at index 1. That reply equals size - 1 and moves to the next position's flags, or on the
     * last position flushes the data, sets minuteDataDone and clears.
     */
    public void handleMinuteData(BLETransfer transfer) {
        Logger.debug("kestrel-onReceiveMinuteData-value-" + transfer.data + "-minute-" + transfer.minute + "-position-" + transfer.position);
        // When this check fails, nothing is stored and no next command is scheduled.
        if (this.dateList.size() >= transfer.position) {
            String[] dateParts = (String[]) this.dateList.get(transfer.position);
            String date = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];

            SportBuffer buffer = new SportBuffer(date, transfer.minute, transfer.data);
            Logger.debug("kestrel-mBufferDateList.size() >= bt.position");
            if (this.minuteDataMap.containsKey(date)) {
                List dataList = (List) this.minuteDataMap.get(date);
                dataList.add(buffer);
                Logger.debug("kestrel-mBufferDataMap.containsKey(date)");
            } else {
                List dataList = new ArrayList();
                dataList.add(buffer);
                this.minuteDataMap.put(date, dataList);
                Logger.debug("kestrel-mBufferDataMap.containsKey(date)-else");
            }
            // The date must already have a flag list here, since minute reads are only issued for
            // dates whose flags were stored.
            int size = ((List) this.minuteFlagMap.get(date)).size();
            if (transfer.index == size - 1) {
                Logger.debug("kestrel-mBufferDataMap.containsKey(date)");
                if (transfer.position < this.bufferIndexList.size() - 1) {

                    this.currentTransfer = this.commandSender.readMinuteFlag(this.bufferIndexList, ++transfer.position, 0);
                    Logger.debug("获取分钟数据后，读取分钟标记位");
                    Logger.debug("kestrel-bt.position < mBufferIndexList.size() - 1)");
                } else {
                    this.flushMinuteData();
                    Logger.debug("kestrel-bt.position < mBufferIndexList.size() - 1)-else");
                    minuteDataDone = true;
                    this.currentTransfer = this.commandSender.clearData();
                }
            } else {

                int index = transfer.index + 1;
                List flagList = (List) this.minuteFlagMap.get(date);
                int nextMinute = (Integer) flagList.get(index);

                this.currentTransfer = this.commandSender.readMinuteData(this.bufferIndexList, transfer.position, ++transfer.index, nextMinute);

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
    public void parseSportData(BLETransfer transfer) {

        // Index 0 is parsed with the walk stride and index 1 with the run stride, matching the two
        // sport reads per position.
        String[] dateParts = (String[]) this.dateList.get(transfer.position);
        int strideLength = transfer.index == 0 ? this.walkRange : this.runRange;

        SportRecord sportRecord = BleDataParser.parseSportRecord(this.user, dateParts, strideLength, transfer);
        BleDataParser.addSportRecord(this.sportDataMap, sportRecord);
    }


    /**
     * 刷新分钟数据
     */
    public void flushMinuteData() {
        // Builds one summary map from all collected minute buffers and both strides, then
        // computeLevelTotals adds level totals to it before the callback gets the map and heart
        // rates.
        Map sumMap = BleDataParser.buildDailySummary(this.context, this.user, this.minuteDataMap, this.heartRateList, this.walkRange, this.runRange);
        BleDataParser.computeLevelTotals(sumMap);
        for (HeartRate heartRate : (List<HeartRate>) this.heartRateList) {
            Logger.debug("解析回调之前的心率数据-时间-" + heartRate.time + "-id-" + heartRate.id + "-心率-" + heartRate.value);
        }
        this.callback.receivedMinuteData(sumMap, this.heartRateList);
    }

    /**
     * 解析睡眠数据
     */
    public void parseSleepData(BLETransfer transfer) {
        // Parses one sleep packet for its buffer's date and merges the records into the running
        // sleep map.
        String[] dateArray = (String[]) this.dateList.get(transfer.position);
        List sleepList = BleDataParser.parseSleepRecords(this.user, dateArray, transfer);
        BleDataParser.mergeSleepRecords(this.sleepDataMap, sleepList);
    }
}
