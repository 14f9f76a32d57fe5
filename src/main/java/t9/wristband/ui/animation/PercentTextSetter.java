/*
 * Shows each formatted value with a percent sign appended, so "50" displays as "50%".
 */
package t9.wristband.ui.animation;

import android.widget.TextView;

class PercentTextSetter implements ValueConsumer
{
	final TextView textView;
	
	PercentTextSetter(TextView textView)
	{
		this.textView = textView;
	}
	
	@Override
	public void accept(String value)
	{
		textView.setText(value + "%");
	}
}
