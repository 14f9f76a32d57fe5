package t9.wristband.ui.animation;

import com.c.a.am;
import com.c.a.at;
import com.c.a.k;

import java.text.DecimalFormat;

/**
 * Each update passes animation.l() with startValue and endValue to the evaluator, then formats the
 * float and forwards the string.
 */
class FormattedUpdateListener implements at
{
	private k evaluator;
	private ValueConsumer consumer;
	private float startValue;
	private float endValue;
	private DecimalFormat formatter;
	
	public FormattedUpdateListener(float start, float end, String formatStr, ValueConsumer updater)
	{
		this.evaluator = new k();
		this.startValue = start;
		this.endValue = end;
		this.consumer = updater;
		// The pattern is parsed once; an invalid pattern throws here.
		this.formatter = new DecimalFormat(formatStr);
	}
	
	@Override
	public void a(am animation)
	{
		float f = animation.l();
		float floatValue = this.evaluator.a(f, Float.valueOf(this.startValue), Float.valueOf(this.endValue));
		String floatStr = formatter.format(floatValue);
		this.consumer.accept(floatStr);
	}
}
