package t9.wristband.ui.animation;

import android.widget.SeekBar;
import android.widget.TextView;

import com.c.a.am;

/**
 * Each call replaces its field, and animateIntText and animatePercentText share intAnimator.
 */
public class NumberAnimator
{
	private am seekBarAnimator;
	private am floatAnimator;
	private am intAnimator;
	
	public void animateSeekBar(SeekBar bar, int value, int target, long duration)
	{
		seekBarAnimator = am.b(new int[] { value, target });
		// The "######0" pattern yields a plain integer string, which SeekBarSetter needs for
		// Integer.valueOf.
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "######0", new SeekBarSetter(bar));
		seekBarAnimator.a(listener);
		seekBarAnimator.c(duration);
		seekBarAnimator.a();
	}
	
	public void animateFloatText(TextView tv, float value, float target, long duration)
	{
		floatAnimator = am.b(value, target);
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "######.#", new TextSetter(tv));
		floatAnimator.a(listener);
		floatAnimator.c(duration);
		floatAnimator.a();
	}
	
	public void animateIntText(TextView tv, int value, int target, long duration)
	{
		intAnimator = am.b(new int[] { value, target });
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "###", new IntTextSetter(tv));
		intAnimator.a(listener);
		intAnimator.c(duration);
		intAnimator.a();
	}
	
	public void animatePercentText(TextView tv, float value, float target, long duration)
	{
		// These casts truncate 49.9 to 49, but they only feed am.b. The listener formats from the
		// float value and target.
		int start = (int)value;
		int end = (int)target;
		intAnimator = am.b(new int[] { start, end });
		FormattedUpdateListener listener = new FormattedUpdateListener(value, target, "######0", new PercentTextSetter(tv));
		intAnimator.a(listener);
		intAnimator.c(duration);
		intAnimator.a();
	}
}
