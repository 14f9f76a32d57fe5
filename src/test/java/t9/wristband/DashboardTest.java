/*
 * Checks the main screen's tabs, today's dashboard and the detail screens it opens. Records are
 * uploaded to the backend through the app's own request APIs before any screen opens, each through
 * AppStart.send. The builders walk, hour, stage and upload shape the XML for those records. The
 * readers value, page, entry, visible and subtitle pull what is drawn out of list rows, pager
 * pages, chart data and title bars. After each test, settle waits for the request threads, so late
 * replies reach screens that still exist.
 */
package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;

import com.github.mikephil.charting.charts.Chart;

import t9.backend.Backend;
import t9.library.connect.ble.model.HeartRate;
import t9.wristband.request.HeartRateApi;
import t9.wristband.request.SleepApi;
import t9.wristband.request.SportsApi;
import t9.wristband.ui.activity.DietaryLibraryActivity;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.SportHistotyDetailActivity;
import t9.wristband.ui.view.T9TitleBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static t9.wristband.AppStart.text;

/** Issue 6: the main screen's tabs, today's dashboard and the sport history, from uploaded records. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.start().reset();
		AppStart.newProcess();
	}

	/** Lets the replies still on their way land while their screens live (a detail page's neighbours load too). */
	@After
	public void settle() {
		// Request threads are known by the RequestSender- prefix of their names. The result of
		// until is ignored here, so after 5000 ms the wait gives up without failing the test.
		AppStart.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("RequestSender-")), 5000);
		AppStart.idle(100);
	}

	@Test
	public void tabsSwitchTheirFragments() {
		AppStart.signIn("amy@t9.test");
		FragmentActivity main = (FragmentActivity) AppStart.open(new Intent(app, MainActivity.class));
		int[] tabs = {R.id.main_tab_group_tv, R.id.main_tab_activity_tv, R.id.main_tab_ranking_tv, R.id.main_tab_set_tv, R.id.main_tab_my_tv};
		// The two arrays run in parallel: the k-th tab must show the fragment with the k-th simple
		// class name and must become selected.
		String[] shown = {"MainGroupFragment", "MainActivityFragment", "MainRankingFragment", "MainSetFragment", "MainMyDataFragment"};
		for (int k = 0; k < tabs.length; k++) {
			main.findViewById(tabs[k]).performClick();
			AppStart.idle(500);
			assertEquals(shown[k], visible(main));
			assertTrue(main.findViewById(tabs[k]).isSelected());
		}
	}

	@Test
	public void dashboardShowsTodaysUploads() {
		// Today: a walk of 4000 steps over 3500 m in 3600 s for 150 kcal, a run of 1000 steps over
		// 1200 m in 1800 s for 90 kcal, 60 min of sleep, beats of 70 and 82, and a 120 kcal meal.
		upload("amy@t9.test");
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		TextView distance = main.findViewById(R.id.my_sport_distance_tv);
		// Row 0 is the walk's 3500 m as 3.5 km, and row 4 is the mean heart rate (70 + 82) / 2 =
		// 76. The header distance is 3.5 + 1.2 = 4.7 km. Waiting on all three covers the separate
		// replies that fill them.
		assertTrue(AppStart.until(() -> "3.5".equals(value(rows, 0)) && "76".equals(value(rows, 4)) && "4.7".equals(distance.getText().toString()), 8000));
		AppStart.idle(1000);
		// Row 1 is the run's 1.2 km, and row 3 is the 120 kcal meal.
		assertEquals("1.2", value(rows, 1));
		assertEquals("120", value(rows, 3));
		assertEquals("1", text(main, R.id.my_sport_continue_tv));
		assertEquals("0", text(main, R.id.my_sport_group_tv));
		// Active time is 3600 + 1800 = 5400 s, shown as 1.5 hours.
		assertEquals("1.5", text(main, R.id.my_sport_active_tv));
		// Progress is calories burnt over the goal set in upload: (150 + 90) / 600 = 40%.
		assertEquals("40%", text(main, R.id.my_sport_progress_tv));
		// Row 2 is the 60 minutes of sleep.
		assertEquals("60", value(rows, 2));
	}

	@Test
	public void historyWeekOpensTodaysDetail() {
		upload("amy@t9.test");
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		AppStart.idle(1000);
		main.findViewById(R.id.my_sport_histoty_layout).performClick();
		Activity history = AppStart.next(1000);
		AppStart.idle(1500);
		android.support.v4.view.ViewPager pager = history.findViewById(R.id.sport_history_view_pager);
		// Page 1 of the history pager is this week.
		Fragment thisWeek = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		GridView week = thisWeek.getView().findViewById(R.id.sport_history_day_list);
		assertTrue(AppStart.until(() -> week.getAdapter().getCount() > 3, 5000));
		// The grid's day cells start at index 3 with Monday, so today is cell 3 + ISO weekday − 1;
		// a Wednesday is cell 5.
		week.performItemClick(null, 3 + LocalDate.now().getDayOfWeek().getValue() - 1, 0);
		Activity detail = AppStart.next(1000);
		assertTrue(detail instanceof SportHistotyDetailActivity);
		// The detail gets today's two records, the walk and the run.
		assertEquals(2, detail.getIntent().getParcelableArrayListExtra("sport_history_list").size());
		AppStart.idle(600);
		// These are the walk's 4000 steps, 3.5 km and 150 kcal, and the run's 1000 steps.
		assertEquals("4000 3.5 150 1000", text(detail, R.id.sport_history_detail_walk_step_tv) + " " + text(detail, R.id.sport_history_detail_walk_distance_tv)
				+ " " + text(detail, R.id.sport_history_detail_walk_calorie_tv) + " " + text(detail, R.id.sport_history_detail_run_step_tv));
	}

	@Test
	public void sleepRowOpensLastNightsStages() {
		String me = AppStart.signIn("amy@t9.test"), night = LocalDate.now().minusDays(1) + " ", day = LocalDate.now() + " ";
		// Three stages from 23:00 the night before: 240 min of condition 1, then 150 min of
		// condition 2 from 03:00, then 30 min of condition 3 from 05:30. That is 420 min in all.
		String xml = "<Sleep UserID=\"" + me + "\">" + stage(night + "23:00:00", 240, 1) + stage(day + "03:00:00", 150, 2) + stage(day + "05:30:00", 30, 3) + "</Sleep>";
		AppStart.send(cb -> SleepApi.saveSleep(app, xml, cb));
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		AppStart.until(() -> "420".equals(value(rows, 2)), 8000); // the reply comes over loopback in real time
		assertEquals("420", value(rows, 2));
		// List positions count the one header, so position 3 is dashboard row 2, the sleep row.
		rows.performItemClick(null, 3, 0);
		Activity sleep = AppStart.next(1000);
		android.support.v4.view.ViewPager pager = sleep.findViewById(R.id.sleep_detail_view_pager);
		AppStart.idle(1000);
		android.view.View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		// 420 min shows as 7:00.
		assertTrue(AppStart.until(() -> "7:00".equals(text(page, R.id.sleep_detail_panel_time_tv)), 5000));
		// Condition 1 fills the deep pair (4 h 0), condition 2 the light pair (2 h 30) and
		// condition 3 the last pair (0 h 30).
		assertEquals("4 0 2 30 0 30", text(page, R.id.sleep_detail_deep_hour_tv) + " " + text(page, R.id.sleep_detail_deep_minute_tv) + " "
				+ text(page, R.id.sleep_detail_light_hour_tv) + " " + text(page, R.id.sleep_detail_light_minute_tv) + " "
				+ text(page, R.id.sleep_detail_ware_hour_tv) + " " + text(page, R.id.sleep_detail_ware_minute_tv));
		assertEquals("睡眠正常", text(page, R.id.sleep_detail_evalute_value_tv));
	}

	@Test
	public void walkDetailShowsTheDayAndSwipesBack() {
		String me = AppStart.signIn("amy@t9.test");
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
		// walk derives distance as steps × 7 / 8 and duration as steps × 39 / 40. Today's 4000
		// steps give 3500 m and 3900 s; yesterday's 2000 give 1750 m and 1950 s.
		String ios = "<IOS>" + walk(me, yesterday, 2000, 80) + walk(me, today, 4000, 150) + "</IOS>";
		AppStart.send(cb -> SportsApi.uploadIosData(app, ios, cb));
		// Two hourly records for today, 1500 steps at 08:00 and 2500 at 09:00, feed the whole-day
		// chart.
		String hours = "<data SourceType=\"2\" DeviceType=\"2\" userid=\"" + me + "\"><dataitem><Sports>" + hour(today, 8, 1500) + hour(today, 9, 2500) + "</Sports></dataitem></data>";
		AppStart.send(cb -> SportsApi.uploadDataByTime(app, hours, cb));
		// Position 1 is dashboard row 0, the walk row.
		android.support.v4.view.ViewPager pager = detail(1, R.id.sport_detail_view_pager);
		android.view.View day = page(pager, 1);
		Chart week = day.findViewById(R.id.sport_detail_chart), hourly = day.findViewById(R.id.sport_detail_whole_day_chart);
		// The page counts as filled once the evaluation text is set and both charts have data.
		assertTrue(AppStart.until(() -> !"".equals(text(day, R.id.sport_detail_evalute_value_tv)) && week.getData() != null && hourly.getData() != null, 5000));
		AppStart.idle(600); // the step count animates up
		// 3900 s is 1 h 5 min, and 3500 m is 3.5 km.
		assertEquals("4000 1 5 3.5 150", text(day, R.id.sport_detail_panel_distance_tv) + " " + text(day, R.id.sport_detail_hour_tv) + " "
				+ text(day, R.id.sport_detail_minute_tv) + " " + text(day, R.id.sport_detail_distance_tv) + " " + text(day, R.id.sport_detail_calorie_tv));
		// The evaluation compares calories with the day before: 150 − 80 = 70.
		assertEquals("比昨天增加 70", text(day, R.id.sport_detail_evalute_label1_tv) + " " + text(day, R.id.sport_detail_evalute_value_tv));
		assertEquals(150, entry(week, today.getDayOfWeek().getValue() - 1)); // under today's weekday
		// The whole-day chart has 24 hourly slots, and entries 8 and 9 hold the two hourly
		// uploads.
		assertEquals(24 + " " + 1500 + " " + 2500, hourly.getData().getXVals().size() + " " + entry(hourly, 8) + " " + entry(hourly, 9));
		pager.setCurrentItem(0); // swipe to the day before
		AppStart.idle(1000);
		android.view.View before = page(pager, 1);
		// The day before shows its 80 kcal and then its 2000 steps.
		assertTrue(AppStart.until(() -> "80".equals(text(before, R.id.sport_detail_calorie_tv)), 5000));
		AppStart.idle(600);
		assertEquals("2000", text(before, R.id.sport_detail_panel_distance_tv));
	}

	@Test
	public void heartRateDayListsGroupsAndOpensOne() {
		// The readings use slashes in their dates: LocalDate's dashes are swapped, and the time
		// follows a space.
		String me = AppStart.signIn("amy@t9.test"), day = LocalDate.now().toString().replace('-', '/') + " ";
		for (int[] g : new int[][] {{10, 70, 74}, {18, 90, 96}}) { // two measurements, one upload each
			// Each group is two readings five minutes apart, starting at hour g[0].
			String xml = HeartRateApi.buildHeartRateXml(me, Arrays.asList(new HeartRate(day + g[0] + ":00:00", g[1]), new HeartRate(day + g[0] + ":05:00", g[2])));
			AppStart.send(cb -> HeartRateApi.saveHeartRate(app, xml, cb));
		}
		android.support.v4.view.ViewPager pager = detail(5, R.id.hearte_rate_view_pager);
		android.view.View today = page(pager, 1);
		ListView groups = today.findViewById(R.id.heart_rate_list_view);
		Chart chart = today.findViewById(R.id.heart_rate_chart);
		// The average is over all four readings: (70 + 74 + 90 + 96) / 4 = 82.5, shown as 83.
		assertTrue(AppStart.until(() -> AppStart.rows(groups) == 2 && chart.getData() != null && "83".equals(text(today, R.id.heart_rate_average_tv)), 5000));
		assertEquals("[18:00, 18:05] 96", chart.getData().getXVals() + " " + entry(chart, 1)); // the last group's readings
		// The first row after the header holds the 10:00 group.
		android.view.View row = groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups);
		assertEquals(LocalDate.now() + " 10:00:00 " + LocalDate.now() + " 10:05:00", text(row, R.id.heart_rate_start_date_tv) + " "
				+ text(row, R.id.heart_rate_start_time_tv) + " " + text(row, R.id.heart_rate_end_date_tv) + " " + text(row, R.id.heart_rate_end_time_tv));
		groups.performItemClick(null, 2, 0);
		Activity detail = AppStart.next(1000);
		AppStart.idle(1000);
		android.view.View first = page(detail.findViewById(R.id.heart_rate_detail_view_pager), 0);
		Chart readings = first.findViewById(R.id.heart_rate_detail_chart);
		assertTrue(AppStart.until(() -> readings.getData() != null, 5000));
		assertEquals("10:00 - 10:05 70", subtitle(detail, R.id.heart_rate_detail_title_bar) + " " + entry(readings, 0));
		// The chart is laid out at 400 × 300 and drawn once, so a touch can be mapped to an entry.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888));
		readings.layout(0, 0, 400, 300);
		readings.draw(canvas);
		// That press at x = 390, near the right edge, selects the second reading, and the redraw
		// after it fills the marker view with 74.
		readings.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 390, 150, 0)); // on the second reading
		readings.draw(canvas);
		assertEquals("74", ((TextView) ((com.github.mikephil.charting.charts.LineChart) readings).getMarkerView().findViewById(R.id.heart_rate_mark_tv)).getText().toString());
	}

	@Test
	public void foodRowShowsTodayAndOpensTheLibrary() {
		String me = AppStart.signIn("amy@t9.test");
		Backend.start().addFood(me, LocalDate.now().minusDays(1).toString(), 500);
		Backend.start().addFood(me, LocalDate.now().toString(), 120);
		// Only today's meals count toward the row: 120 + 80 = 200 kcal, and yesterday's 500 is
		// left out.
		Backend.start().addFood(me, LocalDate.now().toString(), 80);
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		assertTrue(AppStart.until(() -> "200".equals(value(rows, 3)), 8000));
		// Position 4 is dashboard row 3, the food row.
		rows.performItemClick(null, 4, 0);
		Activity library = AppStart.next(1000);
		assertTrue(library instanceof DietaryLibraryActivity);
		assertEquals("饮食库", ((T9TitleBarLayout) library.findViewById(R.id.dietary_library_title_bar)).getmCenterTextView().getText().toString());
	}

	/** The screen is rebuilt (a turn of the device): the dashboard drawn on top still holds its rows. */
	@Test
	public void dashboardComesBackWhenTheScreenIsRebuilt() {
		String me = AppStart.signIn("amy@t9.test");
		Backend.start().addFood(me, LocalDate.now().toString(), 120);
		org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		AppStart.idle(1000);
		// recreate() rebuilds the activity as a configuration change would. The dashboard is then
		// the last child of main_container, and that is where the rows are looked up.
		c.recreate();
		android.view.ViewGroup box = c.get().findViewById(R.id.main_container);
		ListView rows = box.getChildAt(box.getChildCount() - 1).findViewById(R.id.my_sport_list_view);
		assertTrue(rows != null && AppStart.until(() -> "120".equals(value(rows, 3)), 8000));
		c.pause().stop().destroy();
	}

	/**
	 * Builds one Activity record of type 1 whose distance and duration are derived from the steps.
	 */
	private static String walk(String me, LocalDate day, int steps, int kcal) {
		return "<Activity TypeID=\"1\" IsUpdate=\"0\"><LogDate>" + day + "</LogDate><UserID>" + me + "</UserID><Steps>" + steps + "</Steps><Distance>"
				+ steps * 7 / 8 + "</Distance><Duration>" + steps * 39 / 40 + "</Duration><Calories>" + kcal + "</Calories></Activity>";
	}

	private static String hour(LocalDate day, int hour, int steps) {
		// Builds an hourly Sport item with zero calories and distance; %02d pads the hour, so 8
		// becomes 08:00:00.
		return String.format("<Sport><SportType>1</SportType><LogTime>%s %02d:00:00</LogTime><Steps>%d</Steps><Cals>0</Cals><Distances>0</Distances></Sport>", day, hour, steps);
	}

	private static int entry(Chart chart, int index) {
		// Reads, by index, an entry of the chart's first data set as an int.
		return (int) chart.getData().getDataSets().get(0).getEntries().get(index).getVal();
	}

	/** Opens the main screen, taps a dashboard row and returns the pager of the detail screen it opens. */
	private android.support.v4.view.ViewPager detail(int row, int pager) {
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		AppStart.idle(1000);
		((ListView) main.findViewById(R.id.my_sport_list_view)).performItemClick(null, row, 0);
		// The waits let the detail screen start and its pages load before the pager is returned.
		android.support.v4.view.ViewPager detail = AppStart.next(1000).findViewById(pager);
		AppStart.idle(1000);
		return detail;
	}

	private static android.view.View page(android.support.v4.view.ViewPager pager, int index) {
		// instantiateItem yields the fragment for that page, and the assertions read its view.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
	}

	private static String stage(String time, int minutes, int condition) {
		// One SleepItem with no steps; its condition selects which stage pair of the sleep detail
		// it fills.
		return "<SleepItem><LogDate>" + time + "</LogDate><Steps>0</Steps><Duration>" + minutes + "</Duration><Condition>" + condition + "</Condition></SleepItem>";
	}

	/** Signs in and uploads today's walk and run, last night's sleep, two heart beats and a meal. */
	private String upload(String email) {
		String me = AppStart.signIn(email);
		// A calorie goal of 600 on the session user is the basis of the 40% progress.
		t9.wristband.device.SessionManager.getInstance().getUser(app).setHowMuchCalorie(600);
		String day = LocalDate.now().toString(), night = LocalDate.now().minusDays(1).toString();
		String ios = "<IOS><Activity TypeID=\"1\" IsUpdate=\"0\"><LogDate>" + day + "</LogDate><UserID>" + me + "</UserID><Steps>4000</Steps>"
				+ "<Distance>3500</Distance><Duration>3600</Duration><Calories>150</Calories></Activity><Activity TypeID=\"3\" IsUpdate=\"0\"><LogDate>"
				+ day + "</LogDate><UserID>" + me + "</UserID><Steps>1000</Steps><Distance>1200</Distance><Duration>1800</Duration><Calories>90</Calories></Activity></IOS>";
		AppStart.send(cb -> SportsApi.uploadIosData(app, ios, cb));
		String sleep = "<Sleep UserID=\"" + me + "\"><SleepItem><LogDate>" + night + " 23:00:00</LogDate><Steps>0</Steps><Duration>60</Duration>"
				+ "<Condition>1</Condition></SleepItem></Sleep>";
		AppStart.send(cb -> SleepApi.saveSleep(app, sleep, cb));
		String heart = "<Hearts UserId=\"" + me + "\"><Heart><LogDate>" + day + " 08:00:00</LogDate><Heart>70</Heart></Heart><Heart><LogDate>" + day
				+ " 09:00:00</LogDate><Heart>82</Heart></Heart></Hearts>";
		AppStart.send(cb -> HeartRateApi.saveHeartRate(app, heart, cb));
		Backend.start().addFood(me, day, 120);
		return me;
	}

	private static String visible(FragmentActivity main) {
		// Returns the simple class name of the visible fragment in main_container, or null when no
		// fragment there is visible.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible() && f.getId() == R.id.main_container) return f.getClass().getSimpleName();
		return null;
	}

	private static String subtitle(Activity screen, int bar) {
		// The subtitle is the second child of the layout that holds the title bar's centre text.
		return ((TextView) ((android.view.ViewGroup) ((T9TitleBarLayout) screen.findViewById(bar)).getmCenterTextView().getParent()).getChildAt(1)).getText().toString();
	}

	/**
	 * Package-visible, unlike the other helpers here.
	 */
	static String value(ListView list, int row) {
		list.layout(0, 0, 480, 4000); // the rows as drawn, not as the adapter would make them anew
		// The child index adds the header count and subtracts the first visible position, so row 0
		// with one header at the top is child 1.
		return ((TextView) list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()).findViewById(R.id.my_sport_list_item_value)).getText().toString();
	}
}
