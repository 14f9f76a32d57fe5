package t9.wristband.ui.widget.crouton;

import android.content.Context;
import android.view.View;

/**
 * What a crouton shows: text (or customView) for duration ms inside the ViewGroup whose id is
 * layoutId in the activity given as context; layoutId 0 shows a Toast instead.
 */
public class CroutonInfo {
    public Context context;
    public String text;
    public int duration;
    public int layoutId;
    public View customView;
}
