/*
 * Receives item taps from a ranking list; the empty body means a tap changes nothing.
 */
package t9.wristband.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class RankingItemClickListener implements AdapterView.OnItemClickListener {
    final MainRankingFragment fragment;

    RankingItemClickListener(MainRankingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }
}
