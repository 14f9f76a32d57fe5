/*
 * Drives the bracelet bind screen end to end under Robolectric, with a Wristband object that
 * advertises itself to the app's scan. Every test starts from a reset backend and a new app
 * process. bind() walks the UI from login through the settings tab to the device dialog, picks the
 * first row and waits for the bind notice. The tests then read the bound device three ways: from
 * the SessionManager singleton, from a new SessionManager that reads what was saved, and after
 * relaunches. The last test pauses and resumes MainActivity around system broadcasts to watch
 * WristbandManager drop and restore its link.
 */
package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import t9.backend.Backend;
import t9.device.Wristband;
import t9.library.T9User;
import t9.wristband.device.SessionManager;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.SetBraceletBindActivity;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: bind and unbind the bracelet (both kinds) through settings, and keep the link to the bound one. */
@RunWith(RobolectricTestRunner.class)
public class BraceletBindTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Both steps run before every test, so each test signs up, signs in and binds from
		// nothing.
		Backend.start().reset();
		AppStart.newProcess();
	}

	/**
	 * Reads the user held by the SessionManager singleton; the tests contrast it with a new
	 * SessionManager, which can only see what was saved.
	 */
	private static T9User user() {
		return SessionManager.getInstance().getUser(RuntimeEnvironment.getApplication());
	}

	/** Logs in, opens settings → bind, lets the band advertise and picks it from the list; returns the bind screen. */
	private static Activity bind(Wristband band) {
		AppStart.register("bea@t9.test", "secret1");
		Activity main = AppStart.launchAndFollow();
		AppStart.type(main, R.id.user_login_submit_btn, R.id.user_login_account_et, "bea@t9.test", R.id.user_login_pwd_et, "secret1");
		// Follows the login through to the main screen before tapping the settings tab.
		main = AppStart.follow(main, 3000);
		main.findViewById(R.id.main_tab_set_tv).performClick();
		AppStart.idle(500);
		main.findViewById(R.id.set_bracelet_bind_layout).performClick();
		Activity screen = AppStart.next(1000);
		AppStart.idle(600);
		// The band is advertised only after the bind screen has idled; the band that is found
		// shows as row 0 of the dialog's list, which is the row clicked.
		band.advertise();
		assertTrue(AppStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000));
		AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		assertTrue(AppStart.until(() -> "绑定成功".equals(AppStart.notice(screen)), 8000));
		return screen;
	}

	@Test
	public void bindsTheBraceletAndUnbindsIt() {
		bind(new Wristband(app, "TG-123456", "AA:BB:CC:DD:EE:FF"));
		// A TG band is bound by its name, so getBoundDevice holds the name here, while the
		// pedometer test below gets an address.
		assertEquals("TG-123456", user().getBoundDevice()); // version 41: its name is its id
		assertEquals("TG-123456", new SessionManager().getUser(app).getBoundDevice()); // saved, not in memory only
		// A relaunch must restore the same binding from saved data.
		AppStart.launchAndFollow(); // the next start logs in again
		assertEquals("TG-123456", user().getBoundDevice());
		Activity screen = AppStart.open(new Intent(app, SetBraceletBindActivity.class));
		AppStart.idle(600);
		Button button = screen.findViewById(R.id.bracelet_bind_submit_btn);
		// Once a band is bound, the submit button shows the unbind label, and a click on it
		// unbinds.
		assertEquals(screen.getString(R.string.bracelet_unbind), button.getText().toString());
		button.performClick();
		assertTrue(AppStart.until(() -> "已解除绑定".equals(AppStart.notice(screen)), 3000));
		// Unbinding saves an empty bound device and also tears down the manager's link, leaving it
		// unconnected and with no device.
		assertEquals("", new SessionManager().getUser(app).getBoundDevice());
		assertTrue(AppStart.until(() -> !WristbandManager.getInstance().isConnected() && WristbandManager.getInstance().getDevice() == null, 2000));
		AppStart.launchAndFollow();
		assertEquals("", user().getBoundDevice());
	}

	/** A bracelet id stored without its Bluetooth id: the button says unbind, and unbinds. */
	@Test
	public void unbindsAnIdWithoutItsBluetoothId() {
		// The band is created but never advertised, so the unbind below runs without any
		// connection.
		new Wristband(app, "TG-123456", "AA:BB:CC:DD:EE:FF");
		AppStart.signIn("lin@t9.test");
		WristbandManager.getInstance().init(app); // as the main screen does
		T9User u = user();
		// Only the bracelet device id is set, and the Bluetooth id stays as signIn left it; this
		// is the case under test.
		u.setBraceletDeviceId("ddeeff");
		SessionManager.getInstance().saveUser(u);
		Activity screen = AppStart.open(new Intent(app, SetBraceletBindActivity.class));
		AppStart.idle(600);
		screen.findViewById(R.id.bracelet_bind_submit_btn).performClick();
		assertTrue(AppStart.until(() -> "已解除绑定".equals(AppStart.notice(screen)), 3000));
		// The unbind clears the device id to the empty string.
		assertEquals("", user().getDeviceId());
	}

	@Test
	public void bindsThePedometer() {
		bind(new Wristband(app, "YDY_pbx", "11:22:33:44:55:66"));
		// For the pedometer the bound device is the Bluetooth address.
		assertEquals("11:22:33:44:55:66", user().getBoundDevice());
		// The device id is taken from the address's last two bytes, so 11:22:33:44:55:66 gives
		// 5566.
		assertEquals("5566", user().getDeviceId());
	}

	@Test
	public void keepsTheLinkToTheBoundBand() {
		Wristband band = new Wristband(app, "TG-123456", "AA:BB:CC:DD:EE:FF");
		AppStart.launch();
		AppStart.signIn("lin@t9.test");
		T9User u = user();
		u.setBraceletDeviceId("ddeeff");
		u.setBraceletBluetoothId("TG-123456");
		SessionManager.getInstance().saveUser(u);
		// A controller is used so the test can pause and resume MainActivity as the system would.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppStart.idle(1000);
		WristbandManager manager = WristbandManager.getInstance();
		band.advertise(); // found → connected
		assertTrue(AppStart.until(manager::isConnected, 3000));
		// Each round sends one leave broadcast and pauses. The link must drop within 1000 ms, then
		// come back within 3000 ms after the resume.
		for (String away : new String[] {Intent.ACTION_CLOSE_SYSTEM_DIALOGS, Intent.ACTION_SCREEN_OFF}) {
			app.sendBroadcast(new Intent(away)); // Home, screen off: dropped for a while
			main.pause();
			assertTrue(AppStart.until(() -> !manager.isConnected(), 1000));
			main.resume(); // back on a Bluetooth screen
			assertTrue(AppStart.until(manager::isConnected, 3000));
		}
		// From here the band fails discovery, so the reconnect on the next resume cannot succeed.
		band.failDiscovery = true;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		main.pause();
		AppStart.idle(200);
		PullRefreshLayout sport = main.get().findViewById(R.id.my_sport_refresh_layout);
		// The refresh is set going before the resume, so the test can see the connect failure
		// reach the sport screen: the layout's last child is then hidden.
		sport.setRefreshing(true); // a refresh under way
		main.resume(); // reconnects, and the connect fails
		AppStart.idle(200);
		assertEquals(View.GONE, sport.getChildAt(sport.getChildCount() - 1).getVisibility()); // the screen got the failure
		assertFalse(manager.isConnected());
	}

}
