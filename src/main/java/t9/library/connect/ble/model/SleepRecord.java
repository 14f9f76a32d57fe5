package t9.library.connect.ble.model;

/**
 * A sleep record from the server, read by the sleep chart: timestamp, duration (rate) and
 * quality (count), the same values HeartRateRecord holds.
 */
public class SleepRecord extends HeartRateRecord {
}
