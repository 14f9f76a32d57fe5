/*
 * A LineChart with one point per list element, labelled by its index, that plots each
 * SportRecord's getHeartRate value as a line of straight segments. Unlike the other charts'
 * styling, its style method shows y values, the legend, a border and units in the y labels, and it
 * does not call invalidate. setValue clears the chart, copies the list, builds labels and entries
 * over the copy, then sets the data and animates.
 */
package t9.wristband.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabels;
import com.github.mikephil.charting.utils.YLabels.YLabelPosition;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.SportRecord;
import t9.library.util.Logger;
import t9.wristband.R;

public class SportDetailWholeDayChart extends LineChart
{
	public SportDetailWholeDayChart(Context context)
	{
		super(context);
		applyWholeDayStyle(context);
	}
	
	public SportDetailWholeDayChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		applyWholeDayStyle(context);
	}
	
	public SportDetailWholeDayChart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		applyWholeDayStyle(context);
	}
	
	private void applyWholeDayStyle(Context ctx)
	{
		setStartAtZero(true);
		setDrawYLabels(true);
		setDrawXLabels(true);
		// Value text is drawn at every point, unlike the other detail charts here.
		setDrawYValues(true);
		setDrawLegend(true);
		setDrawBorder(true);
		setUnit("步");
		setDescription("");
		setNoDataText(ctx.getString(R.string.sport_chart_none));
		setHighlightEnabled(true);
		
		XLabels xLabels = getXLabels();
		xLabels.setPosition(XLabelPosition.BOTTOM);
		xLabels.setTextColor(Color.WHITE);
		xLabels.setTextSize(10f);
		xLabels.setCenterXLabelText(true);
		xLabels.setAvoidFirstLastClipping(true);
		
		YLabels yLabels = getYLabels();
		yLabels.setPosition(YLabelPosition.LEFT_INSIDE);
		yLabels.setTextColor(Color.WHITE);
		yLabels.setTextSize(10f);
		yLabels.setDrawUnitsInYLabel(true);
		yLabels.setDrawTopYLabelEntry(false);
		
		setTouchEnabled(false);
		setDragEnabled(false);
		setScaleEnabled(false);
		setDrawVerticalGrid(true);
		setDrawHorizontalGrid(false);
		setGridColor(Color.parseColor("#35333e"));
		setDrawGridBackground(false);
		setGridWidth(1f);
	}
	
	/**
	 * Pass-through overrides; touch handling is exactly the superclass's.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list returns after clear() with no data set.
		clear();
		
		if(list.size() == 0)
		{
			return;
		}
		
		// Works on a shallow copy, so changes to the caller's list after this point do not affect
		// the loops below.
		List sportList = new ArrayList();
		sportList.addAll(list);
		
		List labelList = new ArrayList();
		ArrayList xVals = new ArrayList();
		
		// The labels are the indices as strings: four records give "0", "1", "2" and "3".
		for(int i=0; i<sportList.size(); i++)
		{
			labelList.add("" + i);
		}
		
		ArrayList yVals = new ArrayList();
		
		for(int i=0; i<sportList.size(); i++)
		{
			xVals.add(i, labelList.get(i));
			if(i < sportList.size())
			{
				Logger.debug("sportList.getSteps---->"+ ((SportRecord)sportList.get(i)).getHeartRate());
				// Each element must be a SportRecord; the y value is its heart-rate reading at x
				// index i.
				yVals.add(new Entry(((SportRecord)sportList.get(i)).getHeartRate(), i));
			}
			else
			{
				yVals.add(new Entry(0f, i));
			}
		}
		
		LineDataSet dataSet = new LineDataSet(yVals, "");
		// Cubic drawing is off, so consecutive points join with straight segments.
		dataSet.setDrawCubic(false);
		dataSet.setCubicIntensity(0f);
		dataSet.setDrawFilled(false);
		dataSet.setDrawCircles(false);
		dataSet.setLineWidth(2f);
		dataSet.setCircleSize(0f);
		dataSet.setHighLightColor(Color.rgb(244, 117, 117));
		dataSet.setColor(Color.parseColor("#ff4a1b"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		LineData data = new LineData(xVals, dataSets);
		
		// setData, then animateX, which reveals the line from the left over 1000 ms.
		setData(data);
		animateX(1000);
	}
}
