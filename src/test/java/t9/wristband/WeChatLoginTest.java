package t9.wristband;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.plugin.base.stub.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jd.joauth.sdk.activity.JDAuthActivity;
import t9.backend.Backend;
import t9.library.T9User;
import t9.wristband.device.SessionManager;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.UserInfoSetUpActiivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static t9.wristband.AppStart.text;

/** Issue 13: log in with WeChat (the SDK asks the WeChat app stand-in), and the JD sign-in SDK's screen. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
	@Before
	public void setUp() {
		Backend.start().reset();
	}

	private static Activity logInWithWeChat(Activity login) {
		login.findViewById(R.id.user_login_wechat_cb).performClick();
		return AppStart.follow(login, 10000);
	}

	@Test
	public void newWeChatUserFillsInInfoThenGoesStraightIn() {
		WXEntryActivity.approve("oWx-rose", "Rose", 2);
		Activity login = AppStart.launchAndFollow(), setUp = logInWithWeChat(login);
		assertEquals(UserInfoSetUpActiivty.class, setUp.getClass());
		assertEquals("Rose", text(setUp, R.id.account_nickname_tv));
		assertEquals("女", text(setUp, R.id.account_gender_tv));
		ImageView avatar = setUp.findViewById(R.id.account_avatar_imageview);
		assertEquals(16, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth()); // WeChat's head image
		setUp.findViewById(R.id.account_submit_btn).performClick();
		assertEquals(MainActivity.class, AppStart.follow(setUp, 5000).getClass());
		assertEquals("oWx-rose", SessionManager.getInstance().getUser(setUp).getOpenId());
		SessionManager.getInstance().setUser(null);
		login.finish(); // the next start is a new process: the login screen left under the main one is gone
		AppStart.closeFinished();
		assertEquals(MainActivity.class, logInWithWeChat(AppStart.launchAndFollow()).getClass());
		assertEquals("Rose", SessionManager.getInstance().getUser(setUp).getNickname());
	}

	/** A profile the server refuses (it knows no such account): the progress dialog goes and the screen says so. */
	@Test
	public void refusedProfileLetsGoOfTheScreen() {
		T9User rose = new T9User("nobody");
		rose.setNickName("Rose");
		Activity setUp = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoSetUpActiivty.class)
				.putExtra("login_user", rose).putExtra("user_set_type", 1));
		AppStart.idle(600);
		setUp.findViewById(R.id.account_submit_btn).performClick();
		assertTrue(AppStart.until(() -> setUp.getString(R.string.request_failed).equals(AppStart.notice(setUp)), 3000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deniedAuthFailsOnTheLoginScreen() {
		WXEntryActivity.refuse(BaseResp.ErrCode.ERR_AUTH_DENIED);
		Activity login = AppStart.launchAndFollow();
		login.findViewById(R.id.user_login_wechat_cb).performClick();
		AppStart.follow(login, 1000);
		assertTrue(AppStart.until(() -> "用户拒绝授权".equals(AppStart.notice(login)), 3000));
		assertFalse(login.isFinishing());
	}

	/** JD: the login page loads; a redirect with a code is exchanged at the stand-in, one with an error ends the sign-in with it. */
	@Test
	public void jdAuthExchangesOnlyACode() {
		String back = Backend.BASE + "/jd/back";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDAuthActivity.class)
				.putExtra(JDAuthActivity.EXTRA_LOGIN_URL, Backend.BASE + "/jd/authorize?redirect_uri=" + back)
				.putExtra(JDAuthActivity.EXTRA_REDIRECT_URL, back).putExtra(JDAuthActivity.EXTRA_TOKEN_URL, Backend.BASE + "/jd/token");
		Activity refused = AppStart.open(intent), jd = AppStart.open(intent);
		assertEquals(Backend.BASE + "/jd/authorize?redirect_uri=" + back, shadowOf(web(jd)).getLastLoadedUrl());
		redirect(refused, back + "?error=access_denied");
		redirect(jd, back + "?code=" + Backend.start().jdAuthCode("amy"));
		assertTrue(AppStart.until(jd::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(jd).getResultCode());
		assertTrue(shadowOf(jd).getResultIntent().getStringExtra(JDAuthActivity.EXTRA_RESULT).contains("\"user_nick\":\"amy\""));
		assertTrue(refused.isFinishing());
		assertEquals("access_denied", shadowOf(refused).getResultIntent().getStringExtra(JDAuthActivity.EXTRA_ERROR));
	}

	private static WebView web(Activity jd) {
		return (WebView) ((ViewGroup) ((ViewGroup) jd.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	/** The page sends the WebView on to url, as JD's login page does when done. */
	private static void redirect(Activity jd, String url) {
		shadowOf(web(jd)).performSuccessfulPageLoadClientCallbacks();
		shadowOf(web(jd)).getWebViewClient().shouldOverrideUrlLoading(web(jd), url);
	}
}
