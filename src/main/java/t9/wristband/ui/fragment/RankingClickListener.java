/*
 * Switches the selected ranking panel and plays the shared scale animations on both panels.
 */
package t9.wristband.ui.fragment;

import android.view.View;

class RankingClickListener implements View.OnClickListener {
    final MainRankingFragment fragment;

    RankingClickListener(MainRankingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tapping the overall panel acts only when the enterprise panel is selected. Tapping the
        // enterprise panel always acts, so each such tap replays the animations and, when the
        // scale-out ends, opens the group ranking again.
        if (view.equals(fragment.mAllRankingPanel)&&fragment.selectedItem==MainRankingFragment.ITEM_ENTERPRISE) {
            fragment.selectedItem=MainRankingFragment.ITEM_ALL;
            fragment.mAllRankingPanel.startAnimation(fragment.scaleInAnimSet);
            fragment.mEnterpriseRankingPanel.startAnimation(fragment.scaleOutAnimSet);
        } else if (view.equals(fragment.mEnterpriseRankingPanel)) {
            fragment.selectedItem=MainRankingFragment.ITEM_ENTERPRISE;
            fragment.mEnterpriseRankingPanel.startAnimation(fragment.scaleInAnimSet);
            fragment.mAllRankingPanel.startAnimation(fragment.scaleOutAnimSet);
        }
    }
}
