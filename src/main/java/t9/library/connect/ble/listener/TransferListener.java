/*
 * Single-method callback interface that receives a BLETransfer through onTransfer.
 */
package t9.library.connect.ble.listener;

import t9.library.connect.ble.BLETransfer;

public interface TransferListener {
	
	public void onTransfer(BLETransfer transfer);
}
