/*
 * Round image button that draws a filled circle with a translucent ring behind it, and pushes the
 * ring outward while pressed. The colour and the ring width come from XML attributes or defaults,
 * and onSizeChanged fixes the centre and the radii. setPressed switches the fill to a lighter
 * colour and runs a single ObjectAnimator. That animator drives animationProgress, whose setter
 * redraws the button.
 */
package t9.wristband.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import t9.wristband.Styleable;

public class T9CircleButton extends ImageView {
	private int color = Color.BLACK;
	private int strokeWidth;
	private int pressedColor;
	private int centerX;
	private int centerY;
	private Paint fillPaint;
	private Paint strokePaint;
	private int outerRadius;
	private int ringRadius;
	/**
	 * Extra ring radius in pixels, animated between 0 and strokeWidth.
	 */
	private float animationProgress;
	private ObjectAnimator animator;

	public T9CircleButton(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public T9CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public T9CircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Adds fraction to red, green and blue, capping each at 255, and keeps alpha. Black becomes
	 * (10, 10, 10), and a channel at 250 stops at 255.
	 */
	private int lighten(int color, int fraction) {
		int red = Color.red(color) + fraction;
		int green = Color.green(color) + fraction;
		int blue = Color.blue(color) + fraction;
		int alpha = Color.alpha(color);

		red = Math.min(255, red);
		green = Math.min(255, green);
		blue = Math.min(255, blue);
		alpha = Math.min(255, alpha);

		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * Always runs from the full strokeWidth down to 0.
	 */
	private void animateRelease() {
		animator.setFloatValues(strokeWidth, 0f);
		animator.start();
	}

	private void initAttributes(Context context, AttributeSet attributeSet) {
		setFocusable(true);
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setClickable(true);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);

		color = Color.BLACK;

		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources()
				.getDisplayMetrics());

		if (attributeSet != null) {
			// Index 0 is the colour and index 1 the ring width; missing values keep black and 4
			// dp.
			TypedArray a = context.obtainStyledAttributes(attributeSet, Styleable.T9CircleButton);

			color = a.getColor(0, Color.BLACK);
			strokeWidth = (int) a.getDimension(1, strokeWidth);

			a.recycle();
		}
		setColor(color);

		strokePaint.setStrokeWidth(strokeWidth);
		int shortAnimation = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// The animator finds getAnimationProgress and setAnimationProgress by this property name
		// through reflection. The 0-to-0 values are replaced before every start.
		animator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
		animator.setDuration(shortAnimation);
	}

	private void animatePress() {
		// Starts from the current progress, so a press during a release continues from wherever
		// the ring is.
		animator.setFloatValues(animationProgress, strokeWidth);
		animator.start();
	}

	public float getAnimationProgress() {
		return animationProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, ringRadius + animationProgress, strokePaint);
		// The fill radius is outerRadius - strokeWidth. The fill is drawn after the ring, so it
		// covers the ring's inner part.
		canvas.drawCircle(centerX, centerY, outerRadius - strokeWidth, fillPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		centerX = w / 2;
		centerY = h / 2;
		outerRadius = Math.min(w, h) / 2;
		// Example: a 100x100 view with strokeWidth 8 gives outerRadius 50, ringRadius 38 and fill
		// radius 42. At rest the 8-pixel ring spans 34 to 42, hidden under the fill; at full
		// progress it spans 42 to 50.
		ringRadius = outerRadius - strokeWidth - strokeWidth / 2;
	}

	public void setAnimationProgress(float animationProgress) {
		this.animationProgress = animationProgress;
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		pressedColor = lighten(color, 10);
		fillPaint.setColor(this.color);
		strokePaint.setColor(this.color);
		// Set after setColor, which replaces the alpha with the colour's own.
		strokePaint.setAlpha(75);
		invalidate();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// fillPaint is null until initAttributes has run.
		if (fillPaint != null) fillPaint.setColor(pressed ? pressedColor : color);

		if (pressed) {
			animatePress();
		} else {
			animateRelease();
		}
	}
}
