/*
 * Square panel, three quarters of the screen wide, that stacks its children by index. Index 0
 * holds a background image, 1 a CircularProgressView, 2 an indicator image and 3 an optional
 * centre layout. animateProgress rotates the indicator to a percentage of a full turn.
 * startCircleAnimation counts from 0 to the new value through a ValueAnimator whose update
 * listener receives this panel. Only the constructors that take attributes run init and build the
 * children.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

import t9.library.util.DensityUtil;
import t9.wristband.R;
import t9.wristband.Styleable;

/**
 * Panel that stacks a background image, a circular progress view,
 * an indicator image and an optional center layout.
 */
public class T9ProgressPanelLayout extends FrameLayout {

    /**
     * Side length in pixels; a 1080-pixel-wide screen gives 810.
     */
    private int panelSize;
    /**
     * Kept so that a new run can cancel the old one.
     */
    private ValueAnimator circleAnimator;
    CircularProgressView progressCircle;
    private ImageView indicatorView;
    private ImageView backgroundView;
    private int indicatorResId;
    private int backgroundResId;
    private boolean hasIndicator;
    /**
     * Angle in degrees set by the latest animateProgress call.
     */
    private int progressDegrees;

    public T9ProgressPanelLayout(Context context) {
        super(context);
    }

    public T9ProgressPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public T9ProgressPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        panelSize = DensityUtil.getScreenWidth(context) *3/4;
        // Fixed square size. A parent that adds the panel with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(panelSize, panelSize));
        readAttributes(context, attrs);
        addBackground(context);
        addProgressCircle(context, attrs);
        addIndicator(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices: 0 is the background drawable (default progress_panel_bg), 4 whether an
        // indicator is shown (default true), and 5 the indicator drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.T9_progress_panel);
        backgroundResId = typedArray.getResourceId(0, R.drawable.progress_panel_bg);
        hasIndicator = typedArray.getBoolean(4, true);
        if (hasIndicator) {
            // With the indicator off, indicatorResId stays 0. addIndicator still adds the
            // ImageView, which keeps the child indices fixed.
            indicatorResId = typedArray.getResourceId(5, 0);
        }
        typedArray.recycle();
    }

    private void addBackground(Context context) {
        backgroundView = new ImageView(context);
        backgroundView.setImageResource(backgroundResId);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(panelSize - 10, panelSize - 10);
        lp.gravity = Gravity.CENTER;
        backgroundView.setLayoutParams(lp);
        // Index 0 puts the background at the bottom of the stack.
        addView(backgroundView, 0);
    }

    private void addProgressCircle(Context context, AttributeSet attrs) {
        // Receives the panel's own attributes, so it reads its settings from the same XML tag.
        progressCircle =
                new CircularProgressView(context, attrs);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(panelSize-35, panelSize-35);
        lp.gravity = Gravity.CENTER;
        progressCircle.setLayoutParams(lp);
        addView(progressCircle, 1);
    }

    private void addIndicator(Context context) {
        indicatorView = new ImageView(context);
        indicatorView.setImageResource(indicatorResId);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(panelSize, panelSize);
        lp.gravity = Gravity.CENTER;
        indicatorView.setLayoutParams(lp);
        addView(indicatorView, 2);
    }

    public void animateProgress(int newProgress, long animDuration) {
        // Converts a percentage to degrees: 25 gives 90 and 100 gives 360. Each rotation starts
        // from 0 rather than the previous angle, and fill-after holds the end angle.
        int newDegrees = (int) ((newProgress * 360) / 100f);
        RotateAnimation ra = new RotateAnimation(0, newDegrees, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        ra.setDuration(animDuration);
        ra.setFillAfter(true);
        ra.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(ra);
        progressDegrees = newDegrees;
    }

    public void startCircleAnimation(int newProgress, long animDuration) {
        // A new animator is created on every call; the one still running is cancelled first.
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        // Counts up from 0 on every call, and the listener is also given the target value.
        circleAnimator = ValueAnimator.ofInt(0, newProgress);
        circleAnimator.addUpdateListener(new ProgressUpdateListener(this, newProgress));
        circleAnimator.setDuration(animDuration);
        circleAnimator.start();
    }

    public void setCenterLayout(RelativeLayout layout) {
        // Indices 0 to 2 hold the fixed children, so a child at index 3 is the previous centre
        // layout, which is replaced.
        if (getChildCount() > 3) {
            this.removeViewAt(3);
        }
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(panelSize * 2 / 3, panelSize * 2 / 3);
        lp.gravity = Gravity.CENTER;
        addView(layout, 3, lp);
    }

    public void setProgressCircleColors(int[][] colors) {
        // Passed straight to the progress view, which exists only once init has run.
        progressCircle.setColors(colors);
    }

}
