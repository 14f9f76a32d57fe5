package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BleDeviceManager;

/**
 * DeviceCommand under the name DeviceVersionQuery uses: queryVersion sends 00000201 (102).
 */
public class DeviceStatusCommand extends DeviceCommand {
    public DeviceStatusCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }
}
