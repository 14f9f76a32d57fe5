/*
 * Draws a single color-filled bar whose height is a percentage of the view, and animates that
 * percentage up from zero whenever a new progress is set. setProgress starts a ValueAnimator whose
 * listener writes progress and calls invalidate, and onDraw fills from the bottom up.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public class ColorProgressView extends View {

    private int color;
    private int maxValue = 100;
    /**
     * Percentage from 0 to 100 read by onDraw; package-visible so ColorProgressAnimationListener
     * can write it frame by frame.
     */
    int progress;

    private Paint paint;

    private ValueAnimator animator;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ColorProgressView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The color is reapplied on every draw because setColor only stores the field.
        paint.setColor(color);
        // Multiplies before dividing to keep integer precision: height 200 and progress 25 give
        // startY 150, which fills the bottom quarter.
        int startY = getHeight() * (100 - progress) / 100;
        canvas.drawRect(0, startY, getWidth(), getHeight(), paint);

        super.onDraw(canvas);
    }

    public void setProgress(int progress) {

        // Canceling a running animator keeps two listeners from writing progress at the same time.
        if(animator!=null&&animator.isRunning()){
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(0, progress);

        ColorProgressAnimationListener listener = new ColorProgressAnimationListener(this,progress);

        animator.addUpdateListener(listener);
        // Ten milliseconds per percent, so 100 takes one second and 30 takes 300 ms.
        animator.setDuration(progress*1000/100);
        animator.start();
    }

}
