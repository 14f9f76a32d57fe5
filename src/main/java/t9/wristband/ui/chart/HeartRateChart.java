package t9.wristband.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.a.a.a.a.g;
import com.a.a.a.b.l;
import com.a.a.a.b.m;
import com.a.a.a.b.n;
import com.a.a.a.f.o;
import com.a.a.a.f.p;
import com.a.a.a.f.q;
import com.a.a.a.f.r;

import java.util.ArrayList;
import java.util.List;

import t9.library.connect.ble.model.HeartRate;
import t9.wristband.R;

/**
 * Every constructor applies the same style after super, so charts built in code and from XML look
 * alike.
 */
public class HeartRateChart extends g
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
		
		o xLabels = getXLabels();
		xLabels.a(p.BOTTOM);
		xLabels.a(Color.WHITE);
		xLabels.a(12f);
		xLabels.c(true);
		xLabels.b(true);
		
		q yLabels = getYLabels();
		yLabels.a(r.LEFT_INSIDE);
		yLabels.a(Color.WHITE);
		yLabels.a(10f);
		yLabels.a(false);
		yLabels.b(true);
		
		setTouchEnabled(true);
		setDragEnabled(false);
		setDragOffsetY(0f);
		setScaleEnabled(true);
		setDrawVerticalGrid(true);
		setDrawHorizontalGrid(true);
		setGridColor(Color.parseColor("#35333e"));
		setDrawGridBackground(false);
		setGridWidth(1f);
		
		invalidate();
	}
	
	/**
	 * The list must hold HeartRate records. Each timestamp becomes the x label, and each value is
	 * plotted at the same index.
	 */
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list still reaches x() and then returns
		// without setData.
		x();
		
		int length = list.size();
		
		if(length == 0)
		{
			return;
		}
		
		ArrayList xVals = new ArrayList();
		ArrayList yVals = new ArrayList();
		
		for(int i=0; i<length; i++)
		{
			HeartRate record = (HeartRate)list.get(i);
			xVals.add(i, record.time);
			yVals.add(new l(record.value, i));
		}
		
		com.a.a.a.b.n dataSet = new com.a.a.a.b.n(yVals, "");
		dataSet.b(true);
		dataSet.a(0.2f);
		dataSet.c(false);
		dataSet.a(false);
		dataSet.c(2f);
		dataSet.b(Color.rgb(244, 117, 117));
		dataSet.e(Color.parseColor("#ff4a1b"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		m data = new m(xVals, dataSets);
		
		setData(data);
		a(1000);
		invalidate();
	}
}
