/*
 * Reads stored pedometer data from a device one day at a time and then checks its clock, as a
 * chain of request/reply steps keyed by request type. start resets state and sends prepareRead. A
 * 1004 reply carries a day header, and 1005 replies carry hourly step packets up to packet 5,
 * after which that day is cleared on the device. A 1006 reply either loops back to prepareRead or,
 * after the last day, asks for the device time; the 1002 or 1001 reply then delivers dayInfos to
 * the callback. Every send restarts the timeout, and onTransfer resends the pending step when it
 * expires.
 */
package t9.library.connect.ble.handler;

import android.content.Context;

import java.util.Calendar;
import java.util.TreeMap;

import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.connect.ble.command.PacketCommand;
import t9.library.connect.ble.model.PedometerDayInfo;
import t9.library.connect.ble.model.PedometerStepInfo;
import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

public class PedometerSyncHandler extends BaseConnector {

	private PacketCommand syncManager;
	/**
	 * Day records keyed by the header's hex date text (characters 6–14). The map grows across days
	 * until resetState clears it.
	 */
	private TreeMap dayInfos;
	/**
	 * Key of the day being filled. parseStepPacket and applyDistanceAndCalories look it up, and
	 * clearTodayData receives it.
	 */
	private String currentDay;
	private int year;
	private int month;
	private int day;
	/**
	 * True when the latest header reported a package count of 1, which makes the next 1006 reply
	 * end the day loop.
	 */
	private boolean lastPacket;

	public PedometerSyncHandler(Context context, BleDeviceManager deviceManager, BleCallback callback) {
		super(context, callback);
		this.syncManager = new PacketCommand(context, deviceManager);
		this.dayInfos = new TreeMap();
	}

	/**
	 * Returns the packet index, read as a little-endian 16-bit value from characters 8–12, and
	 * adds each hourly count to the current day. Example: index bytes "02" "00" give 2, and a
	 * first count "3412" is swapped to 0x1234 = 4660 steps for hour (2-1)*5+0 = 5. Packet 5 covers
	 * hours 20–23.
	 */
	private int parseStepPacket(String valueString) {
		StringBuilder builder = new StringBuilder();
		builder.append(valueString.substring(10, 12)).append(valueString.substring(8, 10));
		int packetIndex = Integer.parseInt(builder.toString(), 16);
		String dataString = valueString.substring(12, 32);
		// every packet holds five little-endian hourly step counts, the fifth packet only four
		int limit = 20;
		if (packetIndex == 5)
			limit = 16;
		for (int i = 0; i < limit; i += 4) {
			String step = dataString.substring(2 + i, 4 + i) + dataString.substring(i, 2 + i);
			int stepValue = Integer.valueOf(step, 16);
			int hour = (packetIndex - 1) * 5 + (i / 4);
			Logger.debug(this.currentDay + "天" + hour + "时步数：" + stepValue);
			double cals;
			PedometerDayInfo dayInfo = (PedometerDayInfo) this.dayInfos.get(this.currentDay);
			// Counts are parsed but dropped when no record exists for currentDay, for example
			// before any header has been handled.
			if (dayInfo == null)
				continue;
			PedometerStepInfo stepInfo = new PedometerStepInfo();
			stepInfo.setSteps(stepValue);
			dayInfo.setStepCount(dayInfo.getStepCount() + stepValue);
			// Hourly calories are steps × weight / 2000 and distance is steps × step length / 100,
			// each rounded to two decimals. For example, 1000 steps at weight 60 and step length
			// 70 give 30.0 and 700.0.
			cals = Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(stepValue * this.user.getWeight() / 2000.0F), "#.##")).doubleValue();
			stepInfo.setCalories(cals);
			double dis = Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(this.user.getStepLength() / 100.0D * stepValue), "#.##")).doubleValue();
			stepInfo.setDistance(dis);
			dayInfo.getStepInfos().add(stepInfo);
		}
		return packetIndex;
	}

	/**
	 * Year is little-endian in characters 6–10, month and day are single bytes, the start hour is
	 * little-endian in characters 22–26, and the package count is one byte at 30–32. A new date
	 * creates a record with timestamp hour × 60 and becomes currentDay. A date already in the map
	 * leaves currentDay unchanged.
	 */
	private void handleDateHeader(BLETransfer transfer) {
		String content = transfer.data;
		String yearLowByte = content.substring(6, 8);
		String yearHighByte = content.substring(8, 10);
		this.year = Integer.parseInt((yearHighByte + yearLowByte), 16);
		String monthStr = content.substring(10, 12);
		this.month = Integer.parseInt(monthStr, 16);
		String dayStr = content.substring(12, 14);
		this.day = Integer.parseInt(dayStr, 16);
		StringBuilder hourString = new StringBuilder();
		hourString.append(content.substring(24, 26)).append(content.substring(22, 24));
		int hour = Integer.parseInt(hourString.toString(), 16);
		int packageCount = Integer.parseInt(content.substring(30, 32), 16);
		String key = content.substring(6, 14);
		if (!(this.dayInfos.containsKey(key))) {
			PedometerDayInfo dayInfo = new PedometerDayInfo();
			dayInfo.setYear(this.year);
			dayInfo.setMonth(this.month);
			dayInfo.setDay(this.day);
			dayInfo.setTimestamp(hour * 60);
			this.dayInfos.put(key, dayInfo);
			this.currentDay = new String(key);
		}
		this.lastPacket = (packageCount == 1);
		this.currentTransfer = this.syncManager.readPacket(0);
		this.timeout.start(this.currentTransfer);
		Logger.debug("开始读取" + this.currentDay + "分包数据" + (1));
	}

	private void handleDataPacket(BLETransfer transfer) {
		int packetIndex;
		packetIndex = parseStepPacket(transfer.data);
		// After packet 5 the day's totals are computed and the device is told to clear that day.
		// Otherwise the next packet is requested using the reply's index.
		if (packetIndex == 5) {
			applyDistanceAndCalories();
			this.currentTransfer = this.syncManager.clearTodayData(this.currentDay);
		} else {
			this.currentTransfer = this.syncManager.readPacket(transfer.index);
			Logger.debug("开始读取" + this.currentDay + "分包数据" + (transfer.index + 1));
		}
		this.timeout.start(this.currentTransfer);

	}

	/**
	 * Clears all per-sync state so that a restarted sync does not merge new data into earlier
	 * days.
	 */
	private void resetState() {
		this.dayInfos.clear();
		this.currentDay = "";
		this.year = 0;
		this.month = 0;
		this.day = 0;
		this.lastPacket = false;
	}

	private void handleSyncEnd(BLETransfer transfer) {
		if (this.lastPacket) {
			Logger.debug(this.currentDay + "数据清空完成，获取设备时间");
			this.currentTransfer = this.syncManager.getDeviceTime();
		} else {
			Logger.debug(this.currentDay + "数据清空完成，准备读取下一天数据");
			this.currentTransfer = this.syncManager.prepareRead();
		}
		this.timeout.start(this.currentTransfer);
	}

	/**
	 * Day totals are recomputed from the summed step count rather than by adding the rounded
	 * hourly figures, so they can differ from that sum in the last decimal.
	 */
	private void applyDistanceAndCalories() {
		double distancePerStep = this.user.getStepLength() / 100.0D;
		PedometerDayInfo dayInfo = (PedometerDayInfo) this.dayInfos.get(this.currentDay);
		if (dayInfo != null) {
			int steps = dayInfo.getStepCount();
			double distance = Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(steps * distancePerStep), "#.##"))
					.doubleValue();
			dayInfo.setDistance(distance);
			double cals = Double.valueOf(ConvertUtils.formatWithPattern(Double.valueOf(steps * this.user.getWeight() / 2000.0F),
					"#.##")).doubleValue();
			dayInfo.setCalories(cals);
		}
	}

	/**
	 * Uses the same year, month and day layout as the day header, plus hour, minute and second
	 * bytes at characters 14–20. Calendar months are zero-based, hence month - 1. If the device
	 * clock is an hour or more off, setDeviceTime is sent and delivery waits for the 1001 reply.
	 */
	private void handleTimeCheck(BLETransfer transfer) {
		String yearLowByte = transfer.data.substring(6, 8);
		String yearHighByte = transfer.data.substring(8, 10);
		int year = Integer.parseInt((yearHighByte + yearLowByte), 16);
		String monthStr = transfer.data.substring(10, 12);
		int month = Integer.parseInt(monthStr, 16);
		String dayStr = transfer.data.substring(12, 14);
		int day = Integer.parseInt(dayStr, 16);
		String hourStr = transfer.data.substring(14, 16);
		int hour = Integer.parseInt(hourStr, 16);
		String minuteStr = transfer.data.substring(16, 18);
		int minute = Integer.parseInt(minuteStr, 16);
		String secondStr = transfer.data.substring(18, 20);
		int second = Integer.parseInt(secondStr, 16);

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, (month - 1), day, hour, minute, second);
		long deviceDate = calendar.getTimeInMillis();
		long timeInterval = Math.abs(System.currentTimeMillis() - deviceDate);
		// a device clock less than one hour off is left as it is
		if ((timeInterval < 3600000L)) {
			Logger.debug("数据读取完成");
			this.callback.receivedPedometerStepData(this.dayInfos);
			this.callback.receivedPedometerStepEveryHourData(this.dayInfos);
			return;
		}
		Logger.debug("开始更新设备时间");
		this.currentTransfer = this.syncManager.setDeviceTime();
		this.timeout.start(this.currentTransfer);
	}

	/**
	 * Final step when the clock had to be set. It makes the same two callbacks as the in-tolerance
	 * path of handleTimeCheck.
	 */
	private void handleTimeSetAck(BLETransfer transfer) {
		Logger.debug("计步器时间同步成功，数据读取完成");
		this.callback.receivedPedometerStepData(this.dayInfos);
		this.callback.receivedPedometerStepEveryHourData(this.dayInfos);
	}

	@Override
	public void onTransferred(BLETransfer transfer) {
		super.onTransferred(currentTransfer);
		if (transfer.requestType ==1004) {
			Logger.debug("收到计步器准备同步数据"+ transfer.data);
			handleDateHeader(transfer);
		} else if (transfer.requestType == 1005) {
			Logger.debug("收到计步器开始同步数据"+ transfer.data);
			handleDataPacket(transfer);
		} else if (transfer.requestType ==1006) {
			Logger.debug("收到计步器同步结束数据"+ transfer.data);
			handleSyncEnd(transfer);
		} else if (transfer.requestType == 1002) {
			Logger.debug("收到计步器获取时间数据"+ transfer.data);
			handleTimeCheck(transfer);
		} else if (transfer.requestType ==1001) {
			Logger.debug("收到计步器设置时间数据"+ transfer.data);
			handleTimeSetAck(transfer);
		}
	}

	@Override
	public void onConnectedState(boolean connected) {
		this.callback.connected(connected);
	}

	@Override
	public void start() {
		onDisconnect();
	}

	/**
	 * Also the start path. Every call restarts the whole sync from prepareRead with empty state.
	 */
	@Override
	public void onDisconnect() {
		resetState();
		this.currentTransfer = this.syncManager.prepareRead();
		this.timeout.start(this.currentTransfer);
	}

	@Override
	public void onTransfer(BLETransfer transfer) {
		if ((this.currentTransfer != null) && (!(checkRetryLimit()))) {
			switch (transfer.requestType) {
			case 1001:
				Logger.debug("同步计步器时间超时");
				this.currentTransfer = this.syncManager.setDeviceTime();
				break;
			case 1002:
				Logger.debug("获取计步器时间超时");
				this.currentTransfer = this.syncManager.getDeviceTime();
				break;
			case 1004:
				Logger.debug("准备读取计步器数据超时");
				this.currentTransfer = this.syncManager.prepareRead();
				break;
			case 1005:
				Logger.debug("开始读取计步器数据超时");
				// Resends readPacket with one less than the timed-out transfer's index.
				this.currentTransfer = this.syncManager.readPacket(transfer.index - 1);
				break;
			case 1006:
				Logger.debug("结束读取计步器数据超时");
				this.currentTransfer = this.syncManager.clearTodayData(this.currentDay);
				break;
			}
			this.timeout.start(this.currentTransfer);
			return;
		}
		this.callback.delayed(transfer);
	}
}
