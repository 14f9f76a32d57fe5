/*
 * Base for a started BLE Service. onCreate builds the subclass's BleDeviceManager and then runs
 * onInit. The subclass supplies UUIDs, the action strings that BleActionReceiver matches, and the
 * handlers it calls. enableNotifications switches on notifications for the configured
 * characteristic once a GATT connection exists.
 */
package t9.library.connect.ble;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

@TargetApi(18)
public abstract class BaseBleService extends Service {
    protected BluetoothGattService gattService;
    public BluetoothGatt gatt;
    protected BleActionReceiver receiver;
    public BleDeviceManager bleManager;
    public BLETransfer transfer;

    protected abstract BleDeviceManager createManager();

    protected abstract UUID getServiceUuid();

    protected abstract UUID getCharacteristicUuid();

    protected abstract UUID getDescriptorUuid();

    protected abstract void onInit();

    protected abstract void onDeviceFound(BluetoothDevice device);

    protected abstract String getDeviceAction();

    protected abstract void onDataReceived(BLETransfer info, byte[] data);

    protected abstract String getDataAction();

    protected abstract void onStop();

    protected abstract String getStopAction();

    protected abstract void onError();

    protected abstract String getErrorAction();

    protected abstract UUID getWriteUuid();

    /**
     * Needs gatt to be set. Missing services or characteristics end the call silently. A null
     * descriptor UUID enables only local notification; otherwise the ENABLE_NOTIFICATION_VALUE
     * write to the descriptor asks the remote device to send them.
     */
    public void enableNotifications() {
        this.gattService = this.gatt.getService(getServiceUuid());
        if (this.gattService != null) {
            BluetoothGattCharacteristic characteristic = this.gattService.getCharacteristic(getCharacteristicUuid());
            if (characteristic != null) {
                this.gatt.setCharacteristicNotification(characteristic, true);
                if (getDescriptorUuid() == null) {
                    return;
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(getDescriptorUuid());
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                this.gatt.writeDescriptor(descriptor);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.bleManager = createManager();
        onInit();
    }

    @Override
    public void onDestroy() {
        // onStop runs before the receiver is unregistered. The receiver is unregistered only if a
        // subclass assigned it.
        onStop();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
        super.onDestroy();
    }
}
