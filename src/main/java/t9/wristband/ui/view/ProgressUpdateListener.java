package t9.wristband.ui.view;

import com.c.a.am;
import com.c.a.at;
import com.c.a.m;

/**
 * On each call, sets the panel's progress circle from the animator's ratio with bounds 0 and
 * maxProgress.
 */
class ProgressUpdateListener implements at {

    final T9ProgressPanelLayout panel;
    final int maxProgress;

    private m evaluator;

    ProgressUpdateListener(T9ProgressPanelLayout panel, int maxProgress) {
        this.panel = panel;
        this.maxProgress = maxProgress;
        this.evaluator = new m();
    }

    @Override
    public void a(am animator) {

        float ratio = animator.l();
        int progress = evaluator.a(ratio, Integer.valueOf(0), Integer.valueOf(maxProgress));

        panel.progressCircle.setProgress(progress);

    }

}
