/*
 * Base class for receiving results from the bracelet connection layer. Subclasses must implement
 * delayed and connected, and every other hook has an empty body, so a subclass overrides only the
 * events it handles. Payloads arrive as maps, lists, strings or numbers. The exception is delayed,
 * which receives the BLETransfer itself.
 */
package t9.library.connect.ble.listener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import t9.library.connect.ble.BLETransfer;

public abstract class BleCallback {

	/**
	 * Abstract, so every concrete subclass must handle it; it is the only hook here that is handed
	 * a BLETransfer rather than a value taken from one.
	 */
	public abstract void delayed(BLETransfer transfer);

	/**
	 * Abstract like delayed; the boolean carries the connection state being reported.
	 */
	public abstract void connected(boolean connected);

	public void receivedNeedSynchronise(boolean needSync) {}

	public void receivedSportData(Map map) {}

	public void receivedSleepData(Map map) {}

	public void receivedHeartRate() {}

	public void receivedRunRange(int cm) {}

	public void receivedWalkRange(int cm) {}

	public void receivedConsumedRecords(List amounts) {}

	public void receivedBufferTime(List dates) {}

	public void receivedLeftAmount(double amount) {}

	public void receivedCardNum(String cardNum) {}

	public void receivedPhysicNum(String physicNum) {}

	public void receivedPrintNum(String printNum) {}

	public void receivedBraceletDeviceID(String deviceId) {}

	public void receivedWriteApdu(String apdu) {}

	public void receivedPayStatus(boolean status) {}

	public void receivedPayPowerOff() {}

	public void receivedPayPowerOn() {}

	public void receivedMinuteData(Map summaries, List heartRates) {}

	public void receivedClearData() {}

	public void receivedPedometerBind(String hex) {}

	public void receivedPedometerStepData(TreeMap map) {}

	public void receivedPedometerStepEveryHourData(TreeMap map) {}

	public void receivedSetWeight(int weight) {}

	public void receivedSetGender(int gender) {}

	public void receivedSetRunRange(int cm) {}

	public void receivedSetWalkRange(int cm) {}

	public void deviceDiscoveried() {}

	public void error(String message) {}

	public void receivedSetAlarmTime(int index, int hour, int minute) {}

	public void receivedSetAlarmStatus(int index, boolean on) {}

	public void receivedAlarmTime(List times) {}

	public void receivedAlarmStatus(List statuses) {}

	public void receivedAlarmTimeSync(int weight, String gender, int walkRange, int runRange) {}

	public void receivedSetLongSit(boolean status) {}

	public void receivedLongSitStatus(boolean status) {}

	public void receivedSetSportAnimation(boolean status) {}

	public void receivedSportAnimationStatus(boolean status) {}

	public void receivedTimeSync() {}

	public void receivedSetCalories() {}

	public void receivedBraceletVersion(int version) {}
	
	/**
	 * Overload of the no-argument receivedClearData at the top; the two are separate methods, so
	 * overriding one leaves the other as an empty default.
	 */
	public void receivedClearData(int syncType) {}
}
