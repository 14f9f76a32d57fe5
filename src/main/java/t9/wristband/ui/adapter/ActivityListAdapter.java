/*
 * Lists activities with a logo, a status icon and a status label. bindDetail loads the logo
 * through ImageLoader and uses the detail's active status as an index into two parallel resource
 * tables.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import t9.library.net.image.ImageLoader;
import t9.wristband.R;
import t9.wristband.model.ActivityDetail;

public class ActivityListAdapter extends AbstractListAdapter {
	
	/**
	 * Indexed by getActiveStatus(). Entry i must match entry i of statusTexts, so both arrays must
	 * be kept in the same order and at the same length.
	 */
	private int[] statusIcons = new int[] {
		R.drawable.activity_unstart_ic,
		R.drawable.activity_processing_ic,
		R.drawable.activity_over_ic,
		R.drawable.activity_full_ic
	};
	
	private int[] statusTexts = new int[] {
		R.string.activity_status_unstart,
		R.string.activity_status_started,
		R.string.activity_status_expired,
		R.string.activity_status_full
	};
	
	public ActivityListAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_activity_list;
	}

	@Override
	public View bindView(int position, View view, Object data) {
		return bindDetail(position, view, (ActivityDetail)data);
	}

	public View bindDetail(int position, View view, ActivityDetail detail) {
		ImageView logoView = (ImageView)ViewHolder.findViewCached(view, R.id.activity_list_logo_tv);
		ImageView statusIconView = (ImageView)ViewHolder.findViewCached(view, R.id.activity_list_status_imageview);
		TextView statusTextView = (TextView)ViewHolder.findViewCached(view, R.id.activity_list_status_tv);
		
		ImageLoader.displayImage(detail.getLogo(), logoView);
		
		int status = detail.getActiveStatus();
		// Status must be 0 to 3. For example, status 2 gives activity_over_ic and
		// activity_status_expired, while 4 or a negative value throws
		// ArrayIndexOutOfBoundsException.
		statusIconView.setImageResource(statusIcons[status]);
		statusTextView.setText(statusTexts[status]);
		
		return view;
	}
}
