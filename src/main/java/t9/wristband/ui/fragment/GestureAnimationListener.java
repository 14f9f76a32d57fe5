/*
 * Acts only when an animation ends, reading the fragment's imageView and gestureAnimation fields;
 * both must already be set by the fragment before the first end.
 */
package t9.wristband.ui.fragment;

import android.view.animation.Animation;

class GestureAnimationListener implements Animation.AnimationListener {

	final GuideDataSyncFragment fragment;

	GestureAnimationListener( GuideDataSyncFragment fragment ) {
		this.fragment = fragment;
	}

	@Override public void onAnimationStart( Animation animation ) {
	}

	@Override public void onAnimationRepeat( Animation animation ) {
	}

	// Restarts the gesture animation so it loops.
	@Override public void onAnimationEnd( Animation animation ) {
		fragment.imageView.startAnimation(fragment.gestureAnimation);
	}
}
