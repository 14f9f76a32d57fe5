/*
 * The kinds of value list that WheelPickerAdapter can build.
 */
package t9.wristband.ui.adapter;

public enum PickerType {
	HEIGHT, WEIGHT, YEAR, MONTH, DAY, LIFE_STYLE, SPORT_FREQUENCY, WALK_RANGE, RUN_RANGE;
}
