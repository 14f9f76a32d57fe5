/*
 * Shows sport history as a three-page pager whose pages are keyed to one week back, now and one
 * week ahead, starting on the middle page. The title bar and pager are bound in initUI, and the
 * adapter is attached in initData, which the base class runs about 500 ms afterwards.
 */
package t9.wristband.ui.activity;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import t9.wristband.R;
import t9.wristband.ui.adapter.SportHistoryPagerAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class SportHistotyActivity
  extends T9Activity
{
  List dateList;


  SportHistoryPagerAdapter pagerAdapter;//分页适配器
  T9TitleBarLayout mTitleBarLayout;//标题栏
  ViewPager mFragmentPager;//分页容器
  /**
   * 标题栏监听
   */
  DualButtonListener titleBarListener = new SportHistoryTitleBarListener(this);
  /**
   * 分页监听器
   */
  ViewPager.OnPageChangeListener pageChangeListener = new SportHistoryPageChangeListener(this);

  @Override
  protected void initData()
  {
    /**
     * 当前时间
     */
    long currentTime = System.currentTimeMillis();
    //计算出最小时间和最大时间
    dateList = new ArrayList<>();
    // A week is 604,800,000 ms, still below the int limit, so the int product does not overflow
    // before being subtracted from the long time.
    dateList.add(currentTime - 1000*60*60*24*7);
    dateList.add(currentTime);
    dateList.add(currentTime + 1000*60*60*24*7);
    
    this.pagerAdapter = new SportHistoryPagerAdapter(getSupportFragmentManager(), dateList);
    mFragmentPager.setAdapter(this.pagerAdapter);
    //定位到中间
    mFragmentPager.setCurrentItem(1, true);
  }

  @Override
  protected void initUI()
  {
    mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.sport_history_title_bar);
    mTitleBarLayout.setTitleBarListener(titleBarListener);
    mFragmentPager = (ViewPager) findViewById(R.id.sport_history_view_pager);
    mFragmentPager.setOnPageChangeListener(pageChangeListener);
  }


  @Override
  protected int setNoticeLayoutId() {
    // 0 is passed as the layout ID for under-title notices on this screen.
    return 0;
  }

  @Override
  protected int setContentView() {
    return R.layout.activity_sport_history;
  }
}
