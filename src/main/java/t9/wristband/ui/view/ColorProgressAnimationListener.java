/*
 * Drives the fill animation of ColorProgressView by turning each frame's fraction into a progress
 * value between zero and the target.
 */
package t9.wristband.ui.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.IntEvaluator;

class ColorProgressAnimationListener implements AnimatorUpdateListener {

    final ColorProgressView progressView;
    final int target;

    private IntEvaluator evaluator;

    ColorProgressAnimationListener(ColorProgressView progressView, int target) {
        this.progressView = progressView;
        this.target = target;

        this.evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float ratio = animator.getAnimatedFraction();
        // Writes the field directly instead of calling setProgress, which would start a new
        // animation; for target 80 at fraction 0.5 this gives 40.
        progressView.progress = evaluator.evaluate(ratio, 0, target);
        progressView.invalidate();
    }
}
