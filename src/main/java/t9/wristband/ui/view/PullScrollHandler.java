/*
 * Steps a released pull-scroll back toward zero offset by one returnStep every 10 ms, moving the
 * content view on each tick.
 */
package t9.wristband.ui.view;

import android.os.Handler;
import android.os.Message;

class PullScrollHandler extends Handler {

    final T9PullScrollView scrollView;

    PullScrollHandler(T9PullScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {

        // The loop ends once the offset is zero or the view is no longer released, since no
        // further message is sent.
        if (1 == msg.what && scrollView.scrollOffset != 0) {

            if (scrollView.released) {
                scrollView.scrollOffset -= scrollView.returnStep;

                //将下拉滚动的distance值置0
                if ((scrollView.returnStep < 0 && scrollView.scrollOffset > 0)
                        || (scrollView.returnStep > 0 && scrollView.scrollOffset < 0)) {

                    // Example: offset -25 with step -10 goes to -15, -5, then 5; that overshoot is
                    // clamped to 0 and, when not already pulling, fires onPullDown and sets
                    // pulling.
                    if (scrollView.returnStep < 0 && scrollView.scrollOffset > 0) {

                        if (!scrollView.pulling && scrollView.pullDownListener != null) {
                            scrollView.pullDownListener.onPullDown();
                            scrollView.pulling = true;
                        }

                    }

                    scrollView.scrollOffset = 0;
                }

                scrollView.contentView.scrollTo(0, scrollView.scrollOffset);

                // The next tick is scheduled even after clamping; that tick sees zero and stops.
                sendEmptyMessageDelayed(1, 10);
            }
        }

    }

}
