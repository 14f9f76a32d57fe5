package t9.library.connect.ble.model;

/**
 * One minute-data reply of the bracelet: the day it belongs to, the flag slot it was read for
 * (0..719, two minutes each) and its 12 bytes as 24 hex characters.
 */
public class SportBuffer {
	public String date;
	public int index;
	public String data;

	public SportBuffer(String date, int index, String data) {
		this.date = date;
		this.index = index;
		this.data = data;
	}
}
