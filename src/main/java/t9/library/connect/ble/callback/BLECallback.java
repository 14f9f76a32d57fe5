package t9.library.connect.ble.callback;

import t9.library.connect.ble.listener.BleCallback;

/**
 * The same callback as listener.BleCallback, under the name SetBraceletConfigActivity imports.
 */
public abstract class BLECallback extends BleCallback {
}
