/*
 * A LineChart styled the same way by every constructor and filled by setValue from a list of
 * HeartRate records. Each record's time becomes an x label and its value a y entry at the same
 * index. The entries are drawn as one smoothed line that animates in over one second. Calling
 * setValue again clears the previous data first.
 */
package t9.wristband.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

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

import t9.library.connect.ble.model.HeartRate;
import t9.wristband.R;

public class HeartRateChart extends LineChart
{
	public HeartRateChart(Context context)
	{
		super(context);
		applyHeartRateStyle(context);
	}
	
	public HeartRateChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyHeartRateStyle(context);
	}
	
	public HeartRateChart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyHeartRateStyle(context);
	}
	
	private void applyHeartRateStyle(Context ctx)
	{
		// The y axis fits the readings' range instead of stretching down to 0, so values between
		// 60 and 90 fill the height.
		setStartAtZero(false);
		setDrawYLabels(true);
		setDrawXLabels(true);
		setDrawYValues(false);
		setDrawLegend(false);
		setDrawBorder(false);
		setUnit("");
		setDescription("");
		setNoDataText(ctx.getString(R.string.heart_rate_no_data));
		setHighlightEnabled(true);
		setHighlightIndicatorEnabled(false);
		
		XLabels xLabels = getXLabels();
		xLabels.setPosition(XLabelPosition.BOTTOM);
		xLabels.setTextColor(Color.WHITE);
		xLabels.setTextSize(12f);
		xLabels.setCenterXLabelText(true);
		xLabels.setAvoidFirstLastClipping(true);
		
		YLabels yLabels = getYLabels();
		yLabels.setPosition(YLabelPosition.LEFT_INSIDE);
		yLabels.setTextColor(Color.WHITE);
		yLabels.setTextSize(10f);
		yLabels.setDrawUnitsInYLabel(false);
		yLabels.setDrawTopYLabelEntry(true);
		
		setTouchEnabled(true);
		// Scaling stays enabled while dragging is disabled, so pinch gestures zoom but a
		// one-finger drag does not pan.
		setDragEnabled(false);
		setDragOffsetY(0f);
		setScaleEnabled(true);
		setDrawVerticalGrid(true);
		setDrawHorizontalGrid(true);
		setGridColor(Color.parseColor("#35333e"));
		setDrawGridBackground(false);
		setGridWidth(1f);
		
		// Redraws so the styling is visible before any data arrives, for example with the no-data
		// text.
		invalidate();
	}
	
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list still reaches clear() and then returns
		// without setData.
		clear();
		
		int length = list.size();
		
		if(length == 0)
		{
			return;
		}
		
		ArrayList xVals = new ArrayList();
		ArrayList yVals = new ArrayList();
		
		for(int i=0; i<length; i++)
		{
			// Every element must be a HeartRate; any other type fails the cast with a
			// ClassCastException.
			HeartRate record = (HeartRate)list.get(i);
			// add(i, ...) appends because i always equals the current size, so label i stays
			// aligned with the Entry at x index i; three records give indices 0, 1 and 2.
			xVals.add(i, record.time);
			yVals.add(new Entry(record.value, i));
		}
		
		LineDataSet dataSet = new LineDataSet(yVals, "");
		dataSet.setDrawCubic(true);
		// An intensity of 0.2 bends the smoothed curve only gently between neighbouring points.
		dataSet.setCubicIntensity(0.2f);
		dataSet.setDrawFilled(false);
		dataSet.setDrawCircles(false);
		dataSet.setLineWidth(2f);
		dataSet.setHighLightColor(Color.rgb(244, 117, 117));
		dataSet.setColor(Color.parseColor("#ff4a1b"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		LineData data = new LineData(xVals, dataSets);
		
		setData(data);
		// animateX reveals the line from left to right over 1000 ms after the data is set.
		animateX(1000);
		invalidate();
	}
}
