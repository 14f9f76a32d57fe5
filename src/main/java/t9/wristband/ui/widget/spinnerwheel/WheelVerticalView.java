/*
 * Creates item views through the adapter once per index, caches them in the shared itemViews, and
 * measures them again to the wheel width each time they are used. The item height used for layout
 * and for scroll steps is the height of item 0, but at least 36dp. onMeasure asks for five such
 * heights plus padding. onDraw places items around the centre, shifted by the offset that
 * AbstractWheel changes while dragging.
 */
package t9.wristband.ui.widget.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Vertical wheel: shows the current item in the middle between two lines, with its neighbours
 * above and below fading out.
 */
public class WheelVerticalView extends AbstractWheel {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint linePaint = new Paint();
    private final int minItemHeight;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        minItemHeight = (int) (36 * d);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, d));
    }

    private View itemView(int index, int width) {
        View v = itemViews.get(index);
        if (v == null) {
            // Called with no view to reuse and no parent, so a layout resource is inflated without
            // parent layout params.
            v = adapter.getItemView(index, null, null);
            itemViews.put(index, v);
        }
        // The width is forced to the wheel's width; the unspecified height lets the row take its
        // natural height.
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, width, v.getMeasuredHeight());
        return v;
    }

    @Override
    protected int getItemSize() {
        // Falls back to the minimum before the first layout or when the adapter is empty.
        if (adapter == null || adapter.getItemsCount() == 0 || getWidth() == 0) return minItemHeight;
        return Math.max(minItemHeight, itemView(0, getWidth()).getMeasuredHeight());
    }

    @Override
    protected float axisPos(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    protected float axisVelocity(VelocityTracker tracker) {
        return tracker.getYVelocity();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With no width limit, the wheel is three minimum item heights wide.
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? minItemHeight * 3 : MeasureSpec.getSize(widthSpec);
        int itemH = minItemHeight;
        if (adapter != null && adapter.getItemsCount() > 0)
            itemH = Math.max(minItemHeight, itemView(0, w).getMeasuredHeight());
        // Example at density 2: item 72px, so 360px plus padding are requested, then limited by
        // the height spec.
        setMeasuredDimension(w, resolveSize(itemH * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getItemSize(), w = getWidth(), center = getHeight() / 2;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Slots needed on each side of the current item, plus one for a partly visible item.
        // Example: height 360 and size 72 give 360/72/2 + 1 = 3.
        int reach = getHeight() / size / 2 + 1;
        for (int i = currentItem - reach; i <= currentItem + reach; i++) {
            if (i < 0 || i >= count) continue;
            View v = itemView(i, w);
            // Example: center 180, size 72, the next item, offset 10: 180 - 36 + 72 + 10 = 226.
            float top = center - size / 2f + (i - currentItem) * size + offset;
            int save = canvas.save();
            canvas.translate(0, top + (size - v.getMeasuredHeight()) / 2f);
            // Distance of the slot centre from the wheel centre as a fraction of half the height.
            // Example: 72px off a 180px centre gives 0.4, so alpha is 255 * 0.6 = 153, never below
            // 0.15 of full.
            float dist = Math.abs(top + size / 2f - center) / (float) Math.max(1, center);
            canvas.saveLayerAlpha(0, 0, w, v.getMeasuredHeight(), (int) (255 * Math.max(0.15f, 1f - dist)));
            v.draw(canvas);
            // Restoring to the saved count undoes both the translation and the alpha layer.
            canvas.restoreToCount(save);
        }
        // The two lines frame the slot of the current item.
        canvas.drawLine(0, center - size / 2f, w, center - size / 2f, linePaint);
        canvas.drawLine(0, center + size / 2f, w, center + size / 2f, linePaint);
    }
}
