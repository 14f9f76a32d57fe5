/*
 * Tests the GPS route screens. One test records a route from simulated location fixes, checks the
 * prompt shown on leaving and uploads the route. The other browses past routes with paging and
 * refresh and opens one route's detail map. setUp resets the backend and signs in, keeping the
 * user id that save() uses to store routes through GpsApi. gpsPage() opens the main screen's my
 * tab on its second page and drains the activities it started. row() joins a list row's six text
 * fields into one string for comparison.
 */
package t9.wristband;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import t9.backend.Backend;
import t9.library.holder.ObjectHolder;
import t9.wristband.model.LocationAddress;
import t9.wristband.request.GpsApi;
import t9.wristband.ui.activity.GpsLineDetailActivity;
import t9.wristband.ui.activity.GpsRecordActivity;
import t9.wristband.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static t9.wristband.AppStart.text;

/** Issue 9: record a GPS route on the map; browse past routes and view one. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String me;

	@Before
	public void setUp() {
		Backend.start().reset();
		me = AppStart.signIn("gus@t9.test");
	}

	@Test
	public void recordsARouteAsksBeforeLeavingAndUploadsIt() throws InterruptedException {
		// The permission is granted and the GPS provider enabled before the record screen opens.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity main = gpsPage();
		main.findViewById(R.id.my_gps_enter_tv).performClick();
		Activity record = AppStart.next(1000);
		assertTrue(record instanceof GpsRecordActivity);
		AppStart.idle(600);
		record.findViewById(R.id.gps_record_panel_btn).performClick();
		TextView timer = record.findViewById(R.id.gps_record_duration_tv);
		assertTrue(AppStart.until(() -> "00:05".equals(timer.getText().toString()), 60000)); // the timer runs on real time
		// Fixes 10 s apart (the scan span), each 20 m further north: 60 m in the 5 s counted so far. Then a jump
		// to 160 m (over 54 km/h on average) that is dropped, and a fix at 70 m, 10 m on from the last one kept.
		int[] metres = {0, 20, 40, 60, 160, 70};
		for (int k = 0; k < 6; k++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// Dividing by 111194.93 metres per degree turns each distance into a latitude offset
			// north of 39.9.
			fix.setLatitude(39.9 + metres[k] / 111194.93);
			fix.setLongitude(116.4);
			fix.setSpeed(4f);
			fix.setTime(System.currentTimeMillis());
			// Elapsed-realtime stamps 10 s apart set the spacing of the fixes, apart from the
			// wall-clock time also set.
			fix.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(10 * (k + 1)));
			shadowOf(gps).simulateLocation(fix);
			AppStart.idle(20);
			// After the fourth fix, 60 m are kept. 0.06 km rounds to 0.1, and 60 m over the 5 s
			// counted is 12 m/s, or 43.2 km/h.
			if (k == 3) assertEquals("0.1 43.2", text(record, R.id.gps_record_distance_tv) + " " + text(record, R.id.gps_record_speed_tv));
		}
		List<?> overlays = map(record, R.id.gps_record_map_view).getOverlays();
		// The line has five points, at 0, 20, 40, 60 and 70 m; the 160 m fix is not on it.
		assertEquals(5, ((PolylineOptions) overlays.get(0)).getPoints().size());
		record.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Back only asks: the dialog shows and the screen stays open, and cancelling the dialog
		// keeps the recording going.
		assertTrue(ask.isShowing() && !record.isFinishing());
		ask.cancel();
		record.findViewById(R.id.gps_record_panel_stop_btn).performClick();
		// Stopping uploads the route, and success is shown by the upload-succeeded notice.
		assertTrue(AppStart.until(() -> app.getString(R.string.gps_record_upload_successed).equals(AppStart.notice(record)), 8000));
		// A new recording given up through the dialog: the screen goes, and its timer with it.
		record.findViewById(R.id.gps_record_panel_btn).performClick();
		record.onBackPressed();
		ArrayList<View> yes = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(yes, app.getString(R.string.gps_record_conform), View.FIND_VIEWS_WITH_TEXT);
		yes.get(yes.size() - 1).performClick(); // the button, after the question
		AppStart.next(100);
		String left = timer.getText().toString();
		Thread.sleep(1500);
		AppStart.idle(100);
		// If the timer stopped with the screen, its text is the same after 1.5 s of real time.
		assertEquals(left, timer.getText().toString());
	}

	@Test
	public void browsesPastRoutesWithRefreshAndLoadMoreAndViewsOne() {
		// Eleven routes are saved, for days 10 to 20.
		for (int day = 10; day <= 20; day++) save(day);
		Activity main = gpsPage();
		ListView list = main.findViewById(R.id.my_gps_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 10, 8000));
		// The first page holds 10 routes, newest first. Day 20's route is 1.5 km over 10 min,
		// which is 9 km/h.
		assertEquals("2026-05-20 08:00:00 08:10:00 1.5 00:10:00 9", row(list, 0));
		// Tapping with true loads the next page, which adds the one remaining route, day 10, as
		// row 10.
		AppStart.tap(list, true);
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 11, 8000));
		assertEquals("2026-05-10 08:00:00 08:10:00 1.5 00:10:00 9", row(list, 10));
		save(21);
		// After a day 21 route is saved, tapping with false refreshes the list back to a first
		// page of 10, headed by day 21.
		AppStart.tap(list, false);
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 10 && row(list, 0).startsWith("2026-05-21"), 8000));
		// Header count + 1 opens the second row, day 20's route.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Activity detail = AppStart.next(1000);
		assertTrue(detail instanceof GpsLineDetailActivity);
		assertTrue(AppStart.until(() -> "1.5".equals(text(detail, R.id.gps_line_detail_distance_tv)), 8000));
		assertEquals("00:10:00 9", text(detail, R.id.gps_line_detail_duration_tv) + " " + text(detail, R.id.gps_line_detail_speed_tv));
		List<?> overlays = map(detail, R.id.gps_line_detail_map_view).getOverlays();
		// The detail map holds the route line, then a start marker and an end marker.
		assertEquals(3, overlays.size());
		assertEquals(3, ((PolylineOptions) overlays.get(0)).getPoints().size());
		// The second row, 05-20's route: its start and end fixes.
		assertEquals(39.92, ((MarkerOptions) overlays.get(1)).getPosition().latitude, 1e-9);
		assertEquals(39.94, ((MarkerOptions) overlays.get(2)).getPosition().latitude, 1e-9);
	}

	/** The GPS page of "my data": main screen, my tab, second page. */
	private Activity gpsPage() {
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		main.findViewById(R.id.main_tab_my_tv).performClick();
		((ViewPager) main.findViewById(R.id.my_data_viewpager)).setCurrentItem(1);
		AppStart.idle(1000);
		while (shadowOf(app).getNextStartedActivity() != null) ; // e.g. the bind screen the sport page opens
		return main;
	}

	/** Saves a route of three fixes 0.01° apart from 39.9+day/1000 on 2026-05-{day}: 08:00 start, 600 m by 08:05, 900 m more by 08:10. */
	private void save(int day) {
		List<LocationAddress> fixes = new ArrayList<>();
		for (int k = 0; k < 3; k++) {
			LocationAddress fix = new LocationAddress(39.9 + day / 1000.0 + k * 0.01, 116.4);
			fix.setCity("北京");
			// The distance argument is 0, 600 and 900 m for the three fixes, 1500 m in all: the
			// 1.5 km the list shows.
			fix.setTrackInfo("2026-05-" + day + " 08:" + (k == 0 ? "00" : k == 1 ? "05" : "10") + ":00", k * 300 + (k > 0 ? 300 : 0), 2);
			fixes.add(fix);
		}
		// The callback stores the success flag in a one-element array, since an anonymous class
		// cannot assign a local. The test polls the flag for up to 8000 ms.
		Object[] reply = {null};
		GpsApi.saveUserGps(app, me, fixes, new t9.library.net.request.RequestCallback<ObjectHolder>() {
			@Override
			public void onRequestSuccess(int code, ObjectHolder data) {
				reply[0] = data.isSuccess();
			}
		});
		assertTrue(AppStart.until(() -> Boolean.TRUE.equals(reply[0]), 8000));
	}

	private static BaiduMap map(Activity screen, int id) {
		return ((MapView) screen.findViewById(id)).getMap();
	}

	private static String row(ListView list, int row) {
		// getView builds the row anew from the adapter at header count + row, so rows that are not
		// on screen can be read too.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : new int[]{R.id.my_gps_list_date_tv, R.id.my_gps_list_start_tv, R.id.my_gps_list_end_tv, R.id.my_gps_list_distance_tv,
				R.id.my_gps_list_duration_tv, R.id.my_gps_list_speed_tv}) b.append(b.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
		return b.toString();
	}


}
