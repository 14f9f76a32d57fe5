/*
 * Shows sleep details one day per ViewPager page, backed by a list of day timestamps in
 * milliseconds. The list starts as yesterday, now and tomorrow with the middle page selected, and
 * it grows by one day whenever either end is reached. The title subtitle always shows the selected
 * page's date. A broadcast receiver, registered only between onResume and onPause, shows and spins
 * or hides the title bar's refresh icon.
 */
package t9.wristband.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.ui.adapter.SleepDetailPagerAdapter;
import t9.wristband.ui.animation.SpinningAnimation;
import t9.wristband.ui.listener.TitleBarListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class SleepDetailActivity extends T9Activity {

	SleepDetailPagerAdapter pagerAdapter;
	ViewPager mFragmentPager;

	/**
	 * A raw List holding Long millisecond timestamps, ordered oldest first. It is passed to every
	 * adapter built here.
	 */
	List dateList;
	T9TitleBarLayout mTitleBarLayout;

	SpinningAnimation rotateAnimation;

	private SleepRefreshReceiver refreshReceiver;
	private IntentFilter refreshFilter;

	TitleBarListener titleBarListener = new TitleBarListener() {

		@Override
		public void onLeftClicked(int which, View view) {
			onBackPressed();
		}

		@Override
		public void onRightClicked(int which, View view) {
		}
	};

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			long currentTime;
			// Reaching either end of the pager extends the date list by one day
			if (position == 0) {
				currentTime = pagerAdapter.getFirstDate();
				dateList.add(0, currentTime - 86400000L);
				pagerAdapter = new SleepDetailPagerAdapter(getSupportFragmentManager(), dateList);
				mFragmentPager.setAdapter(pagerAdapter);
				mFragmentPager.setCurrentItem(1, true);
			} else if (position == pagerAdapter.getCount() - 1) {
				currentTime = pagerAdapter.getLastDate();
				pagerAdapter.addDate(86400000L + currentTime);
			} else {
				// The cast requires every list element to be a Long.
				currentTime = (Long) pagerAdapter.getDates().get(position);
			}
			mTitleBarLayout.setCenterSubTextView(DateUtils.formatDate(currentTime));

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void initData() {
		// The dates are offsets from the current moment, not midnight, so each differs from its
		// neighbours by exactly 86400000 ms, which is 24 hours.
		long current = System.currentTimeMillis();
		dateList = new ArrayList<Long>();
		dateList.add(current - 86400000L);
		dateList.add(current);
		dateList.add(current + 86400000L);

		pagerAdapter = new SleepDetailPagerAdapter(getSupportFragmentManager(), dateList);
		mFragmentPager.setAdapter(pagerAdapter);
		mFragmentPager.setCurrentItem(1);

		rotateAnimation = new SpinningAnimation(500);
	}

	@Override
	protected void initUI() {
		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.sleep_detail_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);
		long current = System.currentTimeMillis();
		String currentDate = DateUtils.formatDate(current);
		mTitleBarLayout.setCenterSubTextView(currentDate);

		mFragmentPager = (ViewPager) findViewById(R.id.sleep_detail_view_pager);
		mFragmentPager.setOnPageChangeListener(pageChangeListener);
		
		refreshReceiver = new SleepRefreshReceiver();
		refreshFilter = new IntentFilter();
		// This action string must match the one senders broadcast and the check in onReceive.
		refreshFilter.addAction("SleepDetailActivity.SleepRefreshReceiver");
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_sleep_detail;
	}

	@Override
	protected int setNoticeLayoutId() {
		return 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registerReceiver in onResume, so refresh broadcasts are ignored while the
		// screen is paused.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(refreshReceiver, refreshFilter);
	}

	class SleepRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("SleepDetailActivity.SleepRefreshReceiver")) {
					// Status 1 shows and spins the icon. Any other value, including a missing
					// extra (which defaults to 0), hides the icon and cancels the animation.
					int refreshStatus = intent.getIntExtra("sleep_detail_status", 0);
					ImageButton rightImg = mTitleBarLayout.getRightImageBtn();
					if (rightImg != null) {
						if (refreshStatus == 1) {
							rightImg.setVisibility(View.VISIBLE);
							rightImg.startAnimation(rotateAnimation);
						} else {
							rightImg.setVisibility(View.INVISIBLE);
							rotateAnimation.cancel();
						}
					}
				}
			}
		}
	}
}
