package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import t9.backend.Backend;
import t9.wristband.request.HeartRateApi;
import t9.wristband.request.SleepApi;
import t9.wristband.request.SportsApi;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.activity.SportHistotyDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 6: the main screen's tabs, today's dashboard and the sport history, from uploaded records. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.start().reset();
	}

	@Test
	public void tabsSwitchTheirFragments() {
		AppStart.signIn("amy@t9.test");
		FragmentActivity main = (FragmentActivity) AppStart.open(new Intent(app, MainActivity.class));
		int[] tabs = {R.id.main_tab_group_tv, R.id.main_tab_activity_tv, R.id.main_tab_ranking_tv, R.id.main_tab_set_tv, R.id.main_tab_my_tv};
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
		upload("amy@t9.test");
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		TextView distance = main.findViewById(R.id.my_sport_distance_tv);
		assertTrue(AppStart.until(() -> "3.5".equals(value(rows, 0)) && "76".equals(value(rows, 4)) && "4.7".equals(distance.getText().toString()), 8000));
		AppStart.idle(1000);
		assertEquals("1.2", value(rows, 1));
		assertEquals("120", value(rows, 3));
		assertEquals("1", text(main, R.id.my_sport_continue_tv));
		assertEquals("0", text(main, R.id.my_sport_group_tv));
		assertEquals("1.5", text(main, R.id.my_sport_active_tv));
		assertEquals("40%", text(main, R.id.my_sport_progress_tv));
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
		Fragment thisWeek = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		GridView week = thisWeek.getView().findViewById(R.id.sport_history_day_list);
		assertTrue(AppStart.until(() -> week.getAdapter().getCount() > 3, 5000));
		week.performItemClick(null, 3 + LocalDate.now().getDayOfWeek().getValue() - 1, 0);
		Activity detail = AppStart.next(1000);
		assertTrue(detail instanceof SportHistotyDetailActivity);
		assertEquals(2, detail.getIntent().getParcelableArrayListExtra("sport_history_list").size());
		AppStart.idle(600);
		assertEquals("4000 3.5 150 1000", text(detail, R.id.sport_history_detail_walk_step_tv) + " " + text(detail, R.id.sport_history_detail_walk_distance_tv)
				+ " " + text(detail, R.id.sport_history_detail_walk_calorie_tv) + " " + text(detail, R.id.sport_history_detail_run_step_tv));
	}

	@Test
	public void sleepRowOpensLastNightsStages() {
		String me = AppStart.signIn("amy@t9.test"), night = LocalDate.now().minusDays(1) + " ", day = LocalDate.now() + " ";
		String xml = "<Sleep UserID=\"" + me + "\">" + stage(night + "23:00:00", 240, 1) + stage(day + "03:00:00", 150, 2) + stage(day + "05:30:00", 30, 3) + "</Sleep>";
		AppStart.send(cb -> SleepApi.saveSleep(app, xml, cb));
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		ListView rows = main.findViewById(R.id.my_sport_list_view);
		AppStart.until(() -> "420".equals(value(rows, 2)), 8000); // the reply comes over loopback in real time
		assertEquals("420", value(rows, 2));
		rows.performItemClick(null, 3, 0);
		Activity sleep = AppStart.next(1000);
		android.support.v4.view.ViewPager pager = sleep.findViewById(R.id.sleep_detail_view_pager);
		AppStart.idle(1000);
		android.view.View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		assertTrue(AppStart.until(() -> "7:00".equals(text(page, R.id.sleep_detail_panel_time_tv)), 5000));
		assertEquals("4 0 2 30 0 30", text(page, R.id.sleep_detail_deep_hour_tv) + " " + text(page, R.id.sleep_detail_deep_minute_tv) + " "
				+ text(page, R.id.sleep_detail_light_hour_tv) + " " + text(page, R.id.sleep_detail_light_minute_tv) + " "
				+ text(page, R.id.sleep_detail_ware_hour_tv) + " " + text(page, R.id.sleep_detail_ware_minute_tv));
		assertEquals("睡眠正常", text(page, R.id.sleep_detail_evalute_value_tv));
		AppStart.idle(2000); // lets the ring's animation end (nineoldandroids keeps running animations across tests)
	}

	private static String stage(String time, int minutes, int condition) {
		return "<SleepItem><LogDate>" + time + "</LogDate><Steps>0</Steps><Duration>" + minutes + "</Duration><Condition>" + condition + "</Condition></SleepItem>";
	}

	/** Signs in and uploads today's walk and run, last night's sleep, two heart beats and a meal. */
	private String upload(String email) {
		String me = AppStart.signIn(email);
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
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible() && f.getId() == R.id.main_container) return f.getClass().getSimpleName();
		return null;
	}

	private static String text(android.view.View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String value(ListView list, int row) {
		list.layout(0, 0, 480, 4000); // the rows as drawn, not as the adapter would make them anew
		return ((TextView) list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()).findViewById(R.id.my_sport_list_item_value)).getText().toString();
	}
}
