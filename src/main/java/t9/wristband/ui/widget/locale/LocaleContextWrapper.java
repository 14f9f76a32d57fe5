package t9.wristband.ui.widget.locale;

import android.content.Context;

/**
 * Hook for the base context of each screen. The app follows the locale the device is configured
 * with, so the context is handed back as it is.
 */
public class LocaleContextWrapper {

    public static Context wrap(Context context) {
        return context;
    }
}
