/*
 * A BarChart styled by every constructor and filled by setValue with one bar slot per hour, from
 * the first SleepRecord's hour to the last one's. buildHourRange lists those hours and wraps past
 * midnight. setValue walks that list with a second index into the records. An hour with a matching
 * record gets a bar of that record's rate, coloured by its count. Every other hour gets a
 * zero-height bar labelled with the hour number.
 */
package t9.wristband.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabels;
import com.github.mikephil.charting.utils.YLabels.YLabelPosition;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.SleepRecord;
import t9.library.util.DateUtils;
import t9.wristband.R;

public class SleepDetailChart extends BarChart
{
	public SleepDetailChart(Context context)
	{
		super(context);
		applySleepStyle(context);
	}
	
	public SleepDetailChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applySleepStyle(context);
	}
	
	public SleepDetailChart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applySleepStyle(context);
	}
	
	private void applySleepStyle(Context ctx)
	{
		setNoDataText(ctx.getString(R.string.sleep_chart_none));
		setStartAtZero(true);
		setDrawYLabels(true);
		setDrawXLabels(true);
		setDrawYValues(false);
		setMaxVisibleValueCount(8);
		setDrawLegend(false);
		setDrawBorder(false);
		setDrawValueAboveBar(true);
		setUnit("h");
		setDescription("");
		setHighlightEnabled(true);
		// Fixes the y axis at 0 to 60 instead of scaling it to the data.
		setYRange(0.0f, 60.0f, false);

		XLabels xLabels = getXLabels();
		xLabels.setPosition(XLabelPosition.BOTTOM);
		xLabels.setTextColor(Color.WHITE);
		xLabels.setTextSize(12f);
		xLabels.setCenterXLabelText(true);
		xLabels.setAvoidFirstLastClipping(true);
		xLabels.setAdjustXLabels(true);

		YLabels yLabels = getYLabels();
		yLabels.setPosition(YLabelPosition.LEFT);
		yLabels.setTextColor(Color.WHITE);
		yLabels.setTextSize(10f);
		yLabels.setDrawUnitsInYLabel(false);
		yLabels.setDrawTopYLabelEntry(false);

		setTouchEnabled(false);
		setDragEnabled(false);
		setScaleEnabled(false);
		setPinchZoom(false);
		setDrawVerticalGrid(false);
		setDrawHorizontalGrid(true);
		setGridColor(Color.parseColor("#35333e"));
		setDrawGridBackground(false);
		setGridWidth(1f);

		invalidate();
	}
	
	// Hours from start to end, wrapping past midnight when start is in the afternoon and end in the morning
	private List buildHourRange(int start, int end)
	{
		List result = new ArrayList();
		
		// The wrap case needs an afternoon or evening start and a morning end: start 22 and end 6
		// give 22, 23, 0, …, 6, which is nine hours. Start 1 and end 5 give 1 to 5. Start 9 and
		// end 8 match neither case and return an empty list.
		if(start >= 12 && start <= 23 && end >=0 && end <= 11)
		{
			for(int i=start; i<24; i++)
			{
				result.add(i);
			}
			
			for(int i=0; i<(end+1); i++)
			{
				result.add(i);
			}
		}
		else
		{
			for(int i=start; i<(end+1); i++)
			{
				result.add(i);
			}
		}
		
		return result;
	}
	
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list returns after clear() with no data.
		clear();
		
		int length = list.size();
		
		if(length == 0)
		{
			return;
		}
		
		ArrayList xVals = new ArrayList();
		ArrayList yVals = new ArrayList();
		
		SleepRecord startRecord = (SleepRecord)list.get(0);
		SleepRecord endRecord = (SleepRecord)list.get(list.size() - 1);
		
		long startTime = startRecord.getTimestamp();
		long endTime = endRecord.getTimestamp();
		// getHourOfDay yields the hour as a string, which is parsed so the range is built from
		// ints; only the first and last records decide the range.
		List hourRange = buildHourRange(Integer.valueOf(DateUtils.getHourOfDay(startTime)), Integer.valueOf(DateUtils.getHourOfDay(endTime)));
		final int hourCount = hourRange.size();
		int[] colors = new int[hourCount];
		// Index into the records; it moves on only when a record's hour equals the current range
		// hour, so records must follow the range's order for each one to be drawn.
		int j = 0;
		
		for(int i=0; i<hourCount; i++)
		{
			SleepRecord record = (SleepRecord)list.get(j);
			String s = DateUtils.getHourOfDay(record.getTimestamp());
			
			if(Integer.valueOf(s) == ((Integer)hourRange.get(i)))
			{
				j++;
				// A matched hour is labelled with the record's own hour string.
				xVals.add(i, s);
				yVals.add(new BarEntry(record.getRate(), i));
				// Counts other than 1 to 3, and hours without a record, keep the array's default
				// 0, which as an ARGB colour is fully transparent.
				switch(record.getCount())
				{
				case 1:
					colors[i] = Color.parseColor("#eea699fa");
					break;
				case 2:
					colors[i] = Color.parseColor("#ee7ceea2");
					break;
				case 3:
					colors[i] = Color.parseColor("#eefbbb72");
					break;
				}
			}
			else
			{
				xVals.add(i, String.valueOf(hourRange.get(i)));
				yVals.add(new BarEntry(0f, i));
			}
		}
		
		BarDataSet dataSet = new BarDataSet(yVals, "");
		// A bar space of 60 percent leaves each bar at roughly 40 percent of its slot width.
		dataSet.setBarSpacePercent(60f);
		dataSet.setColors(colors);
		dataSet.setBarShadowColor(Color.parseColor("#33000000"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		BarData data = new BarData(xVals, dataSets);
		
		setData(data);
		animateY(1000);
		invalidate();
	}
}
