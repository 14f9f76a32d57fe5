/*
 * Handles clicks on the GPS history screen. A click on the fragment's start-new-track text view
 * opens the GPS recording activity, and any other view is ignored.
 */
package t9.wristband.ui.fragment;

import android.view.View;

import t9.wristband.ui.activity.GpsRecordActivity;

class GpsClickListener implements View.OnClickListener {
    final MyGpsFragment fragment;

    GpsClickListener(MyGpsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(fragment.mStartNewGPSTv)) {
            fragment.activitySwitch(GpsRecordActivity.class);
        }
    }
}
