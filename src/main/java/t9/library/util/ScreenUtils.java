/*
 * Forwards screen width and height to DensityUtil, which reads them from the display metrics.
 */
package t9.library.util;

import android.content.Context;

/**
 * Another name for DensityUtil's screen size.
 */
public class ScreenUtils {
	public static int getScreenWidth(Context context) {
		return DensityUtil.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DensityUtil.getScreenHeight(context);
	}
}
