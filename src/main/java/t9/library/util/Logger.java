/*
 * Writes debug and error logs under tag T9, gated by one static flag that starts true and is
 * shared by all callers.
 */
package t9.library.util;

import android.util.Log;

public class Logger {
	private static boolean enabled = true;

	public static void debug(String content) {
		if (enabled) {
			Log.d("T9", content);
		}
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void error(String string) {
		if (enabled) {
			Log.e("T9", string);
		}
	}
}
