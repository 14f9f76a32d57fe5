/*
 * Runnable posted by BluetoothScanner.startScan that ends the scan for its callback when the delay
 * expires.
 */
package t9.library.connect;

import android.bluetooth.BluetoothAdapter;

class ScanStopTask implements Runnable {
    final BluetoothScanner owner;
    final BluetoothAdapter.LeScanCallback callback;

    ScanStopTask(BluetoothScanner owner, BluetoothAdapter.LeScanCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reads the adapter from the scanner at run time rather than keeping its own copy.
        if (owner.adapter != null) {
            owner.adapter.stopLeScan(callback);
        }
    }
}
