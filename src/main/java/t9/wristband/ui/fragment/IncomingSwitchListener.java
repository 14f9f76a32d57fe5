/*
 * Saves the two incoming-reminder switches to preferences under the key constants, which
 * MainSetFragment also reads to restore the switch states.
 */
package t9.wristband.ui.fragment;

import android.widget.CompoundButton;

import t9.library.util.PreferenceUtils;
import t9.wristband.R;

class IncomingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final String INCOMING_MESSAGE_ENABLE = "incomingMessageEnable";
    public static final String INCOMING_CALLING_ENABLE = "incomingCallingEnable";

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatch is by view id, so one stateless instance serves both switches, and any other id
        // is ignored.
        switch (compoundButton.getId()) {
            case R.id.set_incoming_message_switch:
                PreferenceUtils.putBoolean2(INCOMING_MESSAGE_ENABLE, isChecked);
                break;
            case R.id.set_incoming_calling_switch:
                PreferenceUtils.putBoolean2(INCOMING_CALLING_ENABLE, isChecked);
                break;
        }
    }

}
