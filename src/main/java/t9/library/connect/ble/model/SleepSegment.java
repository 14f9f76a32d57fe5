package t9.library.connect.ble.model;

/**
 * A stretch of sleep inside a sleep entry (SportInfo type 5), built minute by minute by the
 * bracelet sync. It is a SleepInfo, so SportInfo.toElement writes it as a "sleep" element.
 */
public class SleepSegment extends SleepInfo {
}
