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

import t9.library.connect.ble.model.SportRecord;
import t9.wristband.R;

public class SportDetailChart extends g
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
	
	/**
	 * Always plots seven points under fixed weekday labels. List index i fills day i, missing days
	 * plot 0, and records past the seventh are ignored.
	 */
	public void setValue(List list)
	{
		// This runs before the empty check, so an empty list returns after x() with no data set.
		x();
		
		int length = list.size();
		
		if(length == 0)
		{
			return;
		}
		
		ArrayList xVals = new ArrayList();
		ArrayList yVals = new ArrayList();
		
		// The labels are fixed strings, so they do not follow the device locale.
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
				yVals.add(new l(((SportRecord)list.get(i)).getKcal(), i));
			}
			else
			{
				yVals.add(new l(0f, i));
			}
		}
		
		com.a.a.a.b.n dataSet = new com.a.a.a.b.n(yVals, "");
		dataSet.b(true);
		dataSet.a(0.2f);
		dataSet.c(false);
		dataSet.a(false);
		dataSet.c(3f);
		dataSet.b(5f);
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
