/*
 * Lists recorded heart-rate sessions, each with its start and end date and time and its average
 * heart rate. bindGroup formats both ends of the session through DateUtils and colors the average
 * by zone from a fixed three-entry color table.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.HeartRateGroup;

public class HeartRateAdapter extends AbstractListAdapter {
	/**
	 * Zone colors from low to high: index 0 for averages under 115, index 1 for 115 to 154, and
	 * index 2 for 155 and above.
	 */
	private int[] zoneColors = new int[] { Color.parseColor("#18d28b"), Color.parseColor("#f9bc00"), Color.parseColor("#de0000") };

	public HeartRateAdapter(Context context, List heartRateGroups) {
		super(context, heartRateGroups);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_heart_rate;
	}
	
	@Override
	public View bindView(int position, View view, Object data) {
		return bindGroup(position, view, (HeartRateGroup)data);
	}

	public View bindGroup(int position, View view, HeartRateGroup group) {
		TextView startDateView = (TextView)ViewHolder.findViewCached(view, R.id.heart_rate_start_date_tv);
		TextView startTimeView = (TextView)ViewHolder.findViewCached(view, R.id.heart_rate_start_time_tv);
		TextView endDateView = (TextView)ViewHolder.findViewCached(view, R.id.heart_rate_end_date_tv);
		TextView endTimeView = (TextView)ViewHolder.findViewCached(view, R.id.heart_rate_end_time_tv);
		TextView averageView = (TextView)ViewHolder.findViewCached(view, R.id.heart_rate_average);
		
		String startTime = DateUtils.formatTime(group.getBeginDate());
		String endTime = DateUtils.formatTime(group.getEndDate());
		
		// Each end's date and time go to separate views: reformatDate with dateFormat gives the
		// date and formatTime gives the time.
		startDateView.setText(DateUtils.reformatDate(DateUtils.dateFormat, group.getBeginDate()));
		startTimeView.setText(startTime);
		endDateView.setText(DateUtils.reformatDate(DateUtils.dateFormat, group.getEndDate()));
		endTimeView.setText(endTime);
		
		// The value shown and colored as the average is group.getAvgHeart().
		int average = group.getAvgHeart();
		averageView.setText(String.valueOf(average));
		// Example: an average of 114 is drawn in zoneColors[0], both 115 and 154 in zoneColors[1],
		// and 155 in zoneColors[2].
		if(average < 115) {
			averageView.setTextColor(zoneColors[0]);
		} else if (average <= 154) {
			averageView.setTextColor(zoneColors[1]);
		} else {
			averageView.setTextColor(zoneColors[2]);
		}
		
		return view;
	}
}
