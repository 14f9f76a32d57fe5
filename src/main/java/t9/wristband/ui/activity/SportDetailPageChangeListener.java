/*
 * Keeps a day-by-day sport pager growing at both ends and shows the selected day in the title bar.
 * It changes the host activity's fields directly: the first page prepends the previous day and
 * rebuilds the adapter, the last page appends the next day.
 */
package t9.wristband.ui.activity;

import android.support.v4.view.ViewPager;

import t9.library.util.DateUtils;
import t9.wristband.ui.adapter.SportDetailPagerAdapter;

/**
 * 分页监听器
 */
class SportDetailPageChangeListener implements ViewPager.OnPageChangeListener {
  SportDetailPageChangeListener(  SportDetailActivity activity){
    super();
    this.activity=activity;
  }
  SportDetailActivity activity;

  @Override
  public void onPageScrollStateChanged(int index) {
  }

  @Override
  public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int idx) {
    long date = 0L;
    if(idx == 0)
    {
      date = activity.pagerAdapter.getFirstDate();
      // Example: first date D gives D minus 86,400,000 ms in front; the int product fits without
      // overflow.
      activity.dateList.add(0, date - 1000*60*60*24);
      // A new adapter is set because a page was inserted before the others; item 1 is then the
      // page the user was on.
      activity. pagerAdapter = new SportDetailPagerAdapter(activity.getSupportFragmentManager(), activity.type, activity.dateList);
      activity.  mFragmentPager.setAdapter(activity. pagerAdapter);
      //定位到中间
      activity.  mFragmentPager.setCurrentItem(1, true);
    }
    else if(idx == activity.pagerAdapter.getCount() - 1)
    {
      date = activity.pagerAdapter.getLastDate();
      activity.pagerAdapter.addDate(date + 1000*60*60*24);
    }
    else
    {
      date = (Long) activity. pagerAdapter.getDates().get(idx);
    }

    activity.  mTitleBarLayout.setCenterSubTextView(DateUtils.formatDate(date));
  }
}
