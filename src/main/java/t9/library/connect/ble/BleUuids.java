/*
 * GATT UUIDs for four device profiles, each a service with write or measurement characteristics
 * and a descriptor. The descriptor field of every group holds the same standard 0x2902 Client
 * Characteristic Configuration UUID, which BaseBleService writes to enable notifications. Most
 * fields are mutable statics, so assigning one changes it for all users; only the heart-rate group
 * is final.
 */
package t9.library.connect.ble;

import java.util.UUID;

public class BleUuids {
    public static UUID braceletServiceUuid = UUID.fromString("0000fef0-0000-1000-8000-00805f9b34fb");
    public static UUID braceletWriteUuid = UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb");
    public static UUID braceletNotifyUuid = UUID.fromString("0000fef2-0000-1000-8000-00805f9b34fb");
    public static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static UUID pedometerServiceUuid = UUID.fromString("00000a60-0000-1000-8000-00805f9b34fb");
    public static UUID pedometerWriteUuid = UUID.fromString("00000a66-0000-1000-8000-00805f9b34fb");
    public static UUID pedometerNotifyUuid = UUID.fromString("00000a67-0000-1000-8000-00805f9b34fb");
    public static UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Bluetooth SIG heart-rate service 0x180D and heart-rate measurement characteristic
     * 0x2A37, in the 16-bit base UUID form.
     */
    public static final UUID heartRateServiceUuid = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    public static final UUID heartRateMeasurementUuid = UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");
    public static final UUID heartRateCccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Full 128-bit UUIDs rather than the 16-bit base form used by the other groups.
     */
    public static UUID transferServiceUuid = UUID.fromString("75e35e48-627b-11e3-bf13-d231feb1dc81");
    public static UUID transferCharUuid = UUID.fromString("fc72bf5a-de74-4134-91f2-e2120fee2bc3");
    public static UUID transferNotifyUuid = UUID.fromString("027c2675-75fe-4053-9f6f-2955dd3d9ad8");
    public static UUID transferCccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
