/*
 * Base for scanning and selecting a BLE device. startScan creates a ScanCallbackAdapter, which
 * posts each result to the DeviceFoundHandler in the handler field; that handler calls
 * onDeviceSelected while holding a lock on deviceAddresses. connectOrScan either reuses the
 * remembered device or starts a scan. reset stops the scan and the service and clears the state.
 * The static mode is shared across the process and is read by TransferTimeout.
 */
package t9.library.connect.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

import t9.library.connect.BluetoothScanner;

/**
 * Subclasses must fill devices, deviceNames and deviceAddresses before reset runs or the first
 * scan result arrives.
 */
public abstract class BleDeviceManager {
    /**
     * Static, so one value applies to every manager and is read by each new TransferTimeout; 4097
     * matches neither branch there, giving the 300 ms timeout.
     */
    public static int mode = 4097;
    protected boolean discovered = false;
    protected boolean scanning = false;
    protected boolean connecting = false;
    protected Context context;
    protected List devices;
    protected BluetoothDevice device;
    protected Intent serviceIntent;
    protected BluetoothScanner scanner;
    protected BluetoothAdapter.LeScanCallback scanCallback;
    protected List deviceNames;
    protected List deviceAddresses;
    /**
     * Created when the manager is constructed, so that thread needs a Looper; scan results are
     * delivered on it.
     */
    final Handler handler = new DeviceFoundHandler(this);

    public abstract void onDeviceFound(BluetoothDevice device);

    public abstract void onDataReceived(BLETransfer info, byte[] data);

    protected abstract void onDeviceSelected(BluetoothDevice device);

    private void createScanCallback() {
        try {
            // 创建扫描回调实例
            scanCallback = new ScanCallbackAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startScan itself never sets scanning; the subclass must call setScanning, or repeated calls
     * start further scans with new callbacks.
     */
    public void startScan() {
        // 如果未开启蓝牙扫描
        if (!scanning) {
            // 如果蓝牙已开启且设备支持BLE
            if (scanner.isBluetoothEnabled() && scanner.supportsBle(context)) {
                // 创建扫描回调实例
                createScanCallback();
                // Null only when construction in createScanCallback threw, in which case no scan
                // starts.
                if (scanCallback != null) {
                    scanner.startScan(scanCallback);
                }
            }
        }
    }

    public void setScanning(boolean flag) {
        scanning = flag;
    }

    /**
     * Before the first startScan, scanCallback is null and the scanner ignores the call.
     */
    public void stopScan() {
        scanner.stopScan(scanCallback);
    }

    public void setConnecting(boolean flag) {
        this.connecting = flag;
    }

    /**
     * When a device is remembered and connecting is true, the call does nothing. A remembered
     * device skips scanning and goes straight to onDeviceFound.
     */
    public void connectOrScan() {
        if (this.device != null) {
            if (!connecting) {
                this.onDeviceFound(this.device);
            }
        }
        else {
            this.startScan();
        }
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Acts only once serviceIntent is set, so a manager whose service was never started keeps its
     * device and lists. The lists must be non-null here.
     */
    public void reset() {
        if (this.serviceIntent != null) {
            stopScan();
            this.context.stopService(this.serviceIntent);
            this.scanning = false;
            this.device = null;
            this.devices.clear();
            this.deviceNames.clear();
            this.deviceAddresses.clear();
            discovered = false;
        }
    }

    /**
     * True only while scanning is set and connecting is not.
     */
    public boolean isScanningOnly() {
        return !connecting && scanning;
    }

    public List getDeviceNames() {
        return deviceNames;
    }

    public List getDevices() {
        return devices;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public int getMode() {
        return mode;
    }
}
