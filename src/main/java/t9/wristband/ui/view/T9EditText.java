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

/**
 * EditText with a clear icon in the right drawable slot; tapping the icon empties the text.
 */
public class T9EditText extends EditText {
    private Drawable clearDrawable;
    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusListener;
    private Context context;
    boolean shakable;

    public T9EditText(Context context) {
        super(context);
        shakable = true;
        textWatcher = new EditTextWatcher(this);
        focusListener = new EditTextFocusListener(this);
        this.context = context;
        init();
    }

    public T9EditText(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        shakable = true;
        textWatcher = new EditTextWatcher(this);
        focusListener = new EditTextFocusListener(this);
        this.context = context;
        init();
    }

    public T9EditText(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        shakable = true;
        textWatcher = new EditTextWatcher(this);
        focusListener = new EditTextFocusListener(this);
        this.context = context;
        init();
    }

    /**
     * Moves 10 px and back, repeating i cycles over 1000 ms. shake() uses 5, so each cycle lasts
     * 200 ms.
     */
    private Animation createShakeAnimation(int i) {
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 10F, 0.0F, 0.0F);
        translateanimation.setInterpolator(new CycleInterpolator(i));
        translateanimation.setDuration(1000L);
        return translateanimation;
    }

    private void init() {
        clearDrawable = context.getResources().getDrawable(R.drawable.edit_del_selector);
        addTextChangedListener(textWatcher);
        setOnFocusChangeListener(focusListener);
        // The clear icon starts hidden.
        setDrawable(false);
    }

    /**
     * Swaps only the right drawable and keeps the left, top and bottom ones.
     */
    final void setDrawable(boolean isDrawable) {
        if (isDrawable)
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
        else
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public void shake() {
        startAnimation(createShakeAnimation(5));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // 点击右侧清除图标时清空文本
        if (clearDrawable != null && motionevent.getAction() == MotionEvent.ACTION_UP) {
            int i = (int) motionevent.getX();
            boolean flag;
            int j;
            int k;
            boolean flag1;
            // x must fall between where the right drawable begins and the inner edge of the right
            // padding.
            if (i > getWidth() - getTotalPaddingRight() && i < getWidth() - getPaddingRight())
                flag = true;
            else
                flag = false;
            j = clearDrawable.getBounds().height();
            k = (int) motionevent.getY();
            // y must fall within the drawable's height centred vertically, bounds exclusive.
            // Example: height 100 and icon 40 give a y range of 30 to 70.
            if ((getHeight() - j) / 2 < k && k < j + (getHeight() - j) / 2)
                flag1 = true;
            else
                flag1 = false;
            if (flag && flag1)
                setText("");
        }
        // Always passed on, so normal cursor and focus handling still runs after clearing.
        return super.onTouchEvent(motionevent);
    }

    public void setShakable(boolean shakable) {
        this.shakable = shakable;
    }
}
