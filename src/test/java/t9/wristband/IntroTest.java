/*
 * Checks the first-run flow across two launches in one test. The first launch shows the splash,
 * then the guide, which is skipped into the login screen with its six controls visible. The next
 * launch goes straight to login.
 */
package t9.wristband;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t9.wristband.ui.activity.GuidePageActivity;
import t9.wristband.ui.activity.SpalshActivity;
import t9.wristband.ui.activity.UserLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first-launch intro: splash, the guide once, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void firstLaunchShowsTheGuideThenLoginAndLaterLaunchesGoStraightToLogin() {
		assertTrue(AppStart.launch() instanceof SpalshActivity);
		Activity guide = AppStart.next(3000);
		assertTrue(guide instanceof GuidePageActivity);
		guide.findViewById(R.id.guide_skip_btn).performClick();
		Activity login = AppStart.next(1000);
		assertTrue(login instanceof UserLoginActivity);
		for (int id : new int[] {R.id.user_login_account_et, R.id.user_login_pwd_et, R.id.user_login_submit_btn,
				R.id.user_login_pwd_fogot_tv, R.id.user_login_register_link_tv, R.id.user_login_wechat_cb}) {
			assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		}

		// The second launch must skip the guide, so whatever the first run recorded about it has
		// to survive a relaunch.
		AppStart.launch();
		assertTrue(AppStart.next(3000) instanceof UserLoginActivity);
	}
}
