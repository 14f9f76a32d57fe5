/*
 * LE scan callback that passes each found device, as message 1, to its manager's handler, so
 * onDeviceSelected runs on that handler's thread and not the scan callback's.
 */
package t9.library.connect.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallbackAdapter implements BluetoothAdapter.LeScanCallback {
    final BleDeviceManager owner;

    ScanCallbackAdapter(BleDeviceManager owner) {
        this.owner = owner;
    }

    /**
     * Signal strength and the scan record are dropped; only the device reaches the manager, once
     * for every report, repeats included.
     */
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        owner.handler.obtainMessage(1, device).sendToTarget();
    }
}
