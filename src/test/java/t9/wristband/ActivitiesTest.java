/*
 * Exercises the activity tab's two paged lists, an activity's detail screen with its joiner
 * ranking, and the expert video list. The data is prepared first through the app's own request
 * APIs via AppStart.send, and only then are screens opened. Each list shows a first page of 10
 * rows. A footer tap loads the next page, and a header tap reloads from the start. Counts use
 * AppStart.rows, which leaves out headers and footers, and are awaited with AppStart.until for up
 * to 8 s, because each page comes from the backend.
 */
package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import t9.backend.Backend;
import t9.wristband.request.ActivityApi;
import t9.wristband.request.SportsApi;
import t9.wristband.ui.activity.ActivityDetailActivity;
import t9.wristband.ui.activity.ExpertsVideoDetailActivity;
import t9.wristband.ui.activity.ExpertsVideoListActivity;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.view.T9TitleBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: browse activities, join one and page its joiner ranking, watch an expert video. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.start().reset();
	}

	@Test
	public void browsesMineAndAllWithRefreshAndLoadMore() {
		String me = AppStart.signIn("amy@t9.test");
		// Amy joins activity "3" before the tab opens, so her own list starts with exactly one
		// row.
		AppStart.send(cb -> ActivityApi.applyActivity(app, me, "3", 1, cb));
		Activity main = activityTab();
		ListView all = main.findViewById(R.id.all_activity_list_view), mine = main.findViewById(R.id.my_activity_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(all) == 10 && AppStart.rows(mine) == 1, 8000));
		// Pins the status texts of the first three rows of the first page, in the order the
		// backend returns them.
		assertEquals("进行中 已结束 未开始", status(all, 0) + " " + status(all, 1) + " " + status(all, 2));
		// The footer tap loads the next page: 10 rows become 11.
		AppStart.tap(all, true);
		assertTrue(AppStart.until(() -> AppStart.rows(all) == 11, 8000));
		// A second join only shows after the header tap reloads her list, which then has 2 rows.
		AppStart.send(cb -> ActivityApi.applyActivity(app, me, "1", 1, cb));
		AppStart.tap(mine, false);
		assertTrue(AppStart.until(() -> AppStart.rows(mine) == 2, 8000));
	}

	@Test
	public void joinsAndQuitsAnActivityAndPagesItsRanking() {
		String far = null;
		// Eleven accounts, u0 to u10, join activity "1". far keeps the last id, u10's, while id is
		// a per-round copy the lambda can capture.
		for (int k = 0; k < 11; k++) {
			String id = far = AppStart.signUp("u" + k + "@t9.test");
			AppStart.send(cb -> ActivityApi.applyActivity(app, id, "1", 1, cb));
		}
		// Uploads a 5.5 distance for today for u10 alone, which puts u10 at the top of the ranking
		// (asserted below).
		String xml = "<IOS><Activity TypeID=\"1\" IsUpdate=\"0\"><LogDate>" + LocalDate.now() + "</LogDate><UserID>" + far
				+ "</UserID><Distance>5.5</Distance></Activity></IOS>";
		AppStart.send(cb -> SportsApi.uploadIosData(app, xml, cb));
		// Amy signs in after the joiners and has not joined activity "1" herself.
		AppStart.signIn("amy@t9.test");
		Activity main = activityTab();
		ListView all = main.findViewById(R.id.all_activity_list_view), mine = main.findViewById(R.id.my_activity_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(all) == 10, 8000));
		// Position 1 is the first row, because position 0 is the refresh header that AppStart.tap
		// also uses.
		all.performItemClick(null, 1, 0);
		ActivityDetailActivity detail = (ActivityDetailActivity) AppStart.next(1000);
		ListView ranking = detail.findViewById(R.id.activity_detail_ranking_list_view);
		TextView my = detail.findViewById(R.id.activity_detail_my_status_tv), joinQuit = titleRight(detail);
		// The ranking's first page holds 10 of the 11 joiners, and amy's status still reads as not
		// joined.
		assertTrue(AppStart.until(() -> AppStart.rows(ranking) == 10 && "未参加".equals(my.getText().toString()), 8000));
		assertEquals("u10@t9.test", text(ranking, 0, R.id.activity_detail_ranking_name_tv));
		assertEquals("活动排名", ((TextView) detail.findViewById(R.id.activity_detail_ranking_label)).getText().toString());
		assertEquals("参加", joinQuit.getText().toString());
		joinQuit.performClick();
		assertTrue(AppStart.until(() -> "已参加".equals(my.getText().toString()) && "退出".equals(joinQuit.getText().toString()), 8000));
		// The next page adds the 11th joiner and amy, 10 + 2 = 12 rows, with amy last at index 11,
		// since she has no distance.
		AppStart.tap(ranking, true);
		assertTrue(AppStart.until(() -> AppStart.rows(ranking) == 12, 8000));
		assertEquals("amy@t9.test", text(ranking, 11, R.id.activity_detail_ranking_name_tv));
		// Quitting and rejoining must each flip the status again, not just the first time.
		joinQuit.performClick();
		assertTrue(AppStart.until(() -> "未参加".equals(my.getText().toString()), 8000));
		joinQuit.performClick();
		assertTrue(AppStart.until(() -> "已参加".equals(my.getText().toString()), 8000));
		// Back on the tab, a reload of her list shows one row: activity "1".
		detail.onBackPressed();
		AppStart.tap(mine, false);
		assertTrue(AppStart.until(() -> AppStart.rows(mine) == 1, 8000));
	}

	@Test
	public void watchesAnExpertVideoFromThePagedList() {
		AppStart.signIn("amy@t9.test");
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		AppStart.idle(1000);
		// The video list is reached from the main screen, not the activity tab.
		main.findViewById(R.id.my_sport_video_layout).performClick();
		Activity list = AppStart.next(1000);
		assertTrue(list instanceof ExpertsVideoListActivity);
		ListView videos = list.findViewById(R.id.experts_video_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(videos) == 10, 8000));
		AppStart.tap(videos, true);
		assertTrue(AppStart.until(() -> AppStart.rows(videos) == 11, 8000));
		// With the header at position 0, position 11 is the 11th row, the one the footer tap
		// added.
		videos.performItemClick(null, 11, 0);
		Activity detail = AppStart.next(1000);
		assertTrue(detail instanceof ExpertsVideoDetailActivity);
		assertEquals("睡前瑜伽", ((TextView) detail.findViewById(R.id.experts_video_detail_title_tv)).getText().toString());
		detail.findViewById(R.id.experts_video_detail_play_btn).performClick();
		// Playing starts a view intent for the backend's video URL with the mp4 type, not an
		// activity of the app.
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Backend.BASE + "/files/video11.mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());
		// From here an intent that no activity resolves makes startActivity fail, so the second
		// tap must show the no-player notice.
		shadowOf(app).checkActivities(true); // no app here plays videos
		detail.findViewById(R.id.experts_video_detail_play_btn).performClick();
		assertEquals(app.getString(R.string.experts_video_no_player), AppStart.notice(detail));
	}

	/**
	 * Idles 500 ms after the tab click so its lists have started loading.
	 */
	private Activity activityTab() {
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		main.findViewById(R.id.main_tab_activity_tv).performClick();
		AppStart.idle(500);
		return main;
	}




	private static String text(ListView list, int row, int id) {
		// Builds a fresh view for the row, offset past the headers, rather than reading one
		// already on screen.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String status(ListView list, int row) {
		return text(list, row, R.id.activity_list_status_tv);
	}

	private static TextView titleRight(Activity detail) {
		return ((T9TitleBarLayout) detail.findViewById(R.id.activity_detail_title_bar)).getRightTextView();
	}
}
