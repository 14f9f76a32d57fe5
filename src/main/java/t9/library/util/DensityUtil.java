/*
 * Reads the screen size and converts dp to pixels, both from the display metrics of the context's
 * resources.
 */
package t9.library.util;

import android.content.Context;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class DensityUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}
}
