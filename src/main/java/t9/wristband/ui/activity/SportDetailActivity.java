/*
 * Shows a sport type's detail as a three-page pager centred on today, and listens for a refresh
 * broadcast while in the foreground. The base class calls initUI first, which binds the title bar
 * and pager and builds the receiver and its filter. About 500 ms later it runs initData, which
 * needs that pager to attach the adapter. onResume registers the receiver and onPause unregisters
 * it, so the two calls pair up.
 */
package t9.wristband.ui.activity;

import android.content.IntentFilter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.ui.adapter.SportDetailPagerAdapter;
import t9.wristband.ui.animation.SpinningAnimation;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class SportDetailActivity
  extends T9Activity
{
  /**
   * Created only in initData, so it is null until the delayed data setup has run.
   */
  SpinningAnimation rotateAnimation;
  private SportRefreshReceiver refreshReceiver;
  private IntentFilter refreshFilter;
  List dateList;

  /**
   * Sport type read from the sport_type extra, 0 when absent, and passed on to the pager adapter.
   */
  int type;
  SportDetailPagerAdapter pagerAdapter;//分页适配器
  T9TitleBarLayout mTitleBarLayout;//标题栏
  ViewPager mFragmentPager;//分页容器
  /**
   * 标题栏监听
   */
  DualButtonListener titleBarListener = new SportDetailTitleBarListener(this);
  /**
   * 分页监听器
   */
  ViewPager.OnPageChangeListener pageChangeListener = new SportDetailPageChangeListener(this);

  @Override
  protected void initData()
  {
    this.type = getIntent().getIntExtra("sport_type", 0);
    //获取当前时间
    long currentTime = System.currentTimeMillis();
    //计算出最小时间和最大时间
    dateList = new ArrayList<>();
    // One day is 86,400,000 ms, which fits in int before being widened against the long time,
    // giving yesterday, now and tomorrow as the three page dates.
    dateList.add(currentTime - 1000*60*60*24);
    dateList.add(currentTime);
    dateList.add(currentTime + 1000*60*60*24);
    
    this.pagerAdapter = new SportDetailPagerAdapter(getSupportFragmentManager(), type, dateList);
    mFragmentPager.setAdapter(pagerAdapter);
    //定位到中间
    mFragmentPager.setCurrentItem(1, true);
    rotateAnimation = new SpinningAnimation(500);
  }

  @Override
  protected void initUI()
  {
    mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.sport_detail_title_bar);
    mTitleBarLayout.setTitleBarListener(titleBarListener);
    String dateString = DateUtils.formatDate(System.currentTimeMillis());
    mTitleBarLayout.setCenterSubTextView(dateString);
    mFragmentPager = (ViewPager) findViewById(R.id.sport_detail_view_pager);
    mFragmentPager.setOnPageChangeListener(pageChangeListener);
    
    this.refreshReceiver = new SportRefreshReceiver(this);
    this.refreshFilter = new IntentFilter();
    // Only broadcasts carrying exactly this action reach the refresh receiver.
    this.refreshFilter.addAction("SportDetailActivity.SportRefreshReceiver");
  }

  @Override
  protected int setNoticeLayoutId() {
    return 0;
  }

  @Override
  protected int setContentView() {
    return R.layout.activity_sport_detail;
  }

  protected void onPause()
  {
	super.onPause();
	unregisterReceiver(this.refreshReceiver);
  }

  protected void onResume()
  {
	super.onResume();
	registerReceiver(this.refreshReceiver, this.refreshFilter);
  }
}
