/*
 * Wraps a platform TimePicker, centred in a frame, giving the dialog one place to set the starting
 * time and read back the chosen hour and minute.
 */
package t9.wristband.ui.widget.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/** Holds the hour/minute picker of a {@link TimePickerDialog}. */
public class RadialPickerLayout extends FrameLayout {
    final TimePicker picker;

    public RadialPickerLayout(Context context) {
        this(context, null);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new TimePicker(context);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /**
     * The 24-hour mode is set before the hour and minute, and hourOfDay runs 0..23 in either mode.
     * setHour and setMinute need API level 23 or later.
     */
    public void setTime(int hourOfDay, int minute, boolean is24Hour) {
        picker.setIs24HourView(is24Hour);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
    }

    public int getHours() {
        return picker.getHour();
    }

    public int getMinutes() {
        return picker.getMinute();
    }
}
