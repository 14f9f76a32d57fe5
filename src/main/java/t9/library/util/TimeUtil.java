package t9.library.util;

/**
 * Another name for DateUtils' date and current-time formatting.
 */
public class TimeUtil {
	public static String formatDate(long millis) {
		return DateUtils.formatDate(millis);
	}

	public static String getCurrentTimeText() {
		return DateUtils.currentDateTime();
	}
}
