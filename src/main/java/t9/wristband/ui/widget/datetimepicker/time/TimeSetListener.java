package t9.wristband.ui.widget.datetimepicker.time;

/** Told the time picked when the user confirms a {@link TimePickerDialog}. */
public interface TimeSetListener {
    void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
}
