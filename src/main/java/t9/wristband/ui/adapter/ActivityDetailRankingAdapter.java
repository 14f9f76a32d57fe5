/*
 * Shows each ActivityJoiner of an activity's ranking as a row with a circular avatar and a name.
 * bindView casts the row's data and hands it to bindJoiner, which looks up the row's views through
 * ViewHolder.findViewCached and fills them.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import t9.library.net.image.ImageLoader;
import t9.wristband.R;
import t9.wristband.model.ActivityJoiner;
import t9.wristband.ui.widget.ImageViewCircle;

public class ActivityDetailRankingAdapter extends AbstractListAdapter {

	public ActivityDetailRankingAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_activity_detail_ranking;
	}
	
	/**
	 * Every element of the adapter's list must be an ActivityJoiner, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public View bindView(int position, View view, Object data) {
		return bindJoiner(position, view, (ActivityJoiner)data);
	}

	public View bindJoiner(int position, View view, ActivityJoiner joiner) {
		
		ImageViewCircle avatarView = (ImageViewCircle)ViewHolder.findViewCached(view, R.id.activity_detail_ranking_avatar_view);
		TextView nameView = (TextView)ViewHolder.findViewCached(view, R.id.activity_detail_ranking_name_tv);
		ImageView genderView = (ImageView)ViewHolder.findViewCached(view, R.id.activity_detail_ranking_gender_view);
		
		// ImageLoader loads the avatar from the joiner's avatar value into the circular view.
		ImageLoader.displayImage(joiner.getAvatar(), avatarView);
		nameView.setText(joiner.getName());
		
		return view;
	}
}
