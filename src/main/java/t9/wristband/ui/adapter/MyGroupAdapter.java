/*
 * Lists enterprise groups, each as a circular logo and a name. bindGroup reads the group by
 * position through getItem and hands its logo to ImageLoader.
 */
package t9.wristband.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import t9.library.net.image.ImageLoader;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.ui.widget.ImageViewCircle;

public class MyGroupAdapter extends AbstractListAdapter {

	public MyGroupAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_my_group;
	}
	
	/**
	 * Elements must be EnterpriseGroup, or the cast throws ClassCastException.
	 */
	@Override
	public View bindView(int position, View view, Object data) {
		return bindGroup(position, view, (EnterpriseGroup)data);
	}
	
	/**
	 * Fills the row from getItem(position); the group argument is not read.
	 */
	public View bindGroup(int position, View view, EnterpriseGroup group) {
		ImageViewCircle imageView = (ImageViewCircle)ViewHolder.findViewCached(view, R.id.my_group_list_image_view);
		TextView nameView = (TextView)ViewHolder.findViewCached(view, R.id.my_group_list_name_tv);
		
		EnterpriseGroup item = (EnterpriseGroup)getItem(position);
		ImageLoader.displayImage(item.getLogo(), imageView);
		nameView.setText(item.getName());
		
		return view;
	}
}
