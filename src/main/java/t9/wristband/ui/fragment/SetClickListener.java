/*
 * Routes clicks on the settings screen by view identity. Each of the four rows opens its settings
 * activity, and the logout button runs the fragment's logout sequence.
 */
package t9.wristband.ui.fragment;

import android.view.View;

import t9.wristband.ui.activity.SetAccountInfoActivity;
import t9.wristband.ui.activity.SetBraceletAlarmActivity;
import t9.wristband.ui.activity.SetBraceletBindActivity;
import t9.wristband.ui.activity.SetBraceletConfigActivity;

class SetClickListener implements View.OnClickListener {
    final MainSetFragment fragment;

    SetClickListener(MainSetFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // Views are compared with equals against the fragment's own view fields, so initUI must
        // set those fields before any click arrives; unmatched views are ignored.
        if (view.equals(fragment.mAccountInfoLayout)) {
            fragment.activitySwitch(SetAccountInfoActivity.class);
        } else if (view.equals(fragment.mBraceletConfigLayout)) {
            fragment.activitySwitch(SetBraceletConfigActivity.class);
        } else if (view.equals(fragment.mBraceletAlarmLayout)) {
            fragment.activitySwitch(SetBraceletAlarmActivity.class);
        } else if (view.equals(fragment.mBraceletBindLayout)) {
            fragment.activitySwitch(SetBraceletBindActivity.class);
        } else if (view.equals(fragment.mLogoutBtn)) {
            fragment.logout();
        }
    }
}
