/*
 * Chart marker that shows the touched heart-rate entry as a whole number in the layout's text
 * view.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

import t9.wristband.R;

public class HeartRateMarkerView extends MarkerView {

    private TextView markerText;

    public HeartRateMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain heart_rate_mark_tv, or markerText stays null.
        this.markerText = (TextView) findViewById(R.id.heart_rate_mark_tv);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {

        // The cast truncates toward zero, so 72.9 is shown as 72.
        int rate = (int) e.getVal();
        markerText.setText(String.valueOf(rate));

    }

}
