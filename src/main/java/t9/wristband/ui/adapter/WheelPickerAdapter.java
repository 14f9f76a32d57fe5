/*
 * Supplies string items for a wheel picker, built according to a PickerType. Height, weight,
 * month, year, day and the walk and run ranges give inclusive numeric ranges; lifestyle and sport
 * frequency come from string arrays. The constructor taking max serves the types whose range
 * depends on a bound from the caller.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import t9.wristband.R;
import t9.wristband.ui.widget.spinnerwheel.adapter.AbstractWheelAdapter;

public class WheelPickerAdapter extends AbstractWheelAdapter {
	public List items;

	public WheelPickerAdapter(Context context, PickerType type) {
		super(context, R.layout.wheel_custom, 0);
		items = new ArrayList();
		setTextViewResourceId(R.id.wheel_text);
		loadItems(type);
	}

	public WheelPickerAdapter(Context context, PickerType type, int max) {
		super(context, R.layout.wheel_custom, 0);
		items = new ArrayList();
		setTextViewResourceId(R.id.wheel_text);
		loadItems(type, max);
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	public int indexOfItem(String item) {
		for (int i = 0; i < items.size(); i++) {
			if (item.equals(items.get(i))) {
				return i;
			}
		}
		// An unknown value returns 0, so it selects the first item instead of failing.
		return 0;
	}

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		View view = super.getItemView(index, cachedView, parent);
		TextView tv = (TextView) view.findViewById(R.id.wheel_text);
		tv.setText((String) items.get(index));
		return view;
	}

	@Override
	public CharSequence getItemText(int index) {
		return (String) items.get(index);
	}

	public void loadItems(PickerType type) {
		if (type == PickerType.HEIGHT) {
			// Both bounds are included: 50 to 250 gives 201 items.
			int min = 50, max = 250;
			for (int i = min; i < max + 1; i++) {
				items.add(String.valueOf(i));
			}
		} else if (type == PickerType.WEIGHT) {
			int min = 10, max = 200;
			for (int i = min; i < max + 1; i++) {
				items.add(String.valueOf(i));
			}
		} else if (type == PickerType.MONTH) {
			for (int i = 1; i < 12 + 1; i++) {
				items.add(String.valueOf(i));
			}
		} else if (type == PickerType.LIFE_STYLE) {
			// These types swap items for a fixed-size list backed by the array, so calling add on
			// it afterwards would throw.
			items = Arrays.asList(context.getResources().getStringArray(
					R.array.account_life_style));
		} else if (type == PickerType.SPORT_FREQUENCY) {
			items = Arrays.asList(context.getResources().getStringArray(
					R.array.account_sport_rate));
		}
	}

	/**
	 * A type that the chosen overload does not handle, such as YEAR passed to the one-argument
	 * loadItems, leaves items empty.
	 */
	public void loadItems(PickerType type, int max) {
		if (type == PickerType.YEAR) {
			for (int i = 1900; i < max + 1; i++) {
				items.add(String.valueOf(i));
			}
		} else if (type == PickerType.DAY) {
			for (int i = 1; i < max + 1; i++) {
				items.add(String.valueOf(i));
			}
		} else if (type == PickerType.WALK_RANGE) {
			// Bounds are truncated percentages of max: a max of 200 gives 60 to 100, or 41 items.
			int min = (int) (max * 0.3f), upper = (int) (max * 0.5f);
			for (int i = min; i < upper + 1; i++) {
				items.add(String.valueOf(i));
			}
		} else if (type == PickerType.RUN_RANGE) {
			// For RUN_RANGE a max of 200 gives 80 to 200, or 121 items.
			int min = (int) (max * 0.40f), upper = (int) (max * 1.0f);
			for (int i = min; i < upper + 1; i++) {
				items.add(String.valueOf(i));
			}
		}
	}
}
