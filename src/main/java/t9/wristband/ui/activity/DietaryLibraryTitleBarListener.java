/*
 * Sends the dietary library title bar's left click to the activity's back handling and ignores the
 * right click.
 */
package t9.wristband.ui.activity;

import android.view.View;

import t9.wristband.ui.callback.DualButtonListener;

class DietaryLibraryTitleBarListener implements DualButtonListener {

    final DietaryLibraryActivity activity;

    DietaryLibraryTitleBarListener(DietaryLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClicked(int titleId, View view) {
        activity.onBackPressed();
    }

    /**
     * This screen has no right-button action.
     */
    @Override
    public void onRightClicked(int titleId, View view) {
    }
}
