/*
 * Base receiver for BLE state broadcasts. Its onReceive does nothing, and subclasses use
 * hasListener before notifying. BaseConnector installs itself with setListener through
 * bindReceiver and removes itself with clearListener through unbindReceiver.
 */
package t9.library.connect.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import t9.library.connect.ble.listener.StateListener;

public class BleStateReceiver extends BroadcastReceiver {
    protected StateListener listener;

    public BleStateReceiver(StateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void onReceive(Context context, Intent intent) {
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Both the listener and the broadcast's context must be non-null, so a receiver whose listener
     * was cleared ignores broadcasts.
     */
    protected boolean hasListener(Context context) {
        return listener != null && context != null;
    }
}
