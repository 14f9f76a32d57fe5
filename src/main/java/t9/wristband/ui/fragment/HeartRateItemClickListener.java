/*
 * Opens HeartRateDetailActivity when a data row of HeartRateFragment's list is tapped. It passes
 * the fragment's whole group list and the tapped row's index in that list.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import t9.wristband.ui.activity.HeartRateDetailActivity;

class HeartRateItemClickListener implements AdapterView.OnItemClickListener {

	final HeartRateFragment fragment;

	HeartRateItemClickListener( HeartRateFragment fragment ) {
		this.fragment = fragment;
	}

	// The first two rows of the list are headers.
	@Override public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		if (position >= 2) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("heart_rate_group_list", this.fragment.heartRateGroupList);
			// Converts the list position to a list index: position 2 gives index 0, position 5
			// gives index 3.
			bundle.putInt("heart_rate_group_index", position - 2);
			this.fragment.activitySwitchWithBundle(HeartRateDetailActivity.class, bundle);
		}
	}
}
