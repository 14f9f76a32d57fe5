/*
 * Starts value animations that drive a SeekBar or a TextView. Each method builds a ValueAnimator
 * between the two values and attaches a FormattedUpdateListener that carries the same endpoints, a
 * DecimalFormat pattern and a consumer; it then sets the duration and starts the animator. Each
 * call replaces the stored reference for its kind without cancelling the earlier animator.
 * animateIntText and animatePercentText share intAnimator.
 */
package t9.wristband.ui.animation;

import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

public class NumberAnimator
{
	private ValueAnimator seekBarAnimator;
	private ValueAnimator floatAnimator;
	private ValueAnimator intAnimator;
	
	public void animateSeekBar(SeekBar bar, int value, int target, long duration)
	{
		seekBarAnimator = ValueAnimator.ofInt(value, target);
		// "######0" produces digit-only integer strings with no grouping separator, which
		// SeekBarSetter can hand to Integer.valueOf.
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "######0", new SeekBarSetter(bar));
		seekBarAnimator.addUpdateListener(listener);
		seekBarAnimator.setDuration(duration);
		seekBarAnimator.start();
	}
	
	public void animateFloatText(TextView tv, float value, float target, long duration)
	{
		floatAnimator = ValueAnimator.ofFloat(value, target);
		// With "######.#" a value of 3.0 prints as "3" and 0.5 prints as ".5", because the pattern
		// has no required integer digit.
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "######.#", new TextSetter(tv));
		floatAnimator.addUpdateListener(listener);
		floatAnimator.setDuration(duration);
		floatAnimator.start();
	}
	
	public void animateIntText(TextView tv, int value, int target, long duration)
	{
		intAnimator = ValueAnimator.ofInt(value, target);
		// "###" rounds to a whole number, so an interpolated 7.6 shows as "8".
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "###", new IntTextSetter(tv));
		intAnimator.addUpdateListener(listener);
		intAnimator.setDuration(duration);
		intAnimator.start();
	}
	
	public void animatePercentText(TextView tv, float value, float target, long duration)
	{
		// These casts truncate 49.9 to 49, but they only feed ValueAnimator.ofInt. The listener formats from the
		// float value and target.
		int start = (int)value;
		int end = (int)target;
		intAnimator = ValueAnimator.ofInt(start, end);
		// The text follows the float endpoints, so an animation ending at 49.9 shows "50", which
		// PercentTextSetter turns into "50%".
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "######0", new PercentTextSetter(tv));
		intAnimator.addUpdateListener(listener);
		intAnimator.setDuration(duration);
		intAnimator.start();
	}
}
