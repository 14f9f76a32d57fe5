package t9.wristband;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import t9.backend.Backend;
import t9.library.util.PreferenceUtils;
import t9.wristband.device.SessionManager;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.PwdModifyActivity;
import t9.wristband.ui.activity.UserLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 4: log in (and by itself on the next start), reset a forgotten password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() {
		Backend.start().reset();
		AppStart.register("amy@t9.test", "secret1");
	}

	/**
	 * Returns the screen passed in when the login starts nothing, which lets the wrong-login cases
	 * stay on the login screen.
	 */
	private static Activity logIn(Activity login, String name, String pwd) {
		AppStart.type(login, R.id.user_login_submit_btn, R.id.user_login_account_et, name, R.id.user_login_pwd_et, pwd);
		return AppStart.follow(login, 3000);
	}

	@Test
	public void logsInAndNextStartLogsInByItself() {
		Activity main = logIn(AppStart.launchAndFollow(), "amy@t9.test", "secret1");
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("amy@t9.test", SessionManager.getInstance().getUser(main).getLoginName());
		// The stored password lets the launch below reach MainActivity without typing.
		assertEquals("secret1", PreferenceUtils.getString("login_pwd"));
		assertEquals(MainActivity.class, AppStart.launchAndFollow().getClass());
	}

	@Test
	public void resetsForgottenPassword() {
		Activity login = AppStart.launchAndFollow();
		login.findViewById(R.id.user_login_pwd_fogot_tv).performClick();
		Activity reset = AppStart.next(1000);
		assertEquals(PwdModifyActivity.class, reset.getClass());
		// Lets the reset screen settle before its fields are typed into.
		AppStart.idle(500);
		AppStart.type(reset, R.id.pm_code_send_btn, R.id.pm_login_name_et, "amy@t9.test");
		// The submit button only becomes visible once the code request has come back.
		assertTrue(AppStart.until(() -> reset.findViewById(R.id.pm_submit_btn).getVisibility() == View.VISIBLE, 3000));
		String code = Backend.start().lastCode("amy@t9.test");
		// Prefixing a digit makes the code wrong (for example 4821 becomes 94821), so the server's
		// wrong-code notice must appear and the screen must stay open.
		AppStart.type(reset, R.id.pm_submit_btn, R.id.pm_code_et, "9" + code, R.id.pm_new_pwd_et, "newpass");
		assertTrue(AppStart.until(() -> "验证码错误".equals(AppStart.notice(reset)), 3000));
		// Only the code field is retyped; the new-password field still holds "newpass" from the
		// failed attempt.
		AppStart.type(reset, R.id.pm_submit_btn, R.id.pm_code_et, code);
		assertTrue(AppStart.until(reset::isFinishing, 3000));
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		// The login screen opened at the start is still there under the reset screen, so the new
		// password is tried on it.
		assertEquals(MainActivity.class, logIn(login, "amy@t9.test", "newpass").getClass());
	}

	@Test
	public void logsOutAndNextStartStaysAtLogin() {
		Activity main = logIn(AppStart.launchAndFollow(), "amy@t9.test", "secret1");
		main.findViewById(R.id.main_tab_set_tv).performClick();
		AppStart.idle(500);
		main.findViewById(R.id.set_logout_btn).performClick();
		assertEquals(UserLoginActivity.class, AppStart.follow(main, 3000).getClass());
		assertNull(SessionManager.getInstance().getUser(main));
		// Logout empties the stored password, which is why the next launch stops at the login
		// screen.
		assertEquals("", PreferenceUtils.getString("login_pwd"));
		assertEquals(UserLoginActivity.class, AppStart.launchAndFollow().getClass());
	}

	@Test
	public void wrongPasswordShowsTheServersNotice() {
		Activity login = AppStart.launchAndFollow();
		AppStart.type(login, R.id.user_login_submit_btn, R.id.user_login_account_et, "amy@t9.test", R.id.user_login_pwd_et, "wrong");
		assertTrue(AppStart.until(() -> "用户名或密码错误".equals(AppStart.notice(login)), 3000));
		// No screen is started within 1 s, so a rejected login leaves the user on the login
		// screen.
		assertNull(AppStart.next(1000));
	}

	@Test
	public void emptyPasswordIsNotSent() {
		Activity login = AppStart.launchAndFollow();
		AppStart.type(login, R.id.user_login_submit_btn, R.id.user_login_account_et, "amy@t9.test", R.id.user_login_pwd_et, "");
		// The empty field is given an animation instead of a request being sent, and no notice
		// appears within 2 s.
		assertNotNull(login.findViewById(R.id.user_login_pwd_et).getAnimation());
		assertFalse(AppStart.until(() -> AppStart.notice(login) != null, 2000));
	}
}
