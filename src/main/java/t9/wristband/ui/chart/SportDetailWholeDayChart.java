package t9.wristband.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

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

import t9.library.connect.ble.model.SportRecord;
import t9.library.util.Logger;
import t9.wristband.R;

/**
 * Unlike the other charts, this one draws values, legend and border, and starts the y axis at
 * zero.
 */
public class SportDetailWholeDayChart extends g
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
		setDrawYValues(true);
		setDrawLegend(true);
		setDrawBorder(true);
		setUnit("步");
		setDescription("");
		setNoDataText(ctx.getString(R.string.sport_chart_none));
		setHighlightEnabled(true);
		
		o xLabels = getXLabels();
		xLabels.a(p.BOTTOM);
		xLabels.a(Color.WHITE);
		xLabels.a(10f);
		xLabels.c(true);
		xLabels.b(true);
		
		q yLabels = getYLabels();
		yLabels.a(r.LEFT_INSIDE);
		yLabels.a(Color.WHITE);
		yLabels.a(10f);
		yLabels.a(true);
		yLabels.b(false);
		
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
	 * Both touch overrides only delegate to the superclass, and touch is disabled in the style
	 * anyway.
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
	
	/**
	 * The x labels are the indices "0", "1" and so on. y is each record's getHeartRate() at the
	 * same index.
	 */
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list returns after x() with no data set.
		x();
		
		if(list.size() == 0)
		{
			return;
		}
		
		List sportList = new ArrayList();
		sportList.addAll(list);
		
		List lableList = new ArrayList();
		ArrayList xVals = new ArrayList();
		
		for(int i=0; i<sportList.size(); i++)
		{
			lableList.add("" + i);
		}
		
		ArrayList yVals = new ArrayList();
		
		for(int i=0; i<sportList.size(); i++)
		{
			xVals.add(i, lableList.get(i));
			if(i < sportList.size())
			{
				Logger.debug("sportList.getSteps---->"+ ((SportRecord)sportList.get(i)).getHeartRate());
				yVals.add(new l(((SportRecord)sportList.get(i)).getHeartRate(), i));
			}
			else
			{
				yVals.add(new l(0f, i));
			}
		}
		
		com.a.a.a.b.n dataSet = new com.a.a.a.b.n(yVals, "");
		dataSet.b(false);
		dataSet.a(0f);
		dataSet.c(false);
		dataSet.a(false);
		dataSet.c(2f);
		dataSet.b(0f);
		dataSet.b(Color.rgb(244, 117, 117));
		dataSet.e(Color.parseColor("#ff4a1b"));
		
		ArrayList dataSets = new ArrayList();
		dataSets.add(dataSet);
		
		m data = new m(xVals, dataSets);
		
		setData(data);
		a(1000);
	}
}
