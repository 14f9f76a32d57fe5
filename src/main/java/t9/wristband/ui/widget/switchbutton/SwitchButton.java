/*
 * CompoundButton keeps the checked state and toggles it on each click; this subclass only sizes
 * and draws the switch. It keeps its own copy of the change listener so that setChecked(v, false)
 * can detach the listener and then restore it.
 */
package t9.wristband.ui.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it. setChecked(v, false)
 * changes the state without telling the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * CompoundButton offers no getter for its listener, so this copy is what gets reattached.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        // Detached only around the state change; this works when the listener was set through this
        // class's override.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 48 by 28 dp unless the specs force another size.
        setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xff4cd964 : 0xffd0d0d0);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xffffffff);
        // Thumb radius is half the height minus 2dp; it sits at the right end when checked and at
        // the left when not.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
