package t9.wristband.ui.widget.matchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text fades in as the progress goes from 0 (hidden) to 100 (fully shown).
 */
public class MatchTextView extends TextView {

    public MatchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0f);
    }

    public void setProgress(int progress) {
        setAlpha(Math.max(0, Math.min(100, progress)) / 100f);
    }
}
