/*
 * Birthday picker made of year, month and day wheels inside an inflated layout. initContent places
 * the wheels on today's date and makes the view listen to its own year and month wheels,
 * rebuilding the day list whenever either moves. The confirm button sends the three chosen values
 * to the selection listener, and the setCurrentItem methods move the wheels to a given value.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Calendar;

import t9.library.util.ConvertUtils;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.ui.adapter.PickerType;
import t9.wristband.ui.adapter.WheelPickerAdapter;
import t9.wristband.ui.widget.spinnerwheel.AbstractWheel;
import t9.wristband.ui.widget.spinnerwheel.WheelChangedListener;
import t9.wristband.ui.widget.spinnerwheel.WheelVerticalView;

public class BirthdayChoiceView extends BaseLayoutView implements View.OnClickListener, WheelChangedListener {
	private View contentView;
	private Button confirmButton;
	private WheelVerticalView yearWheel;
	private WheelVerticalView monthWheel;
	private WheelVerticalView dayWheel;
	private WheelPickerAdapter yearAdapter;
	private WheelPickerAdapter monthAdapter;
	private WheelPickerAdapter dayAdapter;

	public BirthdayChoiceView(Context context) {
		super(context);
	}

	@Override
	public void onValueChanged(AbstractWheel wheel, int oldValue, int newValue) {
		int yearIdx = yearWheel.getCurrentItem();
		int year = Integer.valueOf(yearAdapter.getItem(yearIdx).toString());
		int monthIdx = monthWheel.getCurrentItem();
		int month = Integer.valueOf(monthAdapter.getItem(monthIdx).toString());
		int count = DateUtils.getMaxDayOfMonth(year, month);
		// A new year keeps the chosen day where the month still has it (29 February becomes the 28th).
		int dayIdx = wheel == yearWheel ? Math.min(dayWheel.getCurrentItem(), count - 1) : 0;
		dayAdapter = new WheelPickerAdapter(context, PickerType.DAY, count);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(dayIdx, true);
	}

	@Override
	protected void initContent(Context context) {
		contentView = inflater.inflate(R.layout.dialog_account_birthday_choice, null);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		confirmButton = (Button) contentView.findViewById(R.id.account_birthday_conform_btn);
		confirmButton.setOnClickListener(this);
		yearWheel = (WheelVerticalView) contentView.findViewById(R.id.account_birthday_year_wheel);
		monthWheel = (WheelVerticalView) contentView.findViewById(R.id.account_birthday_month_wheel);
		dayWheel = (WheelVerticalView) contentView.findViewById(R.id.account_birthday_day_wheel);

		yearWheel.setInterpolator(new AccelerateDecelerateInterpolator());
		monthWheel.setInterpolator(new AccelerateDecelerateInterpolator());
		dayWheel.setInterpolator(new AccelerateDecelerateInterpolator());

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		yearAdapter = new WheelPickerAdapter(context, PickerType.YEAR, year);
		yearWheel.setViewAdapter(yearAdapter);
		// Wheel position is computed as the year minus 1900, relying on the year adapter's
		// ordering.
		yearWheel.setCurrentItem(year - 1900);

		monthAdapter = new WheelPickerAdapter(context, PickerType.MONTH);
		monthWheel.addChangingListener(this);
		yearWheel.addChangingListener(this);
		monthWheel.setViewAdapter(monthAdapter);
		// Calendar months count from zero, so the zero-based month serves as the wheel index here
		// while the day count below needs month + 1.
		monthWheel.setCurrentItem(month);
		
		int count = DateUtils.getMaxDayOfMonth(year, month + 1);
		dayAdapter = new WheelPickerAdapter(context, PickerType.DAY, count);
		dayWheel.setViewAdapter(dayAdapter);
		// Days count from one, so the 15th sits at index 14.
		dayWheel.setCurrentItem(day - 1);
		
		addView(contentView);
	}

	@Override
	public void onClick(View v) {
		// Nothing is built or sent when no listener is set.
		if (v.equals(confirmButton)) {
			if (selectedListener != null) {
				CharSequence year = yearAdapter.getItem(yearWheel.getCurrentItem());
				CharSequence month = monthAdapter.getItem(monthWheel.getCurrentItem());
				CharSequence day = dayAdapter.getItem(dayWheel.getCurrentItem());
				String[] data = new String[3];

				// Each value passes through ConvertUtils.padSingleDigit and is sent in year,
				// month, day order.
				data[0] = ConvertUtils.padSingleDigit(year.toString());
				data[1] = ConvertUtils.padSingleDigit(month.toString());
				data[2] = ConvertUtils.padSingleDigit(day.toString());

				selectedListener.onSelected(this, data);
			}
		}
	}

	public void setCurrentItem(String year) {
		// Moves only the year wheel, with animation, using the index from indexOfItem as is.
		int pos = this.yearAdapter.indexOfItem(year);
		this.yearWheel.setCurrentItem(pos, true);
	}

	public void setCurrentItem(String[] data) {
		// Expects at least three numeric strings in year, month, day order; a non-number throws
		// NumberFormatException.
		int year = Integer.valueOf(data[0]);
		int month = Integer.valueOf(data[1]);
		int day = Integer.valueOf(data[2]);
		
		// Parsing and reformatting drops leading zeros, so "07" is looked up as "7".
		int y = this.yearAdapter.indexOfItem(String.valueOf(year));
		int m = this.monthAdapter.indexOfItem(String.valueOf(month));
		int d = this.dayAdapter.indexOfItem(String.valueOf(day));

		// These moves are not animated, unlike the single-year overload.
		this.yearWheel.setCurrentItem(y);
		this.monthWheel.setCurrentItem(m);
		this.dayWheel.setCurrentItem(d);
	}

}
