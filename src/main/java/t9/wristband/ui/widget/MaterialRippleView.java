/*
 * Starts a ripple on each touch-down and animates its radius with a ValueAnimator that reports
 * back to this view. The circle is drawn in dispatchDraw after the children. Position, radius and
 * paint are shared by the touch, update and draw steps, and a new touch cancels the ripple still
 * running.
 */
package t9.wristband.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a ripple over its children, spreading from where it is touched.
 */
public class MaterialRippleView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, radius;
    private ValueAnimator animator;

    public MaterialRippleView(Context context) {
        super(context);
    }

    public MaterialRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercept sees the touch-down before the children handle it; returning super's answer
        // leaves normal touch delivery to the children unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) startRipple(event.getX(), event.getY());
        return super.onInterceptTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        if (animator != null) animator.cancel();
        this.x = x;
        this.y = y;
        // The radius grows to the view's diagonal, which reaches every corner from any touch
        // point.
        animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(getWidth(), getHeight()));
        animator.setDuration(350);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        radius = (Float) animation.getAnimatedValue();
        // Fades out as it spreads; gone at the end.
        paint.setColor(((int) (0x30 * (1f - animation.getAnimatedFraction()))) << 24);
        // Redraws on every frame; the colour just set is black with alpha 0x30 scaled by the
        // fraction left, 0x18 halfway through.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the ripple lies over them, and only while the animator runs
        // so it vanishes at the end.
        if (animator != null && animator.isRunning()) canvas.drawCircle(x, y, radius, paint);
    }
}
