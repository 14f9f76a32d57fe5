/*
 * ScrollView that moves its first child by half the finger travel when its own scroll position is
 * at the top or bottom, giving a rubber-band pull. On release it stores the offset and step in
 * fields and passes control to PullScrollHandler through message 1. lastTouchY is recorded on
 * touch-down during interception and updated on each move.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class T9PullScrollView extends ScrollView {

	private float lastTouchY;
	private Handler handler = new PullScrollHandler(this);
	boolean released = false;
	View contentView;
	int scrollOffset = 0;
	int returnStep = 0;
	boolean pulling;

	OnPullDownListener pullDownListener;

	public T9PullScrollView(Context context) {
		super(context);
		initScroll();
	}

	public T9PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroll();
	}

	public T9PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initScroll();
	}

	private void initScroll() {
		// The platform's edge glow stays off while the child is moved directly.
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private void handleTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// move the content by half the finger distance while at an edge
			float y = event.getY();
			// Positive when the finger moves up: a move from 300 to 260 gives 40, and the child
			// scrolls by 20.
			int scrollYSteps = (int) (lastTouchY - y);
			lastTouchY = y;

			if (isAtEdge()) {
				int childScrollY = contentView.getScrollY();
				// Further pull is ignored once the child is 400 pixels or more from rest in either
				// direction.
				if (childScrollY < 400 && childScrollY > -400) {
					float scrollSpeedFactor = 0.5f;
					contentView.scrollBy(0, (int) (scrollYSteps * scrollSpeedFactor));
					released = false;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			// spring the content back in ten steps driven by the handler
			scrollOffset = contentView.getScrollY();
			if (scrollOffset != 0) {
				released = true;
				// The division truncates toward zero, so an offset of 95 gives a step of 9 and -95
				// gives -9.
				returnStep = (int) (scrollOffset / 10f);
				handler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
	}

	private boolean isAtEdge() {
		boolean atBottomEdge, atTopEdge;
		// The edge tests use exact equality with 0 and with the child height minus this view's
		// height.
		int bottomEdge = contentView.getMeasuredHeight() - getHeight();
		int topEdge = 0;
		int currentY = getScrollY();
		atBottomEdge = currentY == bottomEdge;
		atTopEdge = currentY == topEdge;
		return atBottomEdge || atTopEdge;
	}

	@Override
	protected void onFinishInflate() {
		// Without a child, contentView stays null and onTouchEvent skips the pull handling.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (contentView != null) {
			handleTouch(event);
		}

		return super.onTouchEvent(event);
	}

	public void setPullDownListener(OnPullDownListener listener) {
		this.pullDownListener = listener;
	}
}
