/*
 * Keeps a week-by-week sport history pager growing at both ends and shows the selected week in the
 * title bar. Reaching the first page prepends the previous week and rebuilds the adapter; reaching
 * the last page appends the next week.
 */
package t9.wristband.ui.activity;

import android.support.v4.view.ViewPager;

import java.util.List;

import t9.library.util.DateUtils;
import t9.wristband.ui.adapter.SportHistoryPagerAdapter;

/**
 * 分页监听器
 */
class SportHistoryPageChangeListener implements ViewPager.OnPageChangeListener {
  SportHistoryPageChangeListener(SportHistotyActivity activity)
  {
    super();
    this.activity=activity;
  }
  SportHistotyActivity activity;

  @Override
  public void onPageScrollStateChanged(int index) {
  }

  @Override
  public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int idx) {
    long date = 0L;
    if (idx == 0) {
      date = activity.pagerAdapter.getFirstDate();
      // One week is 604,800,000 ms, which still fits in int; first date D becomes D minus that.
      activity.dateList.add(0, date - 1000 * 60 * 60 * 24 * 7);
      activity.pagerAdapter = new SportHistoryPagerAdapter(activity.getSupportFragmentManager(), activity.dateList);
      activity.mFragmentPager.setAdapter(activity.pagerAdapter);
      //定位到中间
      activity.mFragmentPager.setCurrentItem(1, true);
    }
    else if (idx == activity.pagerAdapter.getCount() - 1) {
      date = activity.pagerAdapter.getLastDate();
      activity.pagerAdapter.addDate(date + 1000 * 60 * 60 * 24 * 7);
    }
    else {
      date = (Long) activity.pagerAdapter.getDates().get(idx);
    }

    // The subtitle reads first and last entries of the week list, joined as "first / last".
    List<String> dates = DateUtils.getWeekDates(date);
    StringBuffer sb = new StringBuffer().append(dates.get(0)).append(" / ")
        .append(dates.get(dates.size() - 1));
    activity.mTitleBarLayout.setCenterSubTextView(sb.toString());
  }
}
