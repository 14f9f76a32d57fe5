package t9.wristband.ui.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Window;

/**
 * Tints the system status and navigation bars of an activity with the theme's colorPrimaryDark.
 * A bar whose tint is switched off keeps the colour the theme gives it.
 */
public class SystemTintBar {
    private final Window window;
    private final int tintColor;

    public SystemTintBar(Activity activity) {
        window = activity.getWindow();
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        tintColor = a.getColor(0, 0xff000000);
        a.recycle();
    }

    public void setStatusBarTint(boolean enabled) {
        if (enabled) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(tintColor);
        }
    }

    public void setNavigationBarTint(boolean enabled) {
        if (enabled) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(tintColor);
        }
    }
}
