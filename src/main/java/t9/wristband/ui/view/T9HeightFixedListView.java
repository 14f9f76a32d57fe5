/*
 * ListView that sizes its height to fit all its rows, so it needs no fixed height; overscroll
 * stays off, as in its parent class.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实现列表之ListView高度由内容填充即可，不需要固定高度，如：android:layout_height="500dp"
 */
public class T9HeightFixedListView extends NoneFadingListView {

    public T9HeightFixedListView(Context context) {
        super(context);
        init(context);
    }

    public T9HeightFixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public T9HeightFixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public T9HeightFixedListView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        // The same mode the parent constructor already set.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度沿用传入的规格，高度使用子View的实际高度之和
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only forwards to ListView.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
