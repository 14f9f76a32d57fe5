/*
 * Shows the data-sync guide as an image playing a gesture animation. initUI finds the image, loads
 * the animation and attaches a GestureAnimationListener; initData then starts it, so initUI must
 * run first.
 */
package t9.wristband.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import t9.wristband.R;

public class GuideDataSyncFragment extends T9Fragment {

	ImageView imageView;

	Animation gestureAnimation;

	/**
	 * Created with the fragment, so it exists before initUI attaches it to the animation.
	 */
	Animation.AnimationListener animationListener = new GestureAnimationListener(this);

	@Override protected int setContentLayout() {
		return R.layout.fragment_guide_data_sync;
	}

	@Override protected int setNoticeLayoutId() {
		return 0;
	}

	@Override protected void initData() {
		imageView.startAnimation(gestureAnimation);
	}

	@Override protected void initUI( View view, Bundle savedInstanceState ) {
		imageView = (ImageView) view.findViewById(R.id.guide_gesture_image_view);
		gestureAnimation = AnimationUtils.loadAnimation(mContext, R.anim.guide_sync_gesture);
		gestureAnimation.setAnimationListener(animationListener);
	}

	@Override public void onAttach( Activity activity ) {
		// gestureAnimation is null until initUI has run, so a first attach skips this; on a later
		// attach the old loop is cancelled before the base class attaches.
		if (gestureAnimation != null) {
			gestureAnimation.cancel();
		}
		super.onAttach(activity);
	}
}
