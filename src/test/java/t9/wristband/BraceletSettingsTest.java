/*
 * Exercises the bracelet's alarm and switch settings, the personal profile sync, call and SMS
 * alerts and the live heart-rate screen, against a Wristband object that records what the app
 * sends it. Before each test a new process signs a user in and saves a profile with the band's
 * Bluetooth and device ids, body data, strides and a calorie goal. connect() then initialises
 * WristbandManager and advertises the band, and waits until the manager reports a connection. If
 * asked, it opens the main screen first. Assertions read both the UI and the band's fields
 * (alarms, alarmBits, longSit, animation, alerts, writes), to check that each change reached the
 * device.
 */
package t9.wristband;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import t9.backend.Backend;
import t9.device.Wristband;
import t9.library.T9User;
import t9.library.holder.ObjectHolder;
import t9.wristband.request.LoginApi;
import t9.wristband.ui.activity.SetBraceletConfigActivity;
import t9.wristband.ui.view.SingleChoiceDialog;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.device.SessionManager;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.activity.HeartRateTextActivity;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.SetBraceletAlarmActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bracelet settings, profile, call/SMS alerts and live heart rate, used with the wristband stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BraceletSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Created in the setup step with the same Bluetooth address that the saved profile names.
	 */
	private Wristband band;
	/**
	 * Set only when connect is called with true; callAndSmsAlerts relies on it.
	 */
	private Activity main;

	@Before
	public void bound() throws Exception {
		AppStart.newProcess();
		Backend.start().reset();
		band = new Wristband(app, "TG-123456", "AA:BB:CC:DD:EE:FF");
		AppStart.launch();
		AppStart.signIn("band@t9.test");
		T9User user = SessionManager.getInstance().getUser(app);
		user.setBraceletBluetoothId("AA:BB:CC:DD:EE:FF");
		user.setBraceletDeviceId("123456");
		user.setHeight(170);
		user.setWeight(60);
		user.setGender("男");
		user.setWalkRange(70);
		user.setRunRange(90);
		user.setHowMuchCalorie(300);
		SessionManager.getInstance().saveUser(user);
	}

	/** Connects as MainActivity does (init, then the band is seen); with the main screen open when asked. */
	private void connect(boolean withMain) {
		// With the main screen open, the wait before advertising grows from 100 to 1000 ms so the
		// screen can finish starting.
		if (withMain) main = AppStart.open(new Intent(app, MainActivity.class));
		WristbandManager.getInstance().init(app);
		AppStart.idle(withMain ? 1000 : 100);
		band.advertise();
		assertTrue(AppStart.until(() -> WristbandManager.getInstance().isConnected(), 3000));
	}

	/**
	 * The list has one header row, so alarm n is child n + 1, shifted back by the first visible
	 * position. Alarm 3 is child 4 while the list starts at the top.
	 */
	private static View row(ListView list, int alarm) {
		return list.getChildAt(alarm + 1 - list.getFirstVisiblePosition());
	}


	@Test
	public void alarmsAndSwitches() {
		// The band starts with long-sit on and alarm 3 at 07:30.
		band.longSit = 1;
		band.alarms[3] = new int[] {7, 30};
		// 1 << 3 | 1 << 10 enables alarms 3 and 10, which is 8 + 1024 = 1032.
		band.alarmBits = 1 << 3 | 1 << 10;
		connect(false);
		Activity screen = AppStart.open(new Intent(app, SetBraceletAlarmActivity.class));
		ListView list = screen.findViewById(R.id.bracelet_alarm_list_view);
		CompoundButton sit = screen.findViewById(R.id.bracelet_alarm_sit_switch), anim = screen.findViewById(R.id.bracelet_alarm_anim_switch);
		// The screen is ready once all 12 alarm rows are shown and the band has received the write
		// with that payload.
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 12 && band.writes.contains("00003c02"), 5000));
		AppStart.idle(200);
		CompoundButton on3 = row(list, 3).findViewById(R.id.bracelet_alarm_list_switch);
		assertEquals("07 : 30", ((TextView) row(list, 3).findViewById(R.id.bracelet_alarm_list_time_tv)).getText().toString());
		assertTrue(on3.isChecked() && ((CompoundButton) row(list, 10).findViewById(R.id.bracelet_alarm_list_switch)).isChecked());
		assertTrue(sit.isChecked() && !anim.isChecked());

		// Position 4 is alarm 3 plus the header row.
		list.performItemClick(row(list, 3), 4, 4);
		AppStart.idle(300);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		AppStart.find(picker.getWindow().getDecorView(), TimePicker.class).setHour(6);
		AppStart.find(picker.getWindow().getDecorView(), TimePicker.class).setMinute(45);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The picked time must reach the band, so the test polls the band's stored alarm rather
		// than the row.
		assertTrue(AppStart.until(() -> band.alarms[3][0] == 6 && band.alarms[3][1] == 45, 3000));
		AppStart.idle(200);
		assertEquals("06 : 45", ((TextView) row(list, 3).findViewById(R.id.bracelet_alarm_list_time_tv)).getText().toString());

		on3.performClick();
		// Turning alarm 3 off must leave only bit 10.
		assertTrue(AppStart.until(() -> band.alarmBits == 1 << 10, 3000));
		AppStart.idle(200);
		((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		AppStart.idle(200); // the rows are bound again from the alarms the acks updated
		// The switch is fetched again from the rebound row before its state is checked.
		on3 = row(list, 3).findViewById(R.id.bracelet_alarm_list_switch);
		assertFalse(on3.isChecked());
		on3.performClick();
		// Turning it back on must restore both bits.
		assertTrue(AppStart.until(() -> band.alarmBits == (1 << 3 | 1 << 10), 3000));
		AppStart.idle(200);
		anim.performClick();
		assertTrue(AppStart.until(() -> band.animation == 1, 3000));
		AppStart.idle(200);
		sit.performClick();
		assertTrue(AppStart.until(() -> band.longSit == 0, 3000));
		System.out.println("band holds: " + band + " animation " + band.animation + " longSit " + band.longSit);
		// Here on3 is the switch fetched after rebinding; by now the animation switch is on and
		// long-sit is off.
		assertTrue(on3.isChecked() && anim.isChecked() && !sit.isChecked());
	}

	/**
	 * Opens a settings row's single-choice dialog, selects the item by its text and confirms it.
	 */
	private static void pick(Activity screen, int row, String value) {
		screen.findViewById(row).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppStart.find(dialog, SingleChoiceDialog.class).setCurrentItem(value);
		dialog.findViewById(R.id.single_choice_conform_btn).performClick();
	}

	@Test
	public void personalSettings() {
		connect(false);
		Activity screen = AppStart.open(new Intent(app, SetBraceletConfigActivity.class));
		AppStart.idle(600);
		pick(screen, R.id.bracelet_config_weight_layout, "65");
		screen.findViewById(R.id.bracelet_config_gender_layout).performClick();
		// Gender has its own dialog, so it is picked with the female button rather than through
		// pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.account_gender_female_btn).performClick();
		pick(screen, R.id.bracelet_config_walk_range_layout, "75");
		pick(screen, R.id.bracelet_config_run_range_layout, "110");
		((T9TitleBarLayout) screen.findViewById(R.id.bracelet_config_title_bar)).getRightTextView().performClick();
		// The save starts from the title bar's right text; a walk range of 75 on the session user
		// marks it as done.
		assertTrue(AppStart.until(() -> SessionManager.getInstance().getUser(app).getWalkRange() == 75, 5000));
		System.out.println("band holds: weight " + band.weight + " gender " + band.gender + " walk " + band.walkStride + " run " + band.runStride + " goal " + band.goal);
		// The band must receive weight 65, gender code 2 for the female choice, and strides of 75
		// and 110.
		assertEquals(65 + " 2 75 110", band.weight + " " + band.gender + " " + band.walkStride + " " + band.runStride);
		// Logging in again fetches the profile from the backend, which shows that the save reached
		// the server. The weight comes back as 65.0 and the gender as text.
		T9User back = (T9User) ((ObjectHolder) AppStart.send(cb -> LoginApi.userLogin(app, "band@t9.test", "secret1", cb))).getData();
		assertEquals("65.0 女 75 110", back.getWeight() + " " + back.getGender() + " " + back.getWalkRange() + " " + back.getRunRange());
	}

	/** Without a network the sync's progress dialog lets go of the screen. */
	@Test
	public void syncWithoutNetworkLetsGoOfTheScreen() {
		connect(false);
		Activity screen = AppStart.open(new Intent(app, SetBraceletConfigActivity.class));
		AppStart.idle(600);
		// The active network is removed only after the screen is open, so the save meets no
		// network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((T9TitleBarLayout) screen.findViewById(R.id.bracelet_config_title_bar)).getRightTextView().performClick();
		assertTrue(AppStart.until(() -> app.getString(R.string.network_unvaliable).equals(AppStart.notice(screen)), 5000));
		// Besides the notice, the progress dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Sends a ringing broadcast for the given action. For phone-state changes, the telephony
	 * shadow is first set to a ringing call, so anything that reads the call state agrees with the
	 * broadcast.
	 */
	private void incoming(String action) {
		if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		app.sendBroadcast(new Intent(action).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
	}

	@Test
	public void callAndSmsAlerts() {
		connect(true);
		main.findViewById(R.id.main_tab_set_tv).performClick();
		// Alerts are sent only once the settings tab's calling row is shown.
		assertTrue(AppStart.until(() -> main.findViewById(R.id.set_calling_layout) != null && main.findViewById(R.id.set_calling_layout).isShown(), 3000));
		incoming("android.provider.Telephony.SMS_RECEIVED");
		// An SMS on a linked band gives exactly one alert, 01.
		assertTrue(AppStart.until(() -> band.alerts.equals(Arrays.asList("01")), 3000));
		// leave() drops the link, and the manager must report it before the call arrives.
		band.leave();
		AppStart.idle(200);
		assertFalse(WristbandManager.getInstance().isConnected());
		band.inRange = true;
		incoming(TelephonyManager.ACTION_PHONE_STATE_CHANGED); // not linked: connects first, then alerts
		assertTrue(AppStart.until(() -> band.alerts.equals(Arrays.asList("01", "00")), 5000));
		incoming(TelephonyManager.ACTION_PHONE_STATE_CHANGED); // linked: one ring, one alert
		// Turning off the incoming-message switch means the next SMS must add no alert.
		main.findViewById(R.id.set_incoming_message_switch).performClick();
		incoming("android.provider.Telephony.SMS_RECEIVED");
		AppStart.idle(1500);
		// After 1500 ms the list holds the first SMS and the two calls, and nothing for the SMS
		// sent after the switch went off.
		assertEquals(Arrays.asList("01", "00", "00"), band.alerts);
	}

	@Test
	public void liveHeartRate() {
		// Here the manager is initialised before the heart-rate screen opens, and the band is
		// advertised only once that screen has idled.
		WristbandManager.getInstance().init(app);
		Activity screen = AppStart.open(new Intent(app, HeartRateTextActivity.class));
		AppStart.idle(600);
		band.advertise(); // the handler starts when the band is found (onDisconnect, W4)
		// The test waits until the band has received the write with that payload.
		assertTrue(AppStart.until(() -> WristbandManager.getInstance().isConnected() && band.writes.contains("00000201"), 3000));
		AppStart.idle(1000);
		// Only the band's writes and the shown text are printed; nothing about the reading is
		// asserted.
		System.out.println("band got: " + band.writes + ", screen shows: '" + ((TextView) screen.findViewById(R.id.text_heart_rate)).getText() + "'");
	}
}
