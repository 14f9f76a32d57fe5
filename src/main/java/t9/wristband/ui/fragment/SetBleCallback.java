/*
 * Receives bracelet events for the settings screen. A reported version is passed to
 * showHideRemindButton, a connection only writes a debug line, and delayed transfers are ignored.
 */
package t9.wristband.ui.fragment;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.listener.BleCallback;
import t9.library.util.Logger;

class SetBleCallback extends BleCallback {
    final MainSetFragment fragment;

    SetBleCallback(MainSetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void connected(boolean connected) {
        if (connected) {
            Logger.debug("quinn-mainSetFragment");
        }
    }


    @Override
    public void receivedBraceletVersion(int version) {
        // The base handling runs before the reminder rows are updated.
        super.receivedBraceletVersion(version);
        fragment.showHideRemindButton(version);

    }

    @Override
    public void delayed(BLETransfer transfer) {
    }
}
