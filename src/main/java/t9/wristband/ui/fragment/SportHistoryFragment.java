/*
 * Shows one week of sport records as a bar chart in the grid's header, with one grid cell per day
 * holding that day's calorie percentage. initUI builds the week's dates from the "sport_date"
 * argument, and initData, which the base class runs after initUI, requests the records from the
 * first to the last of those dates. The success callback stores the returned map, keyed by date
 * string, and parseWeekSportData turns it into bars and cell values. Pull-to-refresh repeats the
 * request, and tapping a day opens the detail screen with that day's records.
 */
package t9.wristband.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.SportHistory;
import t9.wristband.request.SportsApi;
import t9.wristband.ui.activity.SportHistotyDetailActivity;
import t9.wristband.ui.adapter.SportWeekGridAdapter;
import t9.wristband.ui.view.BarItemBuilder;
import t9.wristband.ui.view.T9SportCalorieChart;
import t9.wristband.ui.widget.HeaderGridView;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.wrapper.ListAdapterWrapper;
import t9.wristband.ui.widget.refreshlayout.PullRefreshLayout;
import t9.wristband.ui.widget.refreshlayout.RefreshListener;

public class SportHistoryFragment extends T9Fragment
{

	private HeaderGridView mWeekGridView;

	private T9SportCalorieChart mCalorieChart;

	private String[] weekEnArrays;

	/**
	 * One color per day index: parseWeekSportData reads colorList.get(i) for every entry of
	 * dateList, so it needs at least as many colors as there are dates (seven are added).
	 */
	private List colorList;

	/**
	 * Maps each date string from dateList to that day's SportHistory list, and is replaced on
	 * every successful response; it stays null until the first one.
	 */
	TreeMap historyMap;

	private SportWeekGridAdapter gridAdapter;

	/**
	 * Date strings of the week containing currentDate; index i here matches index i of colorList
	 * and weekEnArrays.
	 */
	List dateList;

	private long currentDate;

	PullRefreshLayout mRefreshView;

	@Override
	protected void initData()
	{
		colorList = new ArrayList();
		colorList.add(Color.parseColor("#00baff"));
		colorList.add(Color.parseColor("#00fff7"));
		colorList.add(Color.parseColor("#f63a0d"));
		colorList.add(Color.parseColor("#ff9414"));
		colorList.add(Color.parseColor("#22e0a4"));
		colorList.add(Color.parseColor("#50dc71"));
		colorList.add(Color.parseColor("#6d5bed"));
		// The spinner is shown before the request, and each callback path turns it off again.
		mRefreshView.setRefreshing(true);
		loadWeekSportData();
	}

	@Override
	protected void initUI(View v, Bundle savedInstanceState)
	{
		mRefreshView = (PullRefreshLayout) v.findViewById(R.id.sport_history_refresh_view);
		mRefreshView.setOnRefreshListener(refreshListener);
		mWeekGridView = (HeaderGridView) v.findViewById(R.id.sport_history_day_list);
		mWeekGridView.setOnItemClickListener(itemClickListener);

		View headerView = mInflater.inflate(R.layout.layout_sport_history_header, null);
		mCalorieChart = (T9SportCalorieChart) headerView.findViewById(R.id.sport_history_chart);

		mWeekGridView.addHeaderView(headerView);

		weekEnArrays = mContext.getResources().getStringArray(R.array.sport_week_en);

		// An empty list creates the adapter now, so later calls to refreshGridList only replace
		// its items.
		refreshGridList(new ArrayList());
		// The fragment must be created with arguments holding a "sport_date" long; the week is
		// derived from it.
		currentDate = getArguments().getLong("sport_date");
		dateList = DateUtils.getWeekDates(currentDate);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView parent, View v, int pos, long id)
		{
			// Positions 0 to 2 belong to the header row and are ignored; position 3 is dateList
			// index 0, so tapping position 5 opens the third day.
			if (pos >= 3)
			{
				String date = (String) dateList.get(pos - 3);
				ArrayList list = (ArrayList) historyMap.get(date);
				Bundle b = new Bundle();
				b.putParcelableArrayList("sport_history_list", list);
				activitySwitchWithBundle(SportHistotyDetailActivity.class, b);
			}

		}
	};

	RefreshListener refreshListener = new RefreshListener()
	{

		@Override
		public void onRefresh()
		{
			loadWeekSportData();

		}
	};

	final void loadWeekSportData()
	{
		String userId = getUser().getUserId();
		// The request range runs from the first to the last week date, so dateList must not be
		// empty.
		String startDate = (String) dateList.get(0);
		String endDate = (String) dateList.get(dateList.size() - 1);

		SportsApi.getDateSportsDefault(mContext, userId, startDate, endDate, listener);
	}

	RequestCallback listener = new RequestCallback<ObjectHolder>()
	{

		@Override
		public void onNetworkUnvaliable()
		{
			showUnderTitleErrorNotice(R.string.network_unvaliable);
			mRefreshView.setRefreshing(false);

		}

		@Override
		public void onRequestFail(int code, String msg)
		{
			showUnderTitleErrorNotice(R.string.request_failed);
			mRefreshView.setRefreshing(false);
		}

		@Override
		public void onRequestSuccess(int code, ObjectHolder data)
		{
			mRefreshView.setRefreshing(false);
			// The whole map is swapped for the new response before the chart and grid are rebuilt
			// from it.
			historyMap = (TreeMap) data.getData();
			parseWeekSportData();

		}

	};

	final void parseWeekSportData()
	{
		List values = new ArrayList();
		List barItems = new ArrayList();

		float goalCalorie = getUser().getCalorieGoal();
		int currentDay = DateUtils.getDayOfWeek(currentDate);
		int size = dateList.size();
		for (int i = 0; i < size; i++)
		{
			String currentDateStr = (String) dateList.get(i);
			List dayHistory = (List) historyMap.get(currentDateStr);
			BarItemBuilder barItem = new BarItemBuilder();
			barItem.color = (Integer) colorList.get(i);
			barItem.topText = weekEnArrays[i];
			barItem.bottomText = DateUtils.getDayOfMonth(currentDateStr);
			if (dayHistory != null && dayHistory.size() > 0)
			{
				int recordCount = dayHistory.size();
				float daySum = 0;
				for (int j = 0; j < recordCount; j++)
				{
					daySum += ((SportHistory) dayHistory.get(j)).getCalories();
				}
				// Example: records of 100, 150 and 50 calories with a goal of 600 give daySum 300
				// and percent 50.0, so the cell gets 50.0 and the bar gets progress 50 (the int
				// cast truncates).
				double percent = (daySum * 100) / goalCalorie;
				values.add(percent);
				barItem.progress = (int) percent;
			} else
			{
				values.add(0d);
				barItem.progress = 0;
			}
			// Only the bar at index currentDay - 1 is flagged; for example, a currentDay of 3
			// flags index 2, which assumes getDayOfWeek counts from 1 in dateList's order.
			barItem.visible = i == (currentDay - 1);

			barItems.add(barItem);
		}

		mCalorieChart.setValue(barItems);
		refreshGridList(values);

	}

	/**
	 * The first call wraps the grid adapter in a ListAdapterWrapper, attaches it to the grid and
	 * sets it as the adapter; later calls only replace the data of that same grid adapter.
	 */
	public void refreshGridList(List listData)
	{
		if (gridAdapter == null)
		{
			gridAdapter = new SportWeekGridAdapter(mContext, listData);
			AnimationAdapter adapter = new ListAdapterWrapper(gridAdapter);
			adapter.attachTo(mWeekGridView);
			mWeekGridView.setAdapter(adapter);
		} else
		{
			gridAdapter.replaceItems(listData);
		}
	}

	@Override
	protected int setContentLayout()
	{
		return R.layout.fragment_sport_history;
	}

	/**
	 * Id handed to the host activity as the area where error notices appear.
	 */
	@Override
	protected int setNoticeLayoutId()
	{
		return R.id.sport_history_content;
	}

}
