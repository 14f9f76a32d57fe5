/*
 * Tests the dashboard's pull-to-refresh sync against a simulated t9.device.Wristband. bind signs
 * amy in, saves the band's address and her body data, opens MainActivity and lets the band
 * advertise until WristbandManager connects. pull fakes the drag gesture, the test waits until the
 * band has handed over all its days, and figures reads the dashboard's values into one string. A
 * second pull must leave that string unchanged. Before each test the backend is reset and
 * AppStart.newProcess runs.
 */
package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import t9.backend.Backend;
import t9.device.Wristband;
import t9.library.T9User;
import t9.library.connect.ble.model.SportRecord;
import t9.library.holder.ObjectHolder;
import t9.wristband.device.SessionManager;
import t9.wristband.device.WristbandManager;
import t9.wristband.request.SportsApi;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static t9.wristband.AppStart.text;
import static t9.wristband.DashboardTest.value;

/** Issue 11: pulling the dashboard down syncs the bound band, uploads its data and shows the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One instant shared by each test's day records, so today and yesterday are counted from the
	 * same point.
	 */
	private final Calendar now = Calendar.getInstance();

	@Before
	public void setUp() throws Exception {
		Backend.start().reset();
		AppStart.newProcess();
	}

	@Test
	public void braceletDaySyncsAndShowsOnce() {
		Wristband band = new Wristband(app, "TG-123456", "AA:BB:CC:DD:EE:FF");
		Calendar y = (Calendar) now.clone();
		y.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar months start at 0 while day takes the month counted from 1, hence the + 1.
		Wristband.Day e = band.day(y.get(Calendar.YEAR), y.get(Calendar.MONTH) + 1, y.get(Calendar.DAY_OF_MONTH));
		e.walkSteps = 1000;
		e.walkSeconds = 600;
		// Keys of minutes are minutes of the day: 1400 is 23:20 yesterday, and 600 and 601 below
		// are 10:00 and 10:01 today.
		e.minutes.put(1400, new int[] {0, 0, 0, 0, 9, 0});
		Wristband.Day d = band.day(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		d.walkSeconds = 1200; d.walkSteps = 2000; d.runSeconds = 600; d.runSteps = 1000;
		d.sleepSeconds[1] = 3600; d.sleepMovement[1] = 20; d.sleepSeconds[2] = 1800; d.sleepMovement[2] = 50;
		d.minutes.put(600, new int[] {60, 100, 0, 0, 255, 70});
		d.minutes.put(601, new int[] {60, 110, 0, 0, 255, 80});
		d.minutes.put(120, new int[] {0, 0, 0, 0, 4, 0}); // asleep at 2:00
		Activity main = bind(band);
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		pull(main);
		assertTrue(AppStart.until(band.days::isEmpty, 10000)); // checks cheaply, so each reply comes before the 300 ms resend
		// Waits for the server's figures to reach the screen, not just for the band to empty.
		assertTrue(AppStart.until(() -> "75".equals(value(rows, 4)) && "90".equals(value(rows, 2)) && "3".equals(text(main, R.id.my_sport_distance_tv)), 8000));
		AppStart.idle(1000);
		String shown = figures(main);
		assertEquals("1.4 0.9 90 75 3 0.5 15%", shown);
		pull(main); // nothing left to upload, and the band has no new data
		AppStart.until(() -> false, 3000);
		// An unchanged string shows that the second sync counted nothing twice.
		assertEquals(shown, figures(main));
		main.finish(); // the closed screen's dashboard hears the band no more
		AppStart.closeFinished();
		// After the finished screen is closed, no BleEventReceiver may still be registered with
		// the application.
		assertEquals(0, org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof t9.wristband.ui.receiver.BleEventReceiver).count());
	}

	@Test
	public void pedometerDaySyncsHourByHour() {
		Wristband band = new Wristband(app, "YDY_pbx", "AA:BB:CC:DD:EE:01");
		Wristband.Day d = band.day(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		// hourlySteps is indexed by hour: 1500 steps at 8:00 and 500 at 9:00, 2000 in all. At the
		// 70 cm stride set in bind that is 1.4 km, the distance expected below.
		d.hourlySteps[8] = 1500;
		d.hourlySteps[9] = 500;
		Activity main = bind(band);
		pull(main);
		assertTrue(AppStart.until(band.days::isEmpty, 20000));
		assertTrue(AppStart.until(() -> "10%".equals(text(main, R.id.my_sport_progress_tv)) && "1.4".equals(text(main, R.id.my_sport_distance_tv)), 8000));
		AppStart.idle(1000);
		String shown = figures(main);
		assertEquals("1.4 0 0 0 1.4 0 10%", shown);
		String me = SessionManager.getInstance().getUser(app).getUserId();
		List<?> hours = (List<?>) ((ObjectHolder) AppStart.send(cb -> SportsApi.getSportByTime(app, me, LocalDate.now().toString(), 722, cb))).getData();
		SportRecord eight = (SportRecord) hours.get(8); // 8:00, as the hourly upload (UploadDataByTime) gave it
		// The 8:00 record carries the 1500 steps in its heart-rate field. Its speed, 1050.0,
		// equals 1500 steps × 70 cm in metres.
		assertEquals("1500 45.0 1050.0", eight.getHeartRate() + " " + eight.getKcal() + " " + eight.getSpeed());
		pull(main); // the band sends an empty record for today
		AppStart.until(() -> false, 5000);
		assertEquals(shown, figures(main));
	}

	/**
	 * Saves the band's address, a device id, 60 kg, a gender, a 70 cm stride and a calorie figure
	 * of 600 on amy before MainActivity opens. The band advertises only after the screen is up,
	 * and the test waits for the connection.
	 */
	private Activity bind(Wristband band) {
		AppStart.launch();
		AppStart.signIn("amy@t9.test");
		T9User u = SessionManager.getInstance().getUser(app);
		u.setBraceletBluetoothId(band.device.getAddress());
		u.setBraceletDeviceId("123456");
		u.setWeight(60);
		u.setGender("男");
		u.setWalkRange(70);
		u.setHowMuchCalorie(600);
		SessionManager.getInstance().saveUser(u);
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		AppStart.idle(1000);
		band.advertise();
		assertTrue(AppStart.until(() -> WristbandManager.getInstance().isConnected(), 3000));
		AppStart.idle(500);
		return main;
	}

	/** Drags the dashboard down past the threshold and lets go. */
	private static void pull(Activity main) {
		PullRefreshLayout layout = main.findViewById(R.id.my_sport_refresh_layout);
		long t = SystemClock.uptimeMillis();
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// All three events share one timestamp; DOWN is at y 0, and MOVE and UP are at y 400,
			// giving a 400-pixel drag.
			layout.onTouchEvent(MotionEvent.obtain(t, t, a, 100, a == MotionEvent.ACTION_DOWN ? 0 : 400, 0));
		}
	}

	private static String figures(Activity main) {
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		// Row 3 is left out of the string.
		return value(rows, 0) + " " + value(rows, 1) + " " + value(rows, 2) + " " + value(rows, 4) + " " + text(main, R.id.my_sport_distance_tv)
				+ " " + text(main, R.id.my_sport_active_tv) + " " + text(main, R.id.my_sport_progress_tv);
	}

}
