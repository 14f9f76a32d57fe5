package t9.wristband;

/**
 * Attribute arrays of the app's own views (res/values/attrs.xml); each index is the attr's
 * position in its declare-styleable.
 */
public final class Styleable {
    /** 0 background, 1 max, 2 progress, 3 reserved, 4 hasIndicator, 5 indicator. */
    public static final int[] T9_progress_panel = R.styleable.T9_progress_panel;
    /** 0 text. */
    public static final int[] T9ErrorView = R.styleable.T9ErrorView;
    /** 0 color, 1 strokeWidth. */
    public static final int[] T9CircleButton = R.styleable.T9CircleButton;

    private Styleable() {
    }
}
