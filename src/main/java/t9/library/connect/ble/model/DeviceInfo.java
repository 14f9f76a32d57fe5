/*
 * Plain holder for a device's name, integer version and address, filled either field by field or
 * through the three-argument constructor.
 */
package t9.library.connect.ble.model;

public class DeviceInfo {
	public String name;
	public int version;
	public String address;

	public DeviceInfo() {

	}

	public DeviceInfo(String name, int version, String address) {
		this.name = name;
		this.version = version;
		this.address = address;
	}
}
