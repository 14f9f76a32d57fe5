package t9.wristband.ui.view;

import com.c.a.am;
import com.c.a.at;
import com.c.a.m;

/**
 * Writes progress for the view's next draw from the animator's ratio, bounded by 0 and target.
 */
class ColorProgressAnimationListener implements at {

    final ColorProgressView progressView;
    final int target;

    private m evaluator;

    ColorProgressAnimationListener(ColorProgressView progressView, int target) {
        this.progressView = progressView;
        this.target = target;

        this.evaluator = new m();
    }

    @Override
    public void a(am animator) {
        float ratio = animator.l();
        progressView.progress = evaluator.a(ratio, Integer.valueOf(0), Integer.valueOf(target));
        // Needed because setting the field directly does not trigger a redraw.
        progressView.invalidate();
    }
}
