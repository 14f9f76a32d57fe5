/*
 * EditText with a clear icon on its right and a horizontal shake animation. Each constructor
 * builds the text watcher and the focus listener with this view, stores the context and calls
 * init. init loads the icon, attaches both listeners and hides the icon. setDrawable shows or
 * hides the icon, and a finger lift inside the icon's area empties the text.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import t9.wristband.R;

public class T9EditText extends EditText {
    private Drawable clearDrawable;
    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusListener;
    private Context context;
    /**
     * Set to true by each constructor, and changed through setShakable.
     */
    boolean shakable;

    public T9EditText(Context context) {
        super(context);
        shakable = true;
        textWatcher = new EditTextWatcher(this);
        focusListener = new EditTextFocusListener(this);
        this.context = context;
        init();
    }

    public T9EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        shakable = true;
        textWatcher = new EditTextWatcher(this);
        focusListener = new EditTextFocusListener(this);
        this.context = context;
        init();
    }

    public T9EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shakable = true;
        textWatcher = new EditTextWatcher(this);
        focusListener = new EditTextFocusListener(this);
        this.context = context;
        init();
    }

    /**
     * Moves 10 px and back, repeating cycles times over 1000 ms. shake() uses 5, so each cycle lasts
     * 200 ms.
     */
    private Animation createShakeAnimation(int cycles) {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 10F, 0.0F, 0.0F);
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(1000L);
        return animation;
    }

    private void init() {
        // Loaded once. onTouchEvent uses its bounds even while the icon is hidden.
        clearDrawable = context.getResources().getDrawable(R.drawable.edit_del_selector);
        addTextChangedListener(textWatcher);
        setOnFocusChangeListener(focusListener);
        setDrawable(false);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right slot, index 2, between the
     * clear icon and null.
     */
    final void setDrawable(boolean showClear) {
        if (showClear)
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
        else
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public void shake() {
        // Five cycles over the 1000 ms of createShakeAnimation.
        startAnimation(createShakeAnimation(5));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击右侧清除图标时清空文本
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            boolean inX;
            int iconHeight;
            int touchY;
            boolean inY;
            // The horizontal test covers the right drawable and its padding. Example: width 600,
            // right padding 20 and total right padding 80 accept 520 < x < 580.
            if (touchX > getWidth() - getTotalPaddingRight() && touchX < getWidth() - getPaddingRight())
                inX = true;
            else
                inX = false;
            iconHeight = clearDrawable.getBounds().height();
            touchY = (int) event.getY();
            // The icon is vertically centred, so the accepted band is the icon's height around the
            // middle. Example: height 100 and icon height 40 accept 30 < y < 70.
            if ((getHeight() - iconHeight) / 2 < touchY && touchY < iconHeight + (getHeight() - iconHeight) / 2)
                inY = true;
            else
                inY = false;
            if (inX && inY)
                setText("");
        }
        // Clearing doesn't consume the event; super still handles it, so focus and the cursor
        // behave as usual.
        return super.onTouchEvent(event);
    }

    public void setShakable(boolean shakable) {
        this.shakable = shakable;
    }
}
