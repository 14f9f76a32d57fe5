package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BLETransfer;
import t9.library.connect.ble.BleDeviceManager;

/**
 * ClockCommand with the pedometer-bind read (1003) under its own name.
 */
public class ExtendedClockCommand extends ClockCommand {
    public ExtendedClockCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }

    public BLETransfer readPedometerBind() { return setClockModeA(); }
}
