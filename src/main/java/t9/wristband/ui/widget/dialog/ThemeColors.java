package t9.wristband.ui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;

/** Reads colors from the current theme. */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The color the theme gives attr, or fallback when the theme has none. */
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attr });
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }
}
