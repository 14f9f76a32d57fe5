/*
 * Opens the detail screen for a tapped GPS track. It passes the GpsLine taken from the fragment's
 * shared history list inside a Bundle under the key "gps_line".
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import t9.wristband.model.GpsLine;
import t9.wristband.ui.activity.GpsLineDetailActivity;

class GpsItemClickListener implements AdapterView.OnItemClickListener {
    final MyGpsFragment fragment;

    GpsItemClickListener(MyGpsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Two header rows come before the first line
        int realPos = position - 2;
        // Positions 0 and 1 are the header rows and do nothing; for example, position 5 gives
        // realPos 3, which is the fourth loaded line.
        if (realPos >= 0) {
            GpsLine line = (GpsLine) fragment.gpsHistoryLineList.get(realPos);
            Bundle bundle = new Bundle();
            bundle.putParcelable("gps_line", line);

            fragment.activitySwitchWithBundle(GpsLineDetailActivity.class, bundle);
        }
    }
}
