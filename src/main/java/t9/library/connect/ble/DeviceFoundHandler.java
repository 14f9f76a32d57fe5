package t9.library.connect.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

class DeviceFoundHandler extends Handler {
    final BleDeviceManager owner;

    DeviceFoundHandler(BleDeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Locks on deviceAddresses, so it must be non-null before results arrive. Repeated reports
        // of one device each reach onDeviceSelected.
        synchronized (owner.deviceAddresses) {
            BluetoothDevice device = (BluetoothDevice) msg.obj;
            owner.onDeviceSelected(device);
        }
    }
}
