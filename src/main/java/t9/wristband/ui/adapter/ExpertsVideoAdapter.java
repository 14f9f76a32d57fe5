/*
 * Lists expert videos with a preview image, a name and a creation date. bindView casts each
 * element to ExpertsVideo, and bindVideo fills the row. ImageLoader loads the image from
 * getImageUrl(), and DateUtils.formatDate turns getCreateTime() into the date text.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import t9.library.net.image.ImageLoader;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.ExpertsVideo;

public class ExpertsVideoAdapter extends AbstractListAdapter {

	public ExpertsVideoAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_experts_video_list;
	}
	
	/**
	 * Every element must be an ExpertsVideo, or the cast throws ClassCastException.
	 */
	@Override
	public View bindView(int position, View view, Object data) {
		return bindVideo(position, view, (ExpertsVideo)data);
	}

	public View bindVideo(int position, View view, ExpertsVideo video) {
		ImageView imageView = (ImageView)ViewHolder.findViewCached(view, R.id.experts_video_list_image_view);
		TextView nameView = (TextView)ViewHolder.findViewCached(view, R.id.experts_video_list_name_tv);
		TextView timeView = (TextView)ViewHolder.findViewCached(view, R.id.experts_video_list_time_tv);
		
		ImageLoader.displayImage(video.getImageUrl(), imageView);
		
		nameView.setText(video.getName());
		timeView.setText(DateUtils.formatDate(video.getCreateTime()));
		
		return view;
	}
}
