/*
 * Hidden error banner whose text comes from an XML attribute. show makes it visible and scales it
 * up from the centre, and hide scales it down. Taps on the text go to retryClickListener, and the
 * end of the hide animation goes to animationListener; both are built with this view. The view
 * starts GONE, so nothing appears until show is called.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.wristband.R;
import t9.wristband.Styleable;

public class T9ErrorView extends RelativeLayout {

    private Animation showAnimation;
    Animation hideAnimation;
    OnErrorViewRetryListener retryListener;

    /**
     * Field initialisers run before the constructor body, so both listeners exist when initViews
     * attaches them.
     */
    private OnClickListener retryClickListener = new ErrorViewClickListener(this);
    private Animation.AnimationListener animationListener = new ErrorViewAnimationListener(this);

    public T9ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public T9ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Only index 0 is read, for the message text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.T9ErrorView);
        String text = typedArray.getString(0);
        typedArray.recycle();
        // Inflated with no parent, then given explicit wrap-content params for this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_error_view, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) view.findViewById(R.id.error_view_tv);
        textView.setText(text);
        textView.setOnClickListener(retryClickListener);
        addView(view);
        setVisibility(GONE);
        // Both scales pivot on the view's centre.
        hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        showAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Fill-after keeps the end scale, so the view stays full size after showing and shrunk
        // after hiding.
        hideAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);
        hideAnimation.setDuration(500L);
        showAnimation.setDuration(500L);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the hide animation reports to the listener.
        hideAnimation.setAnimationListener(animationListener);
    }

    /**
     * Visibility is set first, because a GONE view doesn't draw the animation.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnimation(showAnimation);
    }

    public void hide() {
        // A GONE or INVISIBLE view is left alone, so a second hide doesn't replay the shrink.
        if (getVisibility() == VISIBLE)
            startAnimation(hideAnimation);
    }

    public void setRetryListener(OnErrorViewRetryListener listener) {
        retryListener = listener;
    }

}
