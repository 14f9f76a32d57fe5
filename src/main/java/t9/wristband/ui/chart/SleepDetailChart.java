package t9.wristband.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.a.a.a.a.a;
import com.a.a.a.b.b;
import com.a.a.a.b.c;
import com.a.a.a.f.o;
import com.a.a.a.f.p;
import com.a.a.a.f.q;
import com.a.a.a.f.r;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.SleepRecord;
import t9.library.util.DateUtils;
import t9.wristband.R;

public class SleepDetailChart extends a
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
		a(0.0f, 60.0f, false);

		o xLabels = getXLabels();
		xLabels.a(p.BOTTOM);
		xLabels.a(Color.WHITE);
		xLabels.a(12f);
		xLabels.c(true);
		xLabels.b(true);
		xLabels.a(true);

		q yLabels = getYLabels();
		yLabels.a(r.LEFT);
		yLabels.a(Color.WHITE);
		yLabels.a(10f);
		yLabels.a(false);
		yLabels.b(false);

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
		
		// For example, start 22 and end 6 gives 22, 23, 0 through 6, nine hours. Outside this
		// case, a start above the end gives an empty list.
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
	
	/**
	 * Records must be in time order with at most one per hour, because j advances only on a match.
	 * Hours without a record get a zero bar labelled with the hour.
	 */
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list returns after x() with no data.
		x();
		
		int length = list.size();
		
		if(length == 0)
		{
			return;
		}
		
		ArrayList xVals = new ArrayList();
		ArrayList yVals = new ArrayList();
		
		SleepRecord startRecord = (SleepRecord)list.get(0);
		SleepRecord endRecord = (SleepRecord)list.get(list.size() - 1);
		
		long startHour = startRecord.getTimestamp();
		long endHour = endRecord.getTimestamp();
		List hourRange = buildHourRange(Integer.valueOf(DateUtils.getHourOfDay(startHour)), Integer.valueOf(DateUtils.getHourOfDay(endHour)));
		final int aLength = hourRange.size();
		int[] colors = new int[aLength];
		int j = 0;
		
		for(int i=0; i<aLength; i++)
		{
			SleepRecord record = (SleepRecord)list.get(j);
			String s = DateUtils.getHourOfDay(record.getTimestamp());
			
			// == on Integer compares references. It matches here because hours 0 to 23 are boxed
			// through the Integer.valueOf cache.
			if(Integer.valueOf(s) == ((Integer)hourRange.get(i)))
			{
				j++;
				xVals.add(i, s);
				yVals.add(new c(record.getRate(), i));
				// Counts other than 1 to 3, and unmatched hours, keep color 0 from the new array.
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
				yVals.add(new c(0f, i));
			}
		}
		
		b dataSet = new b(yVals, "");
		dataSet.a(60f);
		dataSet.a(colors);
		dataSet.a(Color.parseColor("#33000000"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		com.a.a.a.b.a data = new com.a.a.a.b.a(xVals, dataSets);
		
		setData(data);
		b(1000);
		invalidate();
	}
}
