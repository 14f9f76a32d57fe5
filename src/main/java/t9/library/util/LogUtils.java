package t9.library.util;

/**
 * Another name for Logger.
 */
public class LogUtils {
	public static void debug(String content) {
		Logger.debug(content);
	}
}
