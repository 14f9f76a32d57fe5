/*
 * SeekBar that ignores the user's touches, so its progress changes only from code.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class T9NoDragableSeekBar extends SeekBar {

    public T9NoDragableSeekBar(Context context) {
        super(context);
    }

    public T9NoDragableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T9NoDragableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T9NoDragableSeekBar(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch without passing it to SeekBar, so neither taps nor drags move the
        // thumb.
        return true;
    }
}
