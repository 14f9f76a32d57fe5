package t9.wristband;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import t9.backend.Backend;
import t9.library.T9User;
import t9.library.util.PreferenceUtils;
import t9.wristband.device.SessionManager;
import t9.wristband.ui.activity.AvatarCutActivity;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.SetAccountInfoActivity;
import t9.wristband.ui.activity.UserRegisterActivity;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.spinnerwheel.AbstractWheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: register by mobile number or email through UserRegisterActivity with its profile, then log in; edit account info and avatar. */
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

	/** Password, then the account info (an avatar from the album, then fill), then the welcome; lands on the main screen. Logs in again; returns that user. */
	private T9User finish(String account, Runnable fill) {
		assertTrue(AppStart.until(() -> reg.findViewById(R.id.register_pwd_et) != null && reg.findViewById(R.id.register_pwd_et).isShown(), 8000));
		AppStart.idle(500); // the step reads its arguments 300 ms after it shows, as a user takes longer to type
		AppStart.type(reg, R.id.register_pwd_next_btn, R.id.register_pwd_et, "secret1", R.id.register_pwd_conform_et, "secret1");
		assertTrue(AppStart.until(() -> reg.findViewById(R.id.account_submit_btn) != null && reg.findViewById(R.id.account_submit_btn).isShown(), 3000));
		AppStart.idle(1500);
		pickAvatar(reg, false);
		fill.run();
		reg.findViewById(R.id.account_submit_btn).performClick();
		assertTrue(AppStart.until(reg::isFinishing, 30000)); // the welcome runs on a real timer
		assertEquals(MainActivity.class, AppStart.follow(reg, 1000).getClass());
		assertEquals(account, PreferenceUtils.getString("login_name"));
		assertEquals("secret1", PreferenceUtils.getString("login_pwd"));
		SessionManager.getInstance().setUser(null);
		Activity again = AppStart.launchAndFollow();
		assertEquals(MainActivity.class, again.getClass());
		return SessionManager.getInstance().getUser(again);
	}

	/** Avatar: camera (a JPEG where the picker asked for it) or album (a JPEG behind a content Uri) → AvatarCutActivity → its result back. */
	private static void pickAvatar(Activity screen, boolean camera) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
		screen.findViewById(R.id.account_avatar_layout).performClick();
		AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, camera ? 0 : 1, 0);
		Intent asked = shadowOf(screen).getNextStartedActivity();
		Uri photo = camera ? (Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/external/images/media/1");
		File jpg = camera ? new File(photo.getPath()) : new File(screen.getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> {
			try {
				return new FileInputStream(jpg);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(photo));
		Activity cut = AppStart.next(1000);
		assertEquals(AvatarCutActivity.class, cut.getClass());
		assertTrue(AppStart.until(() -> cut.findViewById(R.id.avatar_cut_progressbar).getVisibility() == View.INVISIBLE, 5000));
		((T9TitleBarLayout) cut.findViewById(R.id.avatar_cut_title_bar)).getRightTextView().performClick();
		assertTrue(AppStart.until(cut::isFinishing, 5000));
		shadowOf(screen).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
	}

	/** Nickname through SinglePropertyInputActivity, its result back to the screen. */
	private static void nickname(Activity screen, String name) {
		screen.findViewById(R.id.account_nickname_layout).performClick();
		Activity input = AppStart.next(1000);
		AppStart.idle(600);
		((TextView) input.findViewById(R.id.single_property_input_et)).setText(name);
		((T9TitleBarLayout) input.findViewById(R.id.single_property_input_title_bar)).getRightTextView().performClick();
		shadowOf(screen).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	/** Occupation at a list position through OccupationChoiceActivity, its result back to the screen. */
	private static void occupation(Activity screen, int position) {
		screen.findViewById(R.id.account_occupation_layout).performClick();
		Activity jobs = AppStart.next(1000);
		AppStart.idle(600);
		((ListView) jobs.findViewById(R.id.occupation_choice_list_view)).performItemClick(null, position, position);
		shadowOf(screen).receiveResult(jobs.getIntent(), shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
	}

	/** Opens a picker dialog by its row, turns its wheels (id, item, ...) and confirms with the button. */
	private static void pick(Activity screen, int row, int confirm, int... wheelsAndItems) {
		screen.findViewById(row).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (int k = 0; k < wheelsAndItems.length; k += 2) ((AbstractWheel) dialog.findViewById(wheelsAndItems[k])).setCurrentItem(wheelsAndItems[k + 1]);
		dialog.findViewById(confirm).performClick();
	}

	/** Logs in as a new account; opens settings → account info. */
	private Activity accountInfo() {
		AppStart.register("amy@t9.test", "secret1");
		AppStart.type(login, R.id.user_login_submit_btn, R.id.user_login_account_et, "amy@t9.test", R.id.user_login_pwd_et, "secret1");
		Activity main = AppStart.follow(login, 3000);
		main.findViewById(R.id.main_tab_set_tv).performClick();
		AppStart.idle(500);
		main.findViewById(R.id.set_account_info_layout).performClick();
		Activity set = AppStart.next(1000);
		AppStart.idle(1000);
		return set;
	}


	@Test
	public void registersByMobile() {
		openRegister();
		AppStart.type(reg, R.id.register_validate_code_send_btn, R.id.register_mobile_input_et, "13800138000");
		assertTrue(AppStart.until(() -> reg.findViewById(R.id.register_validate_code_input_et).isShown(), 3000));
		AppStart.type(reg, R.id.register_account_next_btn, R.id.register_validate_code_input_et, Backend.start().lastCode("13800138000"));
		assertEquals("13800138000", finish("13800138000", () -> { }).getNickname());
	}

	/** By email: an address already taken is refused with its notice; a free one on the same screen registers. */
	@Test
	public void registersByEmail() {
		AppStart.register("taken@t9.test", "secret9");
		openRegister();
		reg.findViewById(R.id.register_nav_email_tv).performClick();
		AppStart.type(reg, R.id.register_account_next_btn, R.id.register_email_input_et, "taken@t9.test");
		assertTrue(AppStart.until(() -> reg.getString(R.string.user_register_email_exist).equals(AppStart.notice(reg)), 3000));
		AppStart.type(reg, R.id.register_account_next_btn, R.id.register_email_input_et, "eve@t9.test");
		assertEquals("eve@t9.test", finish("eve@t9.test", () -> { }).getNickname());
	}

	/** Every value of the registration's profile, set on its screen, is stored by the server and comes back at the next login. */
	@Test
	public void fillsProfileWhileRegistering() {
		openRegister();
		reg.findViewById(R.id.register_nav_email_tv).performClick();
		AppStart.type(reg, R.id.register_account_next_btn, R.id.register_email_input_et, "lily@t9.test");
		T9User u = finish("lily@t9.test", () -> {
			nickname(reg, "Lily");
			occupation(reg, 2);
			reg.findViewById(R.id.account_gender_layout).performClick();
			ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.account_gender_female_btn).performClick();
			pick(reg, R.id.account_birthday_layout, R.id.account_birthday_conform_btn, R.id.account_birthday_year_wheel, 124,
					R.id.account_birthday_month_wheel, 1, R.id.account_birthday_day_wheel, 28, R.id.account_birthday_year_wheel, 123);
			assertEquals("2023-02-28", AppStart.text(reg, R.id.account_birthday_tv)); // 2023 has no 29 February
			pick(reg, R.id.account_birthday_layout, R.id.account_birthday_conform_btn, R.id.account_birthday_year_wheel, 95,
					R.id.account_birthday_month_wheel, 5, R.id.account_birthday_day_wheel, 14);
			pick(reg, R.id.account_height_layout, R.id.single_choice_conform_btn, R.id.single_choice_wheel_view, 122);
			pick(reg, R.id.account_weight_layout, R.id.single_choice_conform_btn, R.id.single_choice_wheel_view, 45);
			pick(reg, R.id.account_life_style_layout, R.id.single_choice_conform_btn, R.id.single_choice_wheel_view, 2);
			pick(reg, R.id.account_sport_frequency_layout, R.id.single_choice_conform_btn, R.id.single_choice_wheel_view, 1);
		});
		assertEquals("Lily 女 医生 1995-06-15 172 55.0 中度活动 每周1-2次", String.join(" ", u.getNickname(), u.getGender(), u.getOccupation(),
				u.getBirthday(), "" + u.getHeight(), "" + u.getWeight(), u.getLifeStyle(), u.getSportFrequency()));
		assertTrue(u.getAvatarUrl().contains("/files/avatar-"));
	}

	/** Settings → account info: a nickname (SinglePropertyInputActivity) and an occupation (OccupationChoiceActivity), each sent and shown. */
	@Test
	public void editsNicknameAndOccupation() {
		Activity set = accountInfo();
		nickname(set, "Amy");
		assertTrue(AppStart.until(() -> "更新成功".equals(AppStart.notice(set)), 3000));
		assertEquals("Amy", ((TextView) set.findViewById(R.id.account_nickname_tv)).getText().toString());
		occupation(set, 2);
		String job = set.getResources().getStringArray(R.array.account_occupation)[2];
		assertTrue(AppStart.until(() -> job.equals(((TextView) set.findViewById(R.id.account_occupation_tv)).getText().toString()), 3000));
		SessionManager.getInstance().setUser(null);
		T9User again = SessionManager.getInstance().getUser(AppStart.launchAndFollow());
		assertEquals("Amy " + job, again.getNickname() + " " + again.getOccupation());
	}

	/** An edit the server refuses (it knows no such account) goes back on screen and is not kept on leaving. */
	@Test
	public void refusedEditIsNotKept() {
		T9User stranger = new T9User("nobody");
		stranger.setNickname("Amy");
		stranger.setLifeStyle("轻度活动");
		stranger.setSportFrequency("每周1-2次");
		SessionManager.getInstance().saveUser(stranger);
		Activity set = AppStart.open(new Intent(login, SetAccountInfoActivity.class));
		AppStart.idle(600);
		nickname(set, "Bob");
		assertTrue(AppStart.until(() -> "更新失败".equals(AppStart.notice(set)), 3000));
		set.onBackPressed();
		assertEquals("Amy", SessionManager.getInstance().getUser(set).getNickname());
	}

	/** Settings → account info → avatar from the camera → AvatarCutActivity → PhotoEdit; the new picture is the account's at the next login. */
	@Test
	public void changesAvatar() {
		Activity set = accountInfo();
		pickAvatar(set, true);
		assertTrue(AppStart.until(() -> "更新成功".equals(AppStart.notice(set)), 3000));
		SessionManager.getInstance().setUser(null);
		assertTrue(SessionManager.getInstance().getUser(AppStart.launchAndFollow()).getAvatarUrl().contains("/files/avatar-"));
	}
}
