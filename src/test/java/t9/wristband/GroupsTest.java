/*
 * Robolectric tests that drive the group and ranking screens against a Backend that is reset
 * before each test, seeding it through the app's own request APIs. Users come from AppStart.signUp
 * or signIn. CorpApi.addCorpUser puts them in a group, taking the group id and then a department,
 * and upload gives them one day's activity by posting a small XML document to
 * SportsApi.uploadIosData. Each test opens a screen, waits with AppStart.until for rows or notices
 * to arrive, and checks ranks, names and counts. The helpers chain screens: tab opens MainActivity
 * on a tab, myGroup and fromTypeList go on to a GroupDetailActivity, and titleRight taps the
 * title-bar action that leads to the join or ranking screen.
 */
package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import t9.backend.Backend;
import t9.wristband.request.CorpApi;
import t9.wristband.request.SportsApi;
import t9.wristband.ui.activity.GroupDetailActivity;
import t9.wristband.ui.activity.GroupJoinActivity;
import t9.wristband.ui.activity.GroupQuickRankingActivity;
import t9.wristband.ui.activity.GroupRankingActivity;
import t9.wristband.ui.activity.GroupTypeListActivity;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.view.T9TitleBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static t9.wristband.AppStart.text;

/** Issue 7: groups (mine, by type, search, join) and the rankings computed from uploads. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	/**
	 * The application context passed to every API call and used by submit to resolve string
	 * resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Without this reset, users, memberships and uploads from one test would reach the next
		// and shift the row counts and ranks the tests assert.
		Backend.start().reset();
	}

	@Test
	public void rankingTabShowsTopAndAroundMeAndOpensGroupRanking() {
		// Fourteen users each upload 1 km with (k + 1) × 100 kcal, so u13 has 1400 and u0 100;
		// amy's 50 kcal is the lowest, putting her 15th of 15.
		for (int k = 0; k < 14; k++) upload(AppStart.signUp("u" + k + "@t9.test"), 1, (k + 1) * 100);
		upload(AppStart.signIn("amy@t9.test"), 1, 50);
		Activity main = tab(R.id.main_tab_ranking_tv);
		ListView top = main.findViewById(R.id.ranking_top10_list_view), around = main.findViewById(R.id.ranking_around_list_view);
		// With equal distances, the around list is expected to hold the three ranks ending at
		// amy's: u1 (200 kcal) at 13, u0 at 14 and amy at 15.
		assertTrue(AppStart.until(() -> AppStart.rows(top) == 11 && AppStart.rows(around) == 3, 5000));
		assertEquals("u13@t9.test 1", rank(top, 0));
		assertEquals("u1@t9.test 13 amy@t9.test 15", rank(around, 0) + " " + rank(around, 2));
		// The rank text is looked up in the whole window, so the first my_ranking_flow_rank view
		// found in the view tree is the one checked.
		assertEquals("15", text(main.getWindow().getDecorView(), R.id.my_ranking_flow_rank));
		main.findViewById(R.id.ranking_panel_enterprise).performClick();
		assertTrue(AppStart.next(2000) instanceof GroupQuickRankingActivity);
	}

	@Test
	public void tenRowRankingStillFillsMyPanel() {
		// Nine other users upload 1 km each: t0 to t7 with 200 to 207 kcal and t8 with 100. Amy's
		// 140 kcal then puts her 9th of 10, and the whole ranking fits in ten top rows.
		for (int k = 0; k < 9; k++) upload(AppStart.signUp("t" + k + "@t9.test"), 1, k < 8 ? 200 + k : 100);
		upload(AppStart.signIn("amy@t9.test"), 1, 140);
		Activity main = tab(R.id.main_tab_ranking_tv);
		View panel = main.findViewById(R.id.ranking_panel_all);
		assertTrue(AppStart.until(() -> "9".equals(text(panel, R.id.my_ranking_flow_rank)), 5000));
		// The panel's distance view is expected to show amy's uploaded figure of 140 as 140.0.
		assertEquals("140.0", text(panel, R.id.my_ranking_flow_distance));
		assertEquals(10, AppStart.rows(main.findViewById(R.id.ranking_top10_list_view)));
	}

	@Test
	public void myGroupsListsJoinedGroupsAndOpensOne() {
		String me = AppStart.signIn("amy@t9.test");
		// Puts amy in group "2" with department "hi", so the my-groups list has exactly the one
		// row that myGroup waits for.
		AppStart.send(cb -> CorpApi.addCorpUser(app, me, "2", "hi", cb));
		Activity detail = myGroup();
		assertTrue(AppStart.until(() -> "晨跑俱乐部".equals(text(detail.getWindow().getDecorView(), R.id.group_detail_name_tv)), 3000));
	}

	@Test
	public void browsesATypePageByPageAndSearchesIt() {
		AppStart.signIn("amy@t9.test");
		Activity main = tab(R.id.main_tab_group_tv);
		((ViewPager) main.findViewById(R.id.group_viewpager)).setCurrentItem(1);
		AppStart.idle(500);
		main.findViewById(R.id.group_sport_btn).performClick();
		Activity type = AppStart.next(1000);
		ListView groups = type.findViewById(R.id.group_type_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(groups) == 10, 5000));
		((ViewGroup) groups.getAdapter().getView(groups.getAdapter().getCount() - 1, null, groups)).getChildAt(0).performClick();
		assertTrue(AppStart.until(() -> AppStart.rows(groups) == 11, 5000));
		type.findViewById(R.id.group_search_tv).performClick();
		Activity search = AppStart.next(1000);
		AppStart.idle(600);
		ListView found = search.findViewById(R.id.group_search_list_view);
		TextView key = search.findViewById(R.id.group_search_et);
		key.setText("跑");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching for this key is expected to find three groups.
		assertTrue(AppStart.until(() -> AppStart.rows(found) == 3, 5000));
		key.setText("");
		AppStart.tap(found, false); // nothing to search for: the header lets go, so the next pull works
		key.setText("游泳");
		AppStart.tap(found, false);
		// A key that matches no group empties the list and makes group_search_none_view visible.
		assertTrue(AppStart.until(() -> AppStart.rows(found) == 0, 5000));
		assertEquals(View.VISIBLE, search.findViewById(R.id.group_search_none_view).getVisibility());
	}

	@Test
	public void appliesToJoinFromTheDetailScreen() {
		AppStart.signIn("amy@t9.test");
		Activity join = join(3); // joins wait for approval there
		assertTrue(submit(join, R.string.group_join_examing));
		join.finish();
		Activity join1 = join(1);
		// Because of &&, the second submit runs only if the first succeeded; applying again to the
		// group just joined must bring the group_join_exist notice.
		assertTrue(submit(join1, R.string.group_join_successed) && submit(join1, R.string.group_join_exist));
	}

	/** Opens the first group of a type from its list, then its join screen. */
	private Activity join(int type) {
		// For a group opened from a type list, the detail screen's title-bar action leads to the
		// join screen.
		titleRight(fromTypeList(type), R.id.group_detail_title_bar).performClick();
		Activity join = AppStart.next(1000);
		assertTrue(join instanceof GroupJoinActivity);
		AppStart.idle(600);
		return join;
	}

	/**
	 * Fills name and reason and taps submit, then reports whether the notice equals the given
	 * string within 5 s. It returns false instead of failing, so callers can assert or chain the
	 * result.
	 */
	private boolean submit(Activity join, int notice) {
		AppStart.type(join, R.id.group_join_submit_btn, R.id.group_join_name_et, "Amy", R.id.group_join_reason_et, "hi");
		return AppStart.until(() -> app.getString(notice).equals(AppStart.notice(join)), 5000);
	}

	@Test
	public void ranksGroupMembersAndFiltersByDepartment() throws Exception {
		// Three members of group "1" in different departments, with 3, 9 and 6 km and 0 kcal; the
		// ranking is expected in distance order, so cat comes first.
		member("bob@t9.test", "研发部", 3);
		member("cat@t9.test", "测试组", 9);
		member("dan@t9.test", "市场部", 6);
		String me = AppStart.signIn("amy@t9.test");
		// Amy joins with an empty department and no upload, making the fourth row.
		AppStart.send(cb -> CorpApi.addCorpUser(app, me, "1", "", cb));
		Activity detail = myGroup();
		titleRight(detail, R.id.group_detail_title_bar).performClick();
		Activity ranking = AppStart.next(1000);
		ListView list = ranking.findViewById(R.id.group_ranking_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 4, 5000));
		assertEquals("cat@t9.test", rowText(list, 0));
		titleRight(ranking, R.id.group_ranking_title_bar).performClick();
		AppStart.until(() -> false, 1500); // lets the department list arrive over loopback
		dialog(ranking).findViewById(R.id.department_choice_conform_btn).performClick(); // first wheel: 研发部 (all)
		// After the filter, two rows remain, still in distance order: cat (9 km) before bob (3
		// km).
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 2, 5000));
		assertEquals("cat@t9.test bob@t9.test", rowText(list, 0) + " " + rowText(list, 1));
	}

	/** A group without departments: its ranking opens, and the empty choice keeps the rows' pages. */
	@Test
	public void emptyDepartmentChoiceKeepsThePaging() throws Exception {
		// Twenty users join group "2" and amy makes 21, so the ranking spans three pages of ten.
		for (int k = 0; k < 20; k++) {
			String id = AppStart.signUp("m" + k + "@t9.test");
			AppStart.send(cb -> CorpApi.addCorpUser(app, id, "2", "", cb));
		}
		String me = AppStart.signIn("amy@t9.test");
		AppStart.send(cb -> CorpApi.addCorpUser(app, me, "2", "", cb));
		titleRight(myGroup(), R.id.group_detail_title_bar).performClick();
		Activity ranking = AppStart.next(1000);
		ListView list = ranking.findViewById(R.id.group_ranking_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 10, 5000));
		// tap with true asks for the next page, taking the list to 20 rows.
		AppStart.tap(list, true);
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 20, 5000));
		// Confirms the department choice without opening it or turning a wheel; this group has no
		// departments, so the choice is empty.
		dialog(ranking).findViewById(R.id.department_choice_conform_btn).performClick();
		AppStart.tap(list, true);
		// 21 rows means the next load carried on to the third page instead of the choice
		// restarting the list.
		assertTrue(AppStart.until(() -> AppStart.rows(list) == 21, 5000));
	}

	private void member(String email, String department, double km) {
		String id = AppStart.signUp(email);
		AppStart.send(cb -> CorpApi.addCorpUser(app, id, "1", department, cb));
		upload(id, km, 0);
	}

	/**
	 * Builds one Activity record dated today with the user's id, distance and calories; km is a
	 * double, so 1 is written as 1.0.
	 */
	private void upload(String id, double km, int kcal) {
		String xml = "<IOS><Activity TypeID=\"1\" IsUpdate=\"0\"><LogDate>" + LocalDate.now() + "</LogDate><UserID>" + id
				+ "</UserID><Distance>" + km + "</Distance><Calories>" + kcal + "</Calories></Activity></IOS>";
		AppStart.send(cb -> SportsApi.uploadIosData(app, xml, cb));
	}

	private Activity tab(int id) {
		// Each call opens a new MainActivity, taps the tab and idles 500 ms so the tab's first
		// load can start.
		Activity main = AppStart.open(new Intent(app, MainActivity.class));
		main.findViewById(id).performClick();
		AppStart.idle(500);
		return main;
	}

	/** Opens the group tab's list of my groups, expects one row and taps it. */
	private Activity myGroup() {
		Activity main = tab(R.id.main_tab_group_tv);
		ListView mine = main.findViewById(R.id.my_group_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(mine) == 1, 5000));
		mine.performItemClick(null, 1, 0);
		Activity detail = AppStart.next(1000);
		assertTrue(detail instanceof GroupDetailActivity);
		AppStart.idle(600);
		return detail;
	}

	/** Opens the list of a group type and taps its first group. */
	private Activity fromTypeList(int type) {
		Activity list = AppStart.open(new Intent(app, GroupTypeListActivity.class).putExtra("group_type", type));
		ListView groups = list.findViewById(R.id.group_type_list_view);
		assertTrue(AppStart.until(() -> AppStart.rows(groups) >= 1, 5000));
		groups.performItemClick(null, 2, 0);
		Activity detail = AppStart.next(1000);
		assertTrue(detail instanceof GroupDetailActivity);
		AppStart.idle(600);
		return detail;
	}





	private static String rowText(ListView list, int row) {
		// Adds the header count, because adapter positions include header views while callers
		// count data rows from 0.
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), R.id.group_menber_list_name_tv);
	}

	private static String rank(ListView list, int row) {
		// Unlike rowText, this uses the position as given, with no header offset.
		View v = list.getAdapter().getView(row, null, list);
		return text(v, R.id.my_ranking_list_name_tv) + " " + text(v, R.id.my_ranking_list_rank_tv);
	}

	private static View dialog(Activity ranking) throws Exception {
		// Reads GroupRankingActivity's private mDepartmentChoiceLayout by reflection; if that
		// field is renamed, getDeclaredField throws NoSuchFieldException.
		java.lang.reflect.Field f = GroupRankingActivity.class.getDeclaredField("mDepartmentChoiceLayout");
		f.setAccessible(true);
		return (View) f.get(ranking);
	}

	private static View titleRight(Activity screen, int bar) {
		// This right-hand title text is each screen's action: on a detail it led to joining or to
		// the group's ranking, and on a ranking it opens the department choice.
		return ((T9TitleBarLayout) screen.findViewById(bar)).getRightTextView();
	}
}
