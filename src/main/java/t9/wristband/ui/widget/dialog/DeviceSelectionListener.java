package t9.wristband.ui.widget.dialog;

import android.view.View;

/** Told which list row of a {@link MenuDialog} was tapped: its index and text. */
public interface DeviceSelectionListener {
    void onSelection(MenuDialog dialog, View itemView, int which, CharSequence text);
}
