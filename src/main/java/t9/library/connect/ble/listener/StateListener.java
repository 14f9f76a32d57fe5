/*
 * Listener interface with callbacks for a transferred BLETransfer, a disconnect, and a
 * connection-state flag.
 */
package t9.library.connect.ble.listener;

import t9.library.connect.ble.BLETransfer;

public interface StateListener {

	public void onTransferred(BLETransfer transfer);

	public void onDisconnect();
	
	public void onConnectedState(boolean connected);
}
