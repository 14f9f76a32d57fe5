/*
 * Serializable heart-rate record with public fields. The accessors only read or assign, index and
 * average have none, and value has only a setter.
 */
package t9.library.connect.ble.model;

import java.io.Serializable;

public class HeartRateRecord implements Serializable {

	public int index;
	public int value;
	public int count;
	public float average;
	public float rate;
	public long timestamp;

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public float getRate() {
		return this.rate;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return this.count;
	}
}
