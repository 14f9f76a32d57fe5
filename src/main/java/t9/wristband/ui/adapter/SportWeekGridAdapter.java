/*
 * Binds a list of Double values into a three-column grid, one cell per value, each showing a name
 * from the sport_week array and the formatted value.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import t9.library.util.ConvertUtils;
import t9.library.util.DensityUtil;
import t9.wristband.R;

public class SportWeekGridAdapter extends AbstractListAdapter {
	private RelativeLayout.LayoutParams leftParams, centerParams, rightParams;
	private String[] weekNames;

	public SportWeekGridAdapter(Context context, List list) {
		super(context, list);
		this.weekNames = context.getResources().getStringArray(R.array.sport_week);

		// Margins are converted from dp to pixels once here and shared by all cells.
		int dp4 = DensityUtil.dpToPx(context, 4.0F);
		int dp8 = DensityUtil.dpToPx(context, 8.0F);
		int dp12 = DensityUtil.dpToPx(context, 12.0F);
		int dp15 = DensityUtil.dpToPx(context, 15.0F);

		leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The left column gets 15dp on the outer side and 4dp on the inner side, the right column
		// mirrors it, and the center gets 8dp on both sides; all three have a 12dp bottom margin.
		leftParams.setMargins(dp15, 0, dp4, dp12);
		centerParams.setMargins(dp8, 0, dp8, dp12);
		rightParams.setMargins(dp4, 0, dp15, dp12);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_sport_history;
	}

	@Override
	public View bindView(int position, View convertView, Object item) {
		return bindView(position, convertView, (Double) item);
	}

	public View bindView(int position, View convertView, Double item) {
		RelativeLayout rLayout = (RelativeLayout) ViewHolder.findViewCached(convertView, R.id.sport_history_grid_layout);
		TextView weekTV = (TextView) ViewHolder.findViewCached(convertView, R.id.sport_history_grid_week_tv);
		TextView progressTV = (TextView) ViewHolder.findViewCached(convertView, R.id.sport_history_grid_progress_tv);

		// The column comes from position % 3: position 4 gives 1 and the center params, position 5
		// gives 2 and the right params.
		if (position % 3 == 0) {
			rLayout.setLayoutParams(leftParams);
		}
		if (position % 3 == 1) {
			rLayout.setLayoutParams(centerParams);
		} else if (position % 3 == 2) {
			rLayout.setLayoutParams(rightParams);
		}

		// Names are indexed by position, so more items than sport_week entries throws
		// ArrayIndexOutOfBoundsException.
		weekTV.setText(weekNames[position]);
		// Values up to 100 use the pattern "#.#" and larger ones use "#".
		if (item <= 100.0) {
			progressTV.setText(ConvertUtils.formatWithPattern(item, "#.#"));
		} else {
			progressTV.setText(ConvertUtils.formatWithPattern(item, "#"));
		}
		return convertView;
	}
}
