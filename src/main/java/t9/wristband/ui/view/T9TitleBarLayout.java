/*
 * Builds every child of the title bar in code inside this one constructor, the form XML inflation
 * calls. The side views are placed by the add helper, relative to the parent or to each other, and
 * all four share one click listener built with this layout. The sub line is driven by
 * setCenterSubTextView: before starting a fade-out it records the view to hide in animationTarget
 * and gives the end listener this layout. finishAnimation is the step that makes that view GONE.
 */
package t9.wristband.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.wristband.ui.callback.DualButtonListener;

/**
 * Title bar: back button (left slot 1), optional left text (left slot 2), centre title with an
 * optional sub line, right text (right slot 1) and right image button (right slot 2). Clicks reach
 * the DualButtonListener with the slot number. From XML: android:text is the title (default: the
 * activity's label); plain attributes without namespace leftText, rightText (string or @string)
 * and rightIcon (@drawable) show those views. The right text also shows once code gives it text.
 */
public class T9TitleBarLayout extends RelativeLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    DualButtonListener barClickListener;
    View leftView1, leftView2, rightView1, rightView2;
    View animationTarget;
    private TextView mCenterTextView, mCenterSubTextView;

    public T9TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density: at density 2.0 the padding is 24 px and the minimum
        // height 96 px.
        int pad = (int) (12 * d);
        setMinimumHeight((int) (48 * d));
        // The default blue applies only when neither XML nor a style gave the bar a background.
        if (getBackground() == null) setBackgroundColor(0xff1e88e5);
        TitleBarClickListener click = new TitleBarClickListener(this);

        TextView back = text("\u2039", 28, pad);
        // A generated id is needed because the left text is anchored RIGHT_OF this view.
        back.setId(View.generateViewId());
        leftView1 = add(back, click, RelativeLayout.ALIGN_PARENT_LEFT, 0);
        CharSequence leftText = attr(attrs, null, "leftText");
        leftView2 = add(text(leftText, 16, pad), click, RelativeLayout.RIGHT_OF, back.getId());
        leftView2.setVisibility(leftText == null ? GONE : VISIBLE);

        ImageButton rightBtn = new ImageButton(context);
        // The id lets the right text anchor LEFT_OF this button.
        rightBtn.setId(View.generateViewId());
        rightBtn.setBackground(null);
        rightBtn.setPadding(pad, pad, pad, pad);
        // Only a resource reference counts here. A literal value or a missing attribute yields 0
        // and leaves the button GONE.
        int icon = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "rightIcon", 0);
        if (icon != 0) rightBtn.setImageResource(icon);
        rightBtn.setVisibility(icon == 0 ? GONE : VISIBLE);
        rightView2 = add(rightBtn, click, RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        CharSequence rightText = attr(attrs, null, "rightText");
        final TextView right = text(rightText, 16, pad);
        right.setVisibility(rightText == null ? GONE : VISIBLE);
        rightView1 = add(right, click, RelativeLayout.LEFT_OF, rightBtn.getId());
        // Shows the right text once code sets non-empty text on it; clearing the text later does
        // not hide it again.
        right.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && right.getVisibility() == GONE) right.setVisibility(VISIBLE);
            }
        });

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        CharSequence title = attr(attrs, ANDROID, "text");
        // Falls back to the activity label only when the context is an Activity; otherwise the
        // title starts as null, shown as empty.
        if (title == null && context instanceof Activity) title = ((Activity) context).getTitle();
        mCenterTextView = text(title, 18, 0);
        mCenterTextView.setSingleLine(true);
        mCenterTextView.setEllipsize(TextUtils.TruncateAt.END);
        mCenterSubTextView = text(null, 12, 0);
        mCenterSubTextView.setVisibility(GONE);
        center.addView(mCenterTextView);
        center.addView(mCenterSubTextView);
        // Centred in the whole bar, not between the side views, so the title keeps its place
        // whatever the sides hold.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(center, lp);
    }

    /** Reads a string attribute given as text or as a resource reference; null when absent. */
    private CharSequence attr(AttributeSet attrs, String namespace, String name) {
        if (attrs == null) return null;
        // A reference such as @string/x resolves through resources; otherwise the raw attribute
        // value is returned, which is null when the attribute is absent.
        int res = attrs.getAttributeResourceValue(namespace, name, 0);
        return res != 0 ? getResources().getText(res) : attrs.getAttributeValue(namespace, name);
    }

    private TextView text(CharSequence value, int sp, int pad) {
        TextView tv = new TextView(getContext());
        tv.setText(value);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private View add(View view, View.OnClickListener click, int rule, int anchor) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchor 0 marks a parent rule such as ALIGN_PARENT_LEFT that takes no anchor id;
        // generated ids are never 0.
        if (anchor == 0) lp.addRule(rule);
        else lp.addRule(rule, anchor);
        // If the anchor view is GONE, the rule falls back to the parent: with no right icon, the
        // right text aligns to the parent's right edge instead.
        lp.alignWithParent = true;
        view.setOnClickListener(click);
        addView(view, lp);
        return view;
    }

    public void setTitleBarListener(DualButtonListener listener) {
        barClickListener = listener;
    }

    public TextView getmCenterTextView() {
        return mCenterTextView;
    }

    /**
     * The casts in these getters hold because the constructor stores a TextView and an ImageButton
     * in these fields.
     */
    public TextView getRightTextView() {
        return (TextView) rightView1;
    }

    public ImageButton getRightImageBtn() {
        return (ImageButton) rightView2;
    }

    /** Shows text under the title, fading it in; empty text fades the line out. */
    public void setCenterSubTextView(String text) {
        boolean show = !TextUtils.isEmpty(text);
        mCenterSubTextView.setText(text);
        // Nothing to animate when the visibility already matches; calling with "a" and then "b"
        // only swaps the text.
        if (show == (mCenterSubTextView.getVisibility() == VISIBLE)) return;
        // Alpha runs from 0 to 1 to fade in and from 1 to 0 to fade out, over 200 ms.
        AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        fade.setDuration(200);
        if (show) {
            // Made visible first so the fade-in can be seen; a fade-out leaves the view VISIBLE
            // until its end listener runs.
            mCenterSubTextView.setVisibility(VISIBLE);
        } else {
            // Records which view should be hidden, because the animation listener receives only
            // this layout.
            animationTarget = mCenterSubTextView;
            fade.setAnimationListener(new TitleBarAnimationListener(this));
        }
        mCenterSubTextView.startAnimation(fade);
    }

    /** End of a fade-out: the faded view leaves the layout. */
    void finishAnimation(View target) {
        // Null-safe, so a call without a recorded target does nothing.
        if (target != null) target.setVisibility(GONE);
    }
}
