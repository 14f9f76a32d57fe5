package t9.library.util;

/**
 * The current time as yyyy-MM-dd HH:mm:ss text and back (DateUtils).
 */
public class TimeUtils {
	public static String getCurrentTime() {
		return DateUtils.currentDateTime();
	}

	public static long toMillis(String time) {
		return DateUtils.parseDate(time);
	}
}
