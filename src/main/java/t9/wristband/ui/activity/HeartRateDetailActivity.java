/*
 * Shows a swipeable pager of heart-rate groups passed in through the launching Intent, and keeps
 * the title bar's subtitle set to the begin and end time of the group on screen. initUI finds the
 * title bar and pager and attaches their listeners. initData then reads the group list and the
 * start index from the extras and fills the pager, so it depends on initUI having run first.
 * setTitleSubTitle is shared by the initial setup and the page-change listener.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.HeartRateGroup;
import t9.wristband.ui.adapter.HeartRateGroupPagerAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class HeartRateDetailActivity extends T9Activity {

    private ViewPager mFragmentPager;
    private T9TitleBarLayout mTitleBarLayout;

    private HeartRateGroupPagerAdapter pagerAdapter;

    /**
     * Raw list of HeartRateGroup items; pager positions and the start index both index straight
     * into it, so page n always shows entry n.
     */
    List groupList;

    @Override
    protected int setContentView() {
        return R.layout.activity_heart_rate_detail;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The Intent must carry a non-empty list and an index inside it; a missing list or an
        // out-of-range index makes the get call below throw.
        groupList = intent.getParcelableArrayListExtra("heart_rate_group_list");
        int currentIndex = intent.getIntExtra("heart_rate_group_index", 0);
        // The subtitle is set here directly because onPageSelected is not called when the start
        // index equals the pager's current page, e.g. index 0.
        setTitleSubTitle((HeartRateGroup) groupList.get(currentIndex));
        pagerAdapter = new HeartRateGroupPagerAdapter(getSupportFragmentManager(), groupList);
        mFragmentPager.setAdapter(pagerAdapter);
        mFragmentPager.setCurrentItem(currentIndex, true);
    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.heart_rate_detail_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mFragmentPager = (ViewPager) findViewById(R.id.heart_rate_detail_view_pager);
        mFragmentPager.setOnPageChangeListener(pageChangeListener);
    }

    DualButtonListener titleBarListener = new DualButtonListener() {
        @Override
        public void onLeftClicked(int id, View view) {
            onBackPressed();
        }

        @Override
        public void onRightClicked(int id, View view) {

        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setTitleSubTitle((HeartRateGroup) groupList.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds the subtitle as the formatted begin time, " - ", then the formatted end time;
     * mTitleBarLayout must already be found.
     */
    final void setTitleSubTitle(HeartRateGroup heartRateGroup) {
        String start = DateUtils.formatHourMinute(heartRateGroup.getBeginDate());
        String end = DateUtils.formatHourMinute(heartRateGroup.getEndDate());
        mTitleBarLayout.setCenterSubTextView(start + " - " + end);
    }
}
