package t9.wristband.ui.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import t9.wristband.ui.widget.spinnerwheel.adapter.AbstractWheelAdapter;

/**
 * Wheel of adapter items around a current item. Dragging or flinging along the wheel's axis moves
 * the current item one step at a time; every change is reported to the changing listeners.
 */
public abstract class AbstractWheel extends View {
    protected AbstractWheelAdapter adapter;
    protected int currentItem;
    /** Pixel shift of the items while dragging, within about half an item. */
    protected float offset;
    protected final SparseArray<View> itemViews = new SparseArray<View>();
    private final List<WheelChangedListener> listeners = new ArrayList<WheelChangedListener>();
    private Scroller scroller;
    private VelocityTracker velocity;
    private float lastPos;
    private int lastScroll;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /** Size of one item along the axis, in pixels. */
    protected abstract int getItemSize();

    /** Position of the event along the axis. */
    protected abstract float axisPos(MotionEvent ev);

    /** Computed velocity along the axis. */
    protected abstract float axisVelocity(VelocityTracker tracker);

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(WheelChangedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Changes at once (animated or not), so callers may read the new item right after. */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
        offset = 0;
        change(index);
    }

    private void change(int index) {
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (WheelChangedListener l : new ArrayList<WheelChangedListener>(listeners)) {
            l.onChanged(this, old, index);
            l.onValueChanged(this, old, index);
        }
    }

    /** Moves the items by delta pixels, stepping the current item each half item passed. */
    protected void moveBy(float delta) {
        int size = getItemSize(), count = adapter == null ? 0 : adapter.getItemsCount();
        offset += delta;
        while (offset > size / 2f && currentItem > 0) {
            offset -= size;
            change(currentItem - 1);
        }
        while (offset < -size / 2f && currentItem < count - 1) {
            offset += size;
            change(currentItem + 1);
        }
        offset = Math.max(-size / 2f, Math.min(size / 2f, offset));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || adapter == null) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastPos = axisPos(ev);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            moveBy(axisPos(ev) - lastPos);
            lastPos = axisPos(ev);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocity.computeCurrentVelocity(1000);
            float v = axisVelocity(velocity);
            velocity.recycle();
            velocity = null;
            lastScroll = 0;
            if (Math.abs(v) > 300) scroller.fling(0, 0, 0, (int) v, 0, 0, -100000, 100000);
            else settle();
            invalidate();
            break;
        }
        return true;
    }

    private void settle() {
        lastScroll = 0;
        if (Math.round(offset) != 0) scroller.startScroll(0, 0, 0, -Math.round(offset), 200);
        else offset = 0;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        boolean more = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        moveBy(y - lastScroll);
        lastScroll = y;
        if (!more || scroller.isFinished()) {
            scroller.forceFinished(true);
            settle();
        }
        postInvalidateOnAnimation();
    }
}
