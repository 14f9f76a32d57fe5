/*
 * Reloads the departments of the dialog's current group on refresh, through the same callback as
 * the first load, so the wheels are rebuilt.
 */
package t9.wristband.ui.view;

import t9.wristband.request.CorpApi;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

class DepartmentRefreshListener implements RefreshListener {

    final DepartmentChoiceDialog dialog;

    DepartmentRefreshListener(final DepartmentChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        // group is set only by loadDepartments, which must have run first.
        CorpApi.getCorpDepartList(dialog.context, dialog.group.getId(), dialog.departmentLoadCallback);
    }
}
