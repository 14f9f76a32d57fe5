package t9.wristband;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import t9.backend.Backend;
import t9.library.util.PreferenceUtils;
import t9.wristband.device.SessionManager;
import t9.wristband.ui.activity.AvatarCutActivity;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.UserRegisterActivity;
import t9.wristband.ui.view.T9TitleBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: register by email or mobile number through UserRegisterActivity, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private Activity login, reg;

	@Before
	public void launch() {
		Backend.start().reset();
		login = AppStart.launchAndFollow();
	}

	private void openRegister() {
		login.findViewById(R.id.user_login_register_link_tv).performClick();
		reg = AppStart.next(1000);
		assertEquals(UserRegisterActivity.class, reg.getClass());
		AppStart.idle(500);
		((CheckBox) reg.findViewById(R.id.register_t9_protocol_cb)).setChecked(true);
	}

	/** Password, then the account info with its defaults, then the welcome; lands on the main screen. */
	private void finish(String account) {
		assertTrue(AppStart.until(() -> reg.findViewById(R.id.register_pwd_et) != null && reg.findViewById(R.id.register_pwd_et).isShown(), 8000));
		AppStart.type(reg, R.id.register_pwd_next_btn, R.id.register_pwd_et, "secret1", R.id.register_pwd_conform_et, "secret1");
		assertTrue(AppStart.until(() -> reg.findViewById(R.id.account_submit_btn) != null && reg.findViewById(R.id.account_submit_btn).isShown(), 3000));
		AppStart.idle(1500);
		pickAvatar();
		reg.findViewById(R.id.account_submit_btn).performClick();
		assertTrue(AppStart.until(reg::isFinishing, 30000)); // the welcome runs on a real timer
		assertEquals(MainActivity.class, AppStart.follow(reg, 1000).getClass());
		assertEquals(account, PreferenceUtils.getString("login_name"));
		assertEquals("secret1", PreferenceUtils.getString("login_pwd"));
		SessionManager.getInstance().setUser(null);
		Activity again = AppStart.launchAndFollow();
		assertEquals(MainActivity.class, again.getClass());
		assertEquals(account, SessionManager.getInstance().getUser(again).getNickname());
	}

	/** Avatar: album (a JPEG file) → AvatarCutActivity → its result back to the registration. */
	private void pickAvatar() {
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
		reg.findViewById(R.id.account_avatar_layout).performClick();
		listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
		Intent album = shadowOf(reg).getNextStartedActivity();
		Uri photo = Uri.parse("content://media/external/images/media/1"); // the gallery's answer
		shadowOf(reg.getContentResolver()).registerInputStreamSupplier(photo, () -> {
			try {
				return new FileInputStream(jpg);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		shadowOf(reg).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
		Activity cut = AppStart.next(1000);
		assertEquals(AvatarCutActivity.class, cut.getClass());
		assertTrue(AppStart.until(() -> cut.findViewById(R.id.avatar_cut_progressbar).getVisibility() == View.INVISIBLE, 5000));
		((T9TitleBarLayout) cut.findViewById(R.id.avatar_cut_title_bar)).getRightTextView().performClick();
		assertTrue(AppStart.until(cut::isFinishing, 5000));
		shadowOf(reg).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
	}

	private static ListView listIn(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			ListView l = listIn(((ViewGroup) v).getChildAt(k));
			if (l != null) return l;
		}
		return null;
	}

	@Test
	public void registersByMobile() {
		openRegister();
		AppStart.type(reg, R.id.register_validate_code_send_btn, R.id.register_mobile_input_et, "13800138000");
		assertTrue(AppStart.until(() -> reg.findViewById(R.id.register_validate_code_input_et).isShown(), 3000));
		AppStart.type(reg, R.id.register_account_next_btn, R.id.register_validate_code_input_et, Backend.start().lastCode("13800138000"));
		finish("13800138000");
	}

	/** Settings → account info: a nickname (SinglePropertyInputActivity) and an occupation (OccupationChoiceActivity), each sent and shown. */
	@Test
	public void editsNicknameAndOccupation() {
		AppStart.register("amy@t9.test", "secret1");
		AppStart.type(login, R.id.user_login_submit_btn, R.id.user_login_account_et, "amy@t9.test", R.id.user_login_pwd_et, "secret1");
		Activity main = AppStart.follow(login, 3000);
		main.findViewById(R.id.main_tab_set_tv).performClick();
		AppStart.idle(500);
		main.findViewById(R.id.set_account_info_layout).performClick();
		Activity set = AppStart.next(1000);
		AppStart.idle(1000);
		set.findViewById(R.id.account_nickname_layout).performClick();
		Activity input = AppStart.next(1000);
		AppStart.idle(600);
		((TextView) input.findViewById(R.id.single_property_input_et)).setText("Amy");
		((T9TitleBarLayout) input.findViewById(R.id.single_property_input_title_bar)).getRightTextView().performClick();
		shadowOf(set).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertTrue(AppStart.until(() -> "更新成功".equals(AppStart.notice(set)), 3000));
		assertEquals("Amy", ((TextView) set.findViewById(R.id.account_nickname_tv)).getText().toString());
		set.findViewById(R.id.account_occupation_layout).performClick();
		Activity jobs = AppStart.next(1000);
		AppStart.idle(600);
		((ListView) jobs.findViewById(R.id.occupation_choice_list_view)).performItemClick(null, 2, 2);
		shadowOf(set).receiveResult(jobs.getIntent(), shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
		String job = set.getResources().getStringArray(R.array.account_occupation)[2];
		assertTrue(AppStart.until(() -> job.equals(((TextView) set.findViewById(R.id.account_occupation_tv)).getText().toString()), 3000));
		SessionManager.getInstance().setUser(null);
		Activity again = AppStart.launchAndFollow();
		assertEquals("Amy", SessionManager.getInstance().getUser(again).getNickname());
	}
}
