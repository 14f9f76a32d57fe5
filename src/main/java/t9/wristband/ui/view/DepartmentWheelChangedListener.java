/*
 * Rebuilds the wheel below whichever wheel changed, keeping each lower level in step with the one
 * above it.
 */
package t9.wristband.ui.view;

import t9.wristband.ui.widget.spinnerwheel.AbstractWheel;
import t9.wristband.ui.widget.spinnerwheel.WheelChangedListener;

class DepartmentWheelChangedListener implements WheelChangedListener {

    final DepartmentChoiceDialog dialog;

    DepartmentWheelChangedListener(DepartmentChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Wheels are identified by equals against the dialog's fields; changes on the third wheel
        // need no rebuild.
        if (wheel.equals(dialog.firstWheel)) {
            dialog.setupSecondWheel();
        } else if (wheel.equals(dialog.secondWheel)) {
            dialog.setupThirdWheel();
        }
    }
}
