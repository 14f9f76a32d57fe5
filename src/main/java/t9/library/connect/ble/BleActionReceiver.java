package t9.library.connect.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BleActionReceiver extends BroadcastReceiver {
    final BaseBleService owner;

    public BleActionReceiver(BaseBleService owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches by action string. The first matching branch wins, and unknown actions are
        // ignored.
        String action = intent.getAction();
        try {
            // A null action throws NullPointerException, which is caught with only a stack trace,
            // while other exceptions propagate. Extra keys must match the sender's exactly.
            if (action.equals(owner.getDataAction())) {
                // 获取通讯信息
                BLETransfer transfer = intent.getParcelableExtra("ble_value_info_lite");
                // 获取接收的数据
                byte[] data = intent.getByteArrayExtra("ble_value_charge_lite");
                // 调用基类数据接收处理方法
                owner.onDataReceived(transfer, data);
            }
            else if (action.equals(owner.getDeviceAction())) {
                // 获取搜索到的设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 调用发现设备方法
                owner.onDeviceFound(device);
            }
            else if (action.equals(owner.getStopAction())) {
                // 调用暂停蓝牙服务方法
                owner.onStop();
            }
            else if (action.equals(owner.getErrorAction())) {
                // 调用错误处理方法
                owner.onError();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
