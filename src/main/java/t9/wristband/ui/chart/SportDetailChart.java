/*
 * A LineChart of one week's energy values. setValue always lays out seven day labels from Monday
 * to Sunday and plots the kcal of list elements 0 to 6 at those positions. Days with no element
 * are padded with 0, and elements past the seventh are ignored. Each constructor applies the same
 * fixed style, with touch disabled.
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

import t9.library.connect.ble.model.SportRecord;
import t9.wristband.R;

public class SportDetailChart extends LineChart
{
	public SportDetailChart(Context context)
	{
		super(context);
		
		applySportStyle(context);
	}
	
	public SportDetailChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		applySportStyle(context);
	}
	
	public SportDetailChart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		applySportStyle(context);
	}
	
	private void applySportStyle(Context ctx)
	{
		// The y axis fits the data range instead of starting at 0.
		setStartAtZero(false);
		setDrawYLabels(true);
		setDrawXLabels(true);
		setDrawYValues(false);
		setDrawLegend(false);
		setDrawBorder(false);
		setUnit("kcal");
		setDescription("");
		setNoDataText(ctx.getString(R.string.sport_chart_none));
		setHighlightEnabled(true);
		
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
		
		// Touch, drag and scaling are all off, so the chart is display-only.
		setTouchEnabled(false);
		setDragEnabled(false);
		setScaleEnabled(false);
		setDrawVerticalGrid(true);
		setDrawHorizontalGrid(false);
		setGridColor(Color.parseColor("#35333e"));
		setDrawGridBackground(false);
		setGridWidth(1f);

		invalidate();
	}
	
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list returns after clear() with no data set.
		clear();
		
		int length = list.size();
		
		if(length == 0)
		{
			return;
		}
		
		ArrayList xVals = new ArrayList();
		ArrayList yVals = new ArrayList();
		
		// The labels are fixed, so element i appears under day i whatever date it holds; a
		// three-element list fills Monday to Wednesday and leaves four zero points.
		final String[] days = new String[] {
				"周一",
				"周二",
				"周三",
				"周四",
				"周五",
				"周六",
				"周日"
		};
		for(int i=0; i<7; i++)
		{
			xVals.add(i, days[i]);
			if(i < length)
			{
				// Each element up to index 6 must be a SportRecord for the cast to succeed.
				yVals.add(new Entry(((SportRecord)list.get(i)).getKcal(), i));
			}
			else
			{
				yVals.add(new Entry(0f, i));
			}
		}
		
		LineDataSet dataSet = new LineDataSet(yVals, "");
		dataSet.setDrawCubic(true);
		dataSet.setCubicIntensity(0.2f);
		dataSet.setDrawFilled(false);
		dataSet.setDrawCircles(false);
		dataSet.setLineWidth(3f);
		dataSet.setCircleSize(5f);
		dataSet.setHighLightColor(Color.rgb(244, 117, 117));
		dataSet.setColor(Color.parseColor("#ff4a1b"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		LineData data = new LineData(xVals, dataSets);
		
		setData(data);
		// animateX draws the week in from the left over 1000 ms.
		animateX(1000);
		invalidate();
	}
}
