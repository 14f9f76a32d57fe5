/*
 * Plays entrance animations on the three splash images. When the background animation ends, it
 * opens the guide pages on first launch or the login screen otherwise, then finishes itself. The
 * "show_guide" preference defaults to true and is set to false once the guide opens, so the guide
 * appears only once.
 */
package t9.wristband.ui.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import t9.library.util.PreferenceUtils;
import t9.wristband.R;

public class SpalshActivity extends T9Activity {

	private ImageView mBackGroundImageView;
	private ImageView mLogoImageView;
	private ImageView mTextImageView;

	Animation backgroundAnimation;
	Animation logoAnimation;
	Animation textAnimation;

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the end of the background animation drives navigation, so its duration sets how
			// long the splash stays. The logo and text animations ending does nothing.
			if (animation.equals(backgroundAnimation)) {

				if (PreferenceUtils.getBoolean("show_guide", true)) {
					activitySwitch(GuidePageActivity.class);
					PreferenceUtils.putBoolean("show_guide", false);
				} else {
					activitySwitch(UserLoginActivity.class);
				}
				// Finishing keeps the back button on the next screen from returning here. The
				// custom transition is applied right after finish.
				finish();
				overridePendingTransition(R.anim.slide_zoom_in, R.anim.slide_zoom_out);
			} else if (animation.equals(logoAnimation)) {
				
			} else if (animation.equals(textAnimation)) {
				
			}
		}
	};

	@Override
	protected void initData() {
	}

	@Override
	protected void initUI() {
		
		mBackGroundImageView = (ImageView) findViewById(R.id.spalsh_bg_image_view);
		mLogoImageView = (ImageView) findViewById(R.id.spalsh_logo_image_view);
		mTextImageView = (ImageView) findViewById(R.id.spalsh_text_image_view);

		backgroundAnimation = AnimationUtils.loadAnimation(this, R.anim.spalsh_light_in);
		logoAnimation = AnimationUtils.loadAnimation(this, R.anim.spalsh_scale_in);
		textAnimation = AnimationUtils.loadAnimation(this, R.anim.spalsh_bottom_in);

		backgroundAnimation.setAnimationListener(animationListener);
		logoAnimation.setAnimationListener(animationListener);
		textAnimation.setAnimationListener(animationListener);

		// All three animations start inside initUI, so they run as soon as the views are found.
		mTextImageView.startAnimation(textAnimation);
		mBackGroundImageView.startAnimation(backgroundAnimation);
		mLogoImageView.startAnimation(logoAnimation);
		
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_spalsh;
	}

	@Override
	protected int setNoticeLayoutId() {
		return 0;
	}
}
