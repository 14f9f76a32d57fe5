/*
 * Animates the progress circle of T9ProgressPanelLayout from zero to maxProgress, mapping each
 * frame's fraction to an integer.
 */
package t9.wristband.ui.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.IntEvaluator;

class ProgressUpdateListener implements AnimatorUpdateListener {

    final T9ProgressPanelLayout panel;
    final int maxProgress;

    private IntEvaluator evaluator;

    ProgressUpdateListener(T9ProgressPanelLayout panel, int maxProgress) {
        this.panel = panel;
        this.maxProgress = maxProgress;
        this.evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

        float ratio = animator.getAnimatedFraction();
        // IntEvaluator computes 0 + fraction × maxProgress and truncates it: fraction 0.25 with
        // maxProgress 10 gives 2.
        int progress = evaluator.evaluate(ratio, 0, maxProgress);

        panel.progressCircle.setProgress(progress);

    }

}
