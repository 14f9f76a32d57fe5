/*
 * Horizontal row of seven SportHistoryBarView bars, separated and framed by one-pixel gray lines,
 * eight lines in all; setValue hands each bar its builder by position.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class T9SportCalorieChart extends LinearLayout {

	private List bars;

	public T9SportCalorieChart(Context context) {
		super(context);
		buildChart(context);
	}

	public T9SportCalorieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildChart(context);
	}
	
	private void buildChart(Context context){
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		bars = new ArrayList();
		
		View line = new View(context);
		line.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
		line.setBackgroundColor(Color.parseColor("#808083"));
		addView(line);
		
		// Each bar is followed by a line, so the row starts and ends with a separator.
		for(int i = 0; i < 7; i++){
			SportHistoryBarView bar = new SportHistoryBarView(context);
			bar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(bar);
			bars.add(bar);
			
			line = new View(context);
			line.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
			line.setBackgroundColor(Color.parseColor("#808083"));
			addView(line);
		}
	}

	public void setValue(List newBuilders){
		// Pairs by index up to the shorter length, so extra builders are ignored and bars past the
		// end of the list keep their previous builder. Items must be BarItemBuilder, or the cast
		// throws ClassCastException.
		int barSize = Math.min(bars.size(), newBuilders.size());
		for(int i = 0; i < barSize; i++){
			((SportHistoryBarView)bars.get(i)).setBuilder((BarItemBuilder) newBuilders.get(i));
		}
	}
	
}
