/*
 * Reacts to the end of the shared scale-out animation. When the enterprise panel is selected it
 * opens the group ranking activity; otherwise it does nothing.
 */
package t9.wristband.ui.fragment;

import android.view.animation.Animation;

import t9.wristband.ui.activity.GroupQuickRankingActivity;

class RankingAnimationListener implements Animation.AnimationListener {
    final MainRankingFragment fragment;

    RankingAnimationListener(MainRankingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // RankingClickListener sets selectedItem before starting the animations, so the field
        // already holds the new choice here.
        if (fragment.selectedItem == MainRankingFragment.ITEM_ENTERPRISE) {
            fragment.activitySwitch(GroupQuickRankingActivity.class);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
