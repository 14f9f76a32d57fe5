/*
 * Shows heart-rate pages for a run of consecutive days in a pager, starting on today with
 * yesterday and tomorrow on either side. The range grows by one day whenever the user reaches
 * either end. The title bar's subtitle shows the formatted date of the selected page. initData
 * uses mFragmentPager, so it depends on initUI having run first.
 */
package t9.wristband.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import t9.library.util.TimeUtil;
import t9.wristband.R;
import t9.wristband.ui.adapter.HeartRatePagerAdapter;
import t9.wristband.ui.listener.TitleBarListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class HeartRateActivity extends T9Activity{
    List dateList;

    ViewPager mFragmentPager;
    T9TitleBarLayout mTitleBarLayout;

    HeartRatePagerAdapter pagerAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_heart_rate;
    }

    @Override
    protected void initData() {
        long currentTime = System.currentTimeMillis();
        dateList = new ArrayList();
        // 86400000 ms is one day, so the list holds yesterday, today and tomorrow, each at the
        // current time of day.
        dateList.add(currentTime - 86400000L);
        dateList.add(currentTime);
        dateList.add(currentTime + 86400000L);

        pagerAdapter = new HeartRatePagerAdapter(getSupportFragmentManager(), dateList);
        mFragmentPager.setAdapter(pagerAdapter);
        // Index 1 is today, matching the date initUI put in the subtitle.
        mFragmentPager.setCurrentItem(1, true);
    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.heart_rate_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        String dateString = TimeUtil.formatDate(System.currentTimeMillis());
        mTitleBarLayout.setCenterSubTextView(dateString);

        mFragmentPager = (ViewPager) findViewById(R.id.hearte_rate_view_pager);
        mFragmentPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    TitleBarListener titleBarListener = new TitleBarListener() {

        @Override
        public void onRightClicked(int id, View view) {}

        @Override
        public void onLeftClicked(int id, View view) {
            onBackPressed();
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener () {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            long date = 0;
            // reaching either end adds one more day beyond it
            if (position == 0) {
                date = pagerAdapter.getFirstDate();
                // For example, with [D-1, D, D+1] and page 0 selected, the list becomes [D-2, D-1,
                // D, D+1]; a new adapter is set and index 1, still D-1, is reselected, so D-1 is
                // the date shown.
                dateList.add(0, date - 86400000L);
                pagerAdapter = new HeartRatePagerAdapter(getSupportFragmentManager(), dateList);
                mFragmentPager.setAdapter(pagerAdapter);
                mFragmentPager.setCurrentItem(1, true);
            } else if (position == pagerAdapter.getCount() - 1) {
                date = pagerAdapter.getLastDate();
                // Here the existing adapter simply gains a day, e.g. selecting D+1 adds D+2;
                // appending leaves the positions of existing pages where they were.
                pagerAdapter.addDate(date + 86400000L);
            } else {
                // Dates are stored as boxed Long values, hence the cast.
                date = (Long) pagerAdapter.getDates().get(position);
            }

            mTitleBarLayout.setCenterSubTextView(TimeUtil.formatDate(date));
        }

    };
}
