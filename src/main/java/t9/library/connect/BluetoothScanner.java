/*
 * Wraps the default BluetoothAdapter for BLE scans that stop themselves after 20 seconds, plus
 * capability checks. Every method quietly does nothing, or returns false, when the device has no
 * adapter.
 */
package t9.library.connect;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

public class BluetoothScanner {
    BluetoothAdapter adapter;

    public BluetoothScanner() {
        // 获取蓝牙适配器
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @TargetApi(18)
    public void startScan(BluetoothAdapter.LeScanCallback callback) {
        if (adapter == null)
            return;
        if (callback != null) {
            adapter.startLeScan(callback);
            new Handler().postDelayed(new ScanStopTask(this, callback),
                    20000); // 20秒后自动停止扫描
        }
    }

    /**
     * 检查是否支持ble
     */
    public boolean supportsBle(Context context) {
        // 设备是否支持BLE功能
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 检查是否启用蓝牙
     */
    public boolean isBluetoothEnabled() {
        if (adapter == null)
            return false;
        return adapter.isEnabled();
    }

    /**
     * 停止蓝牙扫描
     */
    @TargetApi(18)
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        if (adapter == null)
            return;
        if (callback != null) {
            adapter.stopLeScan(callback);
        }
    }
}
