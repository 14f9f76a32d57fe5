/*
 * Sends the video detail title bar's left click to the activity's back handling; the right click
 * does nothing.
 */
package t9.wristband.ui.activity;

import android.view.View;

import t9.wristband.ui.callback.DualButtonListener;

class ExpertsVideoDetailTitleBarListener implements DualButtonListener {

    final ExpertsVideoDetailActivity activity;

    ExpertsVideoDetailTitleBarListener(ExpertsVideoDetailActivity activity) {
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
