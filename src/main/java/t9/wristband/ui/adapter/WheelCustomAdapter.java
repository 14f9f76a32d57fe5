/*
 * Feeds a wheel picker with MemberGroup department names, drawn into the wheel_text view of the
 * wheel_custom layout. The item count falls back to zero when no list is given.
 */
package t9.wristband.ui.adapter;

import android.content.Context;

import java.util.List;

import t9.wristband.R;
import t9.wristband.model.MemberGroup;
import t9.wristband.ui.widget.spinnerwheel.adapters.AbstractWheelAdapter;

/**
 * Wheel adapter that shows the department name of each MemberGroup.
 */
public class WheelCustomAdapter extends AbstractWheelAdapter {
	private List items;

	public WheelCustomAdapter(Context context, List items) {
		this(context);
		this.items = items;
	}

	/**
	 * Without a list, items stays null and getItemsCount reports zero.
	 */
	public WheelCustomAdapter(Context context) {
		super(context, R.layout.wheel_custom, 0);
		setItemTextResource(R.id.wheel_text);
	}

	@Override
	public int getItemsCount() {
		return (items == null) ? 0 : items.size();
	}

	/**
	 * Every element must be a MemberGroup, and index must be below getItemsCount().
	 */
	@Override
	protected CharSequence getItemText(int index) {
		
        return ((MemberGroup)items.get(index)).getDepName();
	}

}
