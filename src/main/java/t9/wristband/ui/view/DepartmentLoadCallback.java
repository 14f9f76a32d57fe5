package t9.wristband.ui.view;

import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;

/**
 * Fills the wheels from a department list response.
 */
class DepartmentLoadCallback extends RequestCallback {

    final DepartmentChoiceDialog dialog;

    DepartmentLoadCallback(final DepartmentChoiceDialog dialog) {
        this.dialog = dialog;
    }

    public void onDepartmentsLoaded(int requestCode, ObjectHolder response) {
        // Replaces the whole list, then rebuilds top-down. Each setup reads the current item of
        // the wheel above it, so a group without departments keeps only its empty first wheel.
        dialog.departments = (List) response.getData();
        dialog.setupFirstWheel();
        if (dialog.departments.size() > 0) {
            dialog.setupSecondWheel();
            dialog.setupThirdWheel();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object body) {
        onDepartmentsLoaded(requestCode, (ObjectHolder) body);
    }
}
