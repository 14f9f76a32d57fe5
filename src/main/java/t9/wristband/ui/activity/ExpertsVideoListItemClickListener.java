/*
 * Opens the detail screen for a tapped video. It passes that entry of the activity's videoList as
 * a parcelable under ExpertsVideoDetailActivity.EXTRA_VIDEO.
 */
package t9.wristband.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class ExpertsVideoListItemClickListener implements AdapterView.OnItemClickListener {

    final ExpertsVideoListActivity activity;

    ExpertsVideoListItemClickListener(ExpertsVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // the list view's header takes position 0
        bundle.putParcelable(ExpertsVideoDetailActivity.EXTRA_VIDEO,
                (Parcelable) activity.videoList.get(position - 1));
        // Example: tapping the first video gives position 1, so index 0 of videoList is sent.
        activity.activitySwitchWithBundle(ExpertsVideoDetailActivity.class, bundle);
    }
}
