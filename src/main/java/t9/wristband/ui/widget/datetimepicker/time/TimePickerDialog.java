/*
 * newInstance stores the starting time in the fragment arguments, and onCreateDialog rebuilds the
 * picker from them. On OK it reads the picker back and calls the listener. newInstance is the
 * intended entry point; a plain constructor leaves the arguments unset.
 */
package t9.wristband.ui.widget.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Dialog picking an hour and minute; OK reports them to the {@link TimeSetListener}. */
public class TimePickerDialog extends DialogFragment {
    /**
     * Held only in this field, not in the arguments, so an instance the framework recreates has no
     * listener and OK then reports nothing.
     */
    private TimeSetListener listener;

    public static TimePickerDialog newInstance(TimeSetListener listener, int hourOfDay, int minute, boolean is24Hour) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt("hour", hourOfDay);
        args.putInt("minute", minute);
        args.putBoolean("is24", is24Hour);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        layout.setTime(args.getInt("hour"), args.getInt("minute"), args.getBoolean("is24"));
        // Cancel has no handler, so it just closes the dialog.
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) listener.onTimeSet(layout, layout.getHours(), layout.getMinutes());
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    /** Shows the dialog unless it is already added. */
    public void showDialog(FragmentManager manager, String tag) {
        // The isAdded check keeps a second call on the same instance from showing it twice.
        if (!isAdded()) show(manager, tag);
    }
}
