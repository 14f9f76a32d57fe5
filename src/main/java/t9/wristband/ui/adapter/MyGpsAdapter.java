/*
 * Lists recorded GPS tracks with date, start and end time, distance, duration and average speed.
 * Rows alternate between a dark translucent and a transparent background. bindLine reads the track
 * by position, splits its duration into hours, minutes and seconds for display, and derives the
 * speed from distance and duration.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import t9.library.util.ConvertUtils;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.GpsLine;

public class MyGpsAdapter extends AbstractListAdapter {
	private int[] rowColors;
	
	public MyGpsAdapter(Context context, List data) {
		super(context, data);
		
		// Index 0 is black at alpha 0x88 for even rows; index 1 is fully transparent for odd rows.
		this.rowColors = new int[] { Color.parseColor("#88000000"), Color.parseColor("#00000000") };
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.adapter_my_gps;
	}

	@Override
	public View bindView(int position, View view, Object data) {
		return bindLine(position, view, (GpsLine) data);
	}

	public View bindLine(int position, View view, GpsLine line) {
		RelativeLayout layoutView = (RelativeLayout) ViewHolder.findViewCached(view, R.id.my_gps_list_layout);
		TextView dateView = (TextView) ViewHolder.findViewCached(view, R.id.my_gps_list_date_tv);
		TextView startView = (TextView) ViewHolder.findViewCached(view, R.id.my_gps_list_start_tv);
		TextView endView = (TextView) ViewHolder.findViewCached(view, R.id.my_gps_list_end_tv);
		TextView distanceView = (TextView) ViewHolder.findViewCached(view, R.id.my_gps_list_distance_tv);
		TextView durationView = (TextView) ViewHolder.findViewCached(view, R.id.my_gps_list_duration_tv);
		TextView speedView = (TextView) ViewHolder.findViewCached(view, R.id.my_gps_list_speed_tv);
		
		layoutView.setBackgroundColor(position % 2 == 0 ? 
				rowColors[0] : rowColors[1]);
		GpsLine item = (GpsLine) getItem(position);
		
		// The date and the start time both come from getStartDate(), formatted with dateFormat and
		// with timeFormat.
		dateView.setText(DateUtils.reformatDate(DateUtils.dateFormat, item.getStartDate()));
		startView.setText(DateUtils.reformatDate(DateUtils.timeFormat, item.getStartDate()));
		endView.setText(DateUtils.reformatDate(DateUtils.timeFormat, item.getEndDate()));
		distanceView.setText(String.valueOf(item.getDistance()));
		// Duration is taken as seconds. For 3725, hr is 1, min is (3725 - 3600) / 60 = 2 and sec
		// is 3725 % 60 = 5. Each part goes through ConvertUtils.padSingleDigit before the parts
		// are joined with colons.
		long timestamp = item.getDuration();
		int hr = (int)(timestamp / 3600);
		int min = (int)((timestamp - (hr * 3600)) / 60);
		int sec = (int)(timestamp % 60);
		StringBuilder sb = new StringBuilder();
		
		sb.append(ConvertUtils.padSingleDigit(String.valueOf(hr))).append(":")
		.append(ConvertUtils.padSingleDigit(String.valueOf(min))).append(":")
		.append(ConvertUtils.padSingleDigit(String.valueOf(sec)));
		
		durationView.setText(sb.toString());
		// Guarded so a zero duration never divides by zero. In that case the speed text is
		// cleared, so a reused row shows no other track's speed.
		if(timestamp > 0) {
			// Speed is distance per hour. A distance of 5 over 1800 seconds gives hours 0.5 and
			// speed 10, which is then formatted with the "#.#" pattern.
			double hours = timestamp / 3600.0;
			Double speed = item.getDistance() / hours;
			
			speedView.setText(ConvertUtils.formatWithPattern(speed, "#.#"));
		} else {
			speedView.setText("");
		}
		
		
		return view;
	}

}
