/*
 * Turns animator progress into formatted text for a ValueConsumer. The update listener
 * interpolates between its own start and end floats from the animated fraction, so it never reads
 * the animator's int or float values, and the pattern alone decides the text.
 */
package t9.wristband.ui.animation;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.FloatEvaluator;

import java.text.DecimalFormat;

/**
 * Each update passes animation.getAnimatedFraction() with startValue and endValue to the evaluator, then formats the
 * float and forwards the string.
 */
class FormattedUpdateListener implements AnimatorUpdateListener
{
	private FloatEvaluator evaluator;
	private ValueConsumer consumer;
	private float startValue;
	private float endValue;
	private DecimalFormat formatter;
	
	public FormattedUpdateListener(float start, float end, String pattern, ValueConsumer consumer)
	{
		this.evaluator = new FloatEvaluator();
		this.startValue = start;
		this.endValue = end;
		this.consumer = consumer;
		this.formatter = new DecimalFormat(pattern);
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float fraction = animation.getAnimatedFraction();
		// FloatEvaluator returns start + fraction * (end - start); for start 0, end 80 and
		// fraction 0.25 that gives 20.0.
		float floatValue = this.evaluator.evaluate(fraction, this.startValue, this.endValue);
		String floatStr = formatter.format(floatValue);
		this.consumer.accept(floatStr);
	}
}
