/*
 * On each onDraw it draws a faint 270-degree track and, over it, a white arc whose sweep is
 * proportional to the progress. setProgress clamps the value and requests a redraw, so those two
 * methods are the only path from value to screen.
 */
package t9.wristband.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open ring of 270 degrees (gap at the bottom) whose coloured part shows progress 0..100.
 */
public class ArcProgress extends View {
    /**
     * Angles run clockwise from 3 o'clock: starting at 135 and sweeping 270 ends at 45, leaving a
     * 90-degree gap at the bottom.
     */
    private static final float START = 135f, SWEEP = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 8 * getResources().getDisplayMetrics().density;
        // The ring fits the largest square in the padded area, centred on the longer axis; a
        // 200x100 view without padding gives a 100 px square at left 50, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Inset by half the stroke so the thick line stays inside the square.
        oval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x33ffffff);
        canvas.drawArc(oval, START, SWEEP, false, paint);
        paint.setColor(0xffffffff);
        // Float division keeps fractions: progress 50 gives a 135-degree sweep.
        canvas.drawArc(oval, START, SWEEP * progress / 100f, false, paint);
    }
}
