/*
 * Builds a rotation in which each pass of duration milliseconds makes one full turn, so 1000 gives
 * one revolution per second. The 0.5 pivot fractions are relative to the view's own width and
 * height.
 */
package t9.wristband.ui.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Endless linear rotation around the view's center.
 */
public class SpinningAnimation extends RotateAnimation
{
	public SpinningAnimation(int duration)
	{
		super(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
		setRepeatCount(Animation.INFINITE);
		setDuration(duration);
	}
}
