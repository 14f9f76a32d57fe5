/*
 * Serializable record of one sport sample with public fields index, kind, level, kcal, heartRate,
 * time, speed and label. Plain getters and setters cover most of them; index and kind have none.
 */
package t9.library.connect.ble.model;

import java.io.Serializable;

public class SportRecord implements Serializable {

	public int index;
	public int kind;
	public int level;
	public float kcal;
	public int heartRate;
	public long time;
	public float speed;
	public String label;

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return this.time;
	}

	public void setKcal(float kcal) {
		this.kcal = kcal;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getLevel() {
		return this.level;
	}

	public float getSpeed() {
		return this.speed;
	}

	public int getHeartRate() {
		return this.heartRate;
	}

	public float getKcal() {
		return this.kcal;
	}
}
