package t9.library.connect.ble.command;

import android.content.Context;

import t9.library.connect.ble.BleDeviceManager;

/**
 * Adds no commands of its own, so it behaves exactly as ClockCommand.
 */
public class ExtendedClockCommand extends ClockCommand {
    public ExtendedClockCommand(Context context, BleDeviceManager sender) {
        super(context, sender);
    }
}
