// Stand-in for the wristband, a device we don't have: a bracelet (service fef0) or a pedometer (0a60)
// that answers the app's GATT writes through Robolectric's Bluetooth shadows, from a state the writes change.
package t9.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Wristband {
	/** One day the band recorded. Bracelet: a buffer; pedometer: hourly steps. */
	public static class Day {
		public final Calendar date;
		public int walkSeconds, walkSteps, runSeconds, runSteps;
		/** Per hour of the sleep record (24): seconds asleep and movement. */
		public final int[] sleepSeconds = new int[24], sleepMovement = new int[24];
		/** Per minute of the day: {walkTime, walkSteps, runTime, runSteps, sleepMovement (255 = awake), heartRate}. */
		public final TreeMap<Integer, int[]> minutes = new TreeMap<>();
		/** Pedometer: steps per hour, and the hour the day starts at. */
		public final int[] hourlySteps = new int[24];
		public int startHour;

		public Day(Calendar date) {
			this.date = date;
		}
	}

	public final boolean pedometer;
	public final BluetoothDevice device;
	public int version = 41;
	public boolean lowBattery, inRange = true, failDiscovery;
	public int walkStride = 70, runStride = 90, weight, gender, longSit, animation, alarmBits;
	public String goal;
	public final int[][] alarms = new int[12][2];
	/** The band's clock, as last set (a band fresh from the box starts at 2020-01-01). */
	public final Calendar clock = Calendar.getInstance();
	/** Bracelet: up to 7 buffers; pedometer: the days not yet cleared, oldest first. */
	public final List<Day> days = new ArrayList<>();
	/** Every write received (hex), and the call (00) and SMS (01) alerts among them. */
	public final List<String> writes = new ArrayList<>(), alerts = new ArrayList<>();
	public BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private int pedometerDay;

	/** Puts a band in range: the host gets BLE and an enabled adapter, the device a name and its GATT server. */
	public Wristband(Context context, String name, String address) {
		pedometer = name.startsWith("YDY");
		clock.clear();
		clock.set(2020, 0, 1);
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** The band advertises: each running LE scan sees it. */
	public void advertise() {
		if (!inRange) return;
		for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			// Each running scan sees a fixed RSSI of -60 and an empty scan record. On Android,
			// onLeScan receives the advertisement bytes the device sent, so code that reads
			// service UUIDs or a name from the record finds nothing here.
			cb.onLeScan(device, -60, new byte[0]);
		}
	}

	/** The link drops (out of range, band off): Android reports it with status 8, the link timed out. */
	public void leave() {
		inRange = false;
		if (gatt != null) app.onConnectionStateChange(gatt, 8, 0);
	}

	public Day day(int year, int month, int dayOfMonth) {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(year, month - 1, dayOfMonth);
		Day day = new Day(date);
		days.add(day);
		return day;
	}

	private void accept(BluetoothGatt g) {
		gatt = g;
		UUID service = uuid(pedometer ? "0a60" : "fef0"), write = uuid(pedometer ? "0a66" : "fef1"), notify = uuid(pedometer ? "0a67" : "fef2");
		BluetoothGattService svc = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		svc.addCharacteristic(new BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		out.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
		svc.addCharacteristic(out);
		shadowOf(g).addDiscoverableService(svc);
		app = shadowOf(g).getGattCallback();
		shadowOf(g).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				app.onConnectionStateChange(gatt, inRange ? status : 133, inRange ? newState : 0);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				app.onServicesDiscovered(gatt, failDiscovery ? BluetoothGatt.GATT_FAILURE : status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
				app.onDescriptorWrite(gatt, d, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicWrite(gatt, c, status);
				byte[] reply = answer(c.getValue());
				if (reply != null && inRange) {
					out.setValue(reply);
					app.onCharacteristicChanged(gatt, out);
				}
			}
		});
	}

	private static UUID uuid(String short16) {
		return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
	}

	/** The reply to one write, or null when the band sends none. */
	byte[] answer(byte[] w) {
		int[] b = new int[w.length];
		for (int i = 0; i < w.length; i++) b[i] = w[i] & 0xff;
		StringBuilder hex = new StringBuilder();
		for (int x : b) hex.append(String.format("%02x", x));
		writes.add(hex.toString());
		return pedometer ? pedometer(b) : bracelet(b, w);
	}

	private byte[] bracelet(int[] b, byte[] w) {
		if (b[0] <= 0x01 && b[2] == 0x00 && b[3] == 0x06) { // 403: buffer i's header, at 0001 + 0x44 i
			int i = ((b[0] << 8 | b[1]) - 1) / 0x44;
			Day d = i < days.size() ? days.get(i) : null;
			return d == null ? bytes(0, 0, 0, 0, 0, 0)
					: bytes(0, 0, 1, bcd(d.date.get(Calendar.DAY_OF_MONTH)), bcd(d.date.get(Calendar.MONTH) + 1), bcd(d.date.get(Calendar.YEAR) % 100));
		}
		if (b[0] == 0x00 && b[1] == 0x00) {
			int reg = b[2];
			if (reg == 0x0D) return bytes(addressByte(device.getAddress(), 9), addressByte(device.getAddress(), 12), addressByte(device.getAddress(), 15));
			if (reg == 0x02) return bytes(bcd(version), 0, 0, 0, lowBattery ? 0xA0 : 0, 0);
			if (reg == 0x06) return bytes(days.isEmpty() ? 1 : 0);
			if (reg == 0x33) return bytes(bcd(walkStride % 100), bcd(walkStride / 100));
			if (reg == 0x35) return bytes(bcd(runStride % 100), bcd(runStride / 100));
			if (reg == 0x3F) return bytes(bcd(longSit));
			if (reg == 0x3A) return bytes(bcd(animation));
			if (reg == 0x3C) return bytes(alarmBits & 0xff, alarmBits >> 8 & 0x0f);
			if (reg >= 0x15 && reg <= 0x2B) return bytes(bcd(alarms[(reg - 0x15) / 2][1]), bcd(alarms[(reg - 0x15) / 2][0]));
			return null;
		}
		if (b[0] != 0xFF) return null;
		int op = b[1];
		if (op == 0x1E) { // call or SMS alert: the band vibrates and sends nothing
			alerts.add(String.format("%02x", b[3]));
			return null;
		}
		if (op == 0xFF && b[2] == 0xFF) { // 410: clear the buffers
			days.clear();
			return w;
		}
		if (op == 0x00 || op == 0xFF || op == 0xEE || (op & 0xF0) == 0x80) {
			int buf = op == 0x00 || op == 0xFF || op == 0xEE ? b[2] : op & 0x0f;
			Day d = buf < days.size() ? days.get(buf) : new Day(clock);
			if (op == 0x00) return b[3] == 0 ? le32(d.walkSeconds, d.walkSteps) : le32(d.runSeconds, d.runSteps);
			if (op == 0xFF) {
				byte[] r = new byte[12];
				for (int k = 0; k < 3; k++) {
					int h = b[3] * 3 + k;
					put16(r, k * 4, d.sleepSeconds[h]);
					put16(r, k * 4 + 2, d.sleepMovement[h]);
				}
				return r;
			}
			if (op == 0xEE) {
				byte[] r = new byte[b[3] == 7 ? 6 : 12];
				for (int minute : d.minutes.keySet()) {
					int slot = minute / 2 - b[3] * 96;
					if (slot >= 0 && slot < r.length * 8) r[slot / 8] |= 1 << slot % 8;
				}
				return r;
			}
			int slot = b[2] << 8 | b[3];
			byte[] r = new byte[12];
			for (int k = 0; k < 2; k++) {
				int[] m = d.minutes.getOrDefault(slot * 2 + k, new int[] {0, 0, 0, 0, 255, 0});
				for (int j = 0; j < 6; j++) r[k * 6 + j] = (byte) m[j];
			}
			return r;
		}
		if (op >= 0x04 && op <= 0x0F) {
			alarms[op - 4][0] = dec(b[3]);
			alarms[op - 4][1] = dec(b[2]);
		} else if (op == 0x01) {
			clock.set(Calendar.HOUR_OF_DAY, dec(b[3]));
			clock.set(Calendar.MINUTE, dec(b[2]));
		} else if (op == 0x02) {
			clock.set(Calendar.MONTH, dec(b[3]) - 1);
			clock.set(Calendar.DAY_OF_MONTH, dec(b[2]));
		} else if (op == 0x03) {
			clock.set(Calendar.YEAR, 2000 + dec(b[2]));
			clock.set(Calendar.SECOND, dec(b[3]));
		} else if (op == 0x17) alarmBits = b[2] | (b[3] & 0x0f) << 8;
		else if (op == 0x1C) animation = b[2];
		else if (op == 0x18) longSit = b[2];
		else if (op == 0x11) weight = dec(b[2]) + dec(b[3]) * 100;
		else if (op == 0x1A) gender = b[2] == 0 ? 1 : 2;
		else if (op == 0x13) walkStride = dec(b[2]) + dec(b[3]) * 100;
		else if (op == 0x14) runStride = dec(b[2]) + dec(b[3]) * 100;
		else if (op == 0x15) goal = (goal == null ? "00" : goal.substring(0, 2)) + String.format("%02d%02d", dec(b[3]), dec(b[2]));
		else if (op == 0x16) goal = String.format("%02d", dec(b[2])) + (goal == null ? "0000" : goal.substring(2));
		return w;
	}

	private byte[] pedometer(int[] b) {
		if (b[0] != 0xA6 || b[1] != 0x27) return null;
		Day d = pedometerDay < days.size() ? days.get(pedometerDay) : null;
		switch (b[2]) {
			case 0x0A: { // id
				byte[] r = new byte[14];
				r[12] = (byte) addressByte(device.getAddress(), 15);
				r[13] = (byte) addressByte(device.getAddress(), 12);
				return r;
			}
			case 0x13: { // the next day kept
				pedometerDay = 0;
				d = days.isEmpty() ? new Day(clock) : days.get(0);
				byte[] r = new byte[16];
				r[0] = (byte) 0xA6;
				r[1] = 0x27;
				r[2] = 0x13;
				put16(r, 3, d.date.get(Calendar.YEAR));
				r[5] = (byte) (d.date.get(Calendar.MONTH) + 1);
				r[6] = (byte) d.date.get(Calendar.DAY_OF_MONTH);
				put16(r, 11, d.startHour);
				r[15] = (byte) (days.size() <= 1 ? 1 : 0);
				return r;
			}
			case 0x14: { // packet n of the day: 5 hours of steps
				int n = b[3] | b[4] << 8;
				byte[] r = new byte[16];
				r[0] = (byte) 0xA6;
				r[1] = 0x27;
				r[2] = 0x14;
				put16(r, 4, n);
				for (int k = 0; k < 5 && (n - 1) * 5 + k < 24; k++) put16(r, 6 + k * 2, d == null ? 0 : d.hourlySteps[(n - 1) * 5 + k]);
				return r;
			}
			case 0x15: // clear the day read
				if (!days.isEmpty()) days.remove(0);
				return bytes(0xA6, 0x27, 0x15);
			case 0x0B: { // the band's time
				byte[] r = new byte[10];
				put16(r, 3, clock.get(Calendar.YEAR));
				r[5] = (byte) (clock.get(Calendar.MONTH) + 1);
				r[6] = (byte) clock.get(Calendar.DAY_OF_MONTH);
				r[7] = (byte) clock.get(Calendar.HOUR_OF_DAY);
				r[8] = (byte) clock.get(Calendar.MINUTE);
				r[9] = (byte) clock.get(Calendar.SECOND);
				return r;
			}
			case 0x01:
				clock.set(b[3] | b[4] << 8, b[5] - 1, b[6], b[7], b[8], b[9]);
				return bytes(0xA6, 0x27, 0x01);
			default:
				return null;
		}
	}

	private static byte[] bytes(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
		return r;
	}

	private static byte[] le32(int a, int b) {
		byte[] r = new byte[8];
		for (int i = 0; i < 4; i++) {
			r[i] = (byte) (a >> 8 * i);
			r[4 + i] = (byte) (b >> 8 * i);
		}
		return r;
	}

	private static void put16(byte[] r, int at, int v) {
		r[at] = (byte) v;
		r[at + 1] = (byte) (v >> 8);
	}

	/** A byte of the address "AA:BB:CC:DD:EE:FF" at the given character. */
	private static int addressByte(String address, int at) {
		return Integer.parseInt(address.substring(at, at + 2), 16);
	}

	private static int bcd(int v) {
		return v / 10 << 4 | v % 10;
	}

	private static int dec(int bcd) {
		return (bcd >> 4) * 10 + (bcd & 0x0f);
	}

	@Override
	public String toString() {
		return device.getName() + " v" + version + " days " + days.size() + " alarms " + Arrays.deepToString(alarms) + " bits " + alarmBits;
	}
}
