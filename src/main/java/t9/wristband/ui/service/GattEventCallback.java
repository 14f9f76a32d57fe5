/*
 * Receives the GATT events of T9BluetoothService's link and reports them as broadcasts. It shares
 * the service's transfer, gatt and bleManager fields. Notifications and write results are written
 * into the BLETransfer stored by the last write, and connection changes update the manager's
 * scanning and connecting flags. A connect runs in this order: connected state, service discovery,
 * then notifications and the connected broadcast.
 */
package t9.wristband.ui.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import t9.library.util.ConvertUtils;
import t9.library.util.Logger;

class GattEventCallback extends BluetoothGattCallback {
    final T9BluetoothService service;

    GattEventCallback(T9BluetoothService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {


        /*只有通知的接收才需要这边处理*/


        String value = ConvertUtils.bytesToHex(characteristic.getValue());
        // The notified bytes overwrite the data of the transfer stored by the latest
        // onDataReceived, so the broadcast carries that transfer's id together with the reply.
        service.transfer.data = value;
        service.transfer.status = 1;
        // 数据发送给界面UI

        Intent intent = new Intent("t9_action_received_data_lite");
        intent.putExtra("ble_data_lite", service.transfer);
        service.sendBroadcast(intent);


        super.onCharacteristicChanged(gatt, characteristic);
    }


    /**
     * 写入数据结果
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // GATT_FAILURE and GATT_SUCCESS map to transfer status 0 and 1; any other status sends no
        // broadcast.
        if (status == BluetoothGatt.GATT_FAILURE) {
            Intent intent = new Intent("t9_action_send_status_lite");
            service.transfer.status = 0;
            intent.putExtra("ble_data_lite", service.transfer);
            service.sendBroadcast(intent);
        } else if (status == BluetoothGatt.GATT_SUCCESS) {
            Intent intent = new Intent("t9_action_send_status_lite");
            service.transfer.status = 1;
            intent.putExtra("ble_data_lite", service.transfer);
            service.sendBroadcast(intent);
        }

    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

        // A connect is handled only with status 0; a disconnect is handled with any status, since a
        // dropped link (timeout, link loss) reports an error status.
        if (status == BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Connected is not broadcast yet; receivers hear of it only after
                // onServicesDiscovered succeeds.
                service.gatt.discoverServices();
                Logger.debug("开始扫描服务");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // This undoes scanning=true, set after discovery, and connecting=true, set in
                // onDeviceFound.
                service.bleManager.setScanning(false);
                service.bleManager.setConnecting(false);
                service.sendBroadcast(new Intent("t9_action_disconnected_lite"));
                Logger.debug("蓝牙断开了");
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {//如果有服务

            // Notifications are requested before the connected broadcast, so receivers that write
            // as soon as they hear it, such as the pending SMS and call sends, come after that
            // request.
            service.enableNotifications(); //开启通知

            service.bleManager.setConnecting(false);
            // Here scanning=true stands for the connected state. The disconnect and failure
            // branches set it back to false.
            service.bleManager.setScanning(true);

            //连接成功，广播出去

            service.sendBroadcast(new Intent("t9_action_connected_lite"));


            Logger.debug("手环连接成功");


        } else if (status == BluetoothGatt.GATT_FAILURE) {
            // Any other non-success status leaves the flags unchanged and sends no broadcast.
            service.bleManager.setConnecting(false);
            service.bleManager.setScanning(false);
            service.sendBroadcast(new Intent("t9_action_connect_failed_lite"));
        }
    }


}
