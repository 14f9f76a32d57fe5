/*
 * Shows a five-page swipeable introduction and leaves it for the login screen when the skip button
 * is pressed or the user drags past the last page. The pager adapter creates each page's fragment
 * on first request, stores it in one of the activity's fragment fields and returns that same
 * instance afterwards. The page-change listener tracks the scroll state, so that dragging while on
 * the last page, rather than merely landing on it, triggers the switch. It also hides the skip
 * button on that page.
 */
package t9.wristband.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import t9.wristband.R;
import t9.wristband.ui.fragment.GuideCommonFragment;
import t9.wristband.ui.fragment.GuideDataSyncFragment;
import t9.wristband.ui.fragment.T9Fragment;

public class GuidePageActivity extends T9Activity implements View.OnClickListener{

    private ViewPager mGuideViewPager;
    ImageView mSkipImageView;
    GuideCommonFragment mBluetoothSetFragment;
    GuideCommonFragment mDataViewFragment;
    GuideCommonFragment mConfigSetFragment;
    GuideCommonFragment mBraceletBindFragment;
    GuideDataSyncFragment mDataSyncFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        mGuideViewPager = (ViewPager) findViewById(R.id.guide_page_view_pager);
        mGuideViewPager.setOnPageChangeListener(pageChangeListener);
        GuideFragmentAdapter pagerAdapter = new GuideFragmentAdapter(this, getSupportFragmentManager());
        mGuideViewPager.setAdapter(pagerAdapter);
        mSkipImageView = (ImageView) findViewById(R.id.guide_skip_btn);
        mSkipImageView.setOnClickListener(this);
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener () {

        // Latest state from onPageScrollStateChanged, read in onPageScrolled to tell a user drag
        // (state 1, ViewPager's dragging state) from settling.
        private int scrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // dragging past the last page leaves the guide
            if (position == 4 && scrollState == 1) {
                // Index 4 is the last of the five pages; finish closes the guide so pressing Back
                // on the login screen does not return to it.
                activitySwitch(UserLoginActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_zoom_in, R.anim.slide_zoom_out);
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Invisible rather than gone, so the button keeps its space and the layout does not
            // shift on the last page.
            mSkipImageView.setVisibility(position == 4 ? View.INVISIBLE : View.VISIBLE);
        }

    };

    @Override
    public void onClick(View view) {
        // Same exit, with the same animation, as dragging past the last page.
        activitySwitch(UserLoginActivity.class);
        finish();
        overridePendingTransition(R.anim.slide_zoom_in, R.anim.slide_zoom_out);
    }

    class GuideFragmentAdapter extends FragmentPagerAdapter {
        private final GuidePageActivity activity;
        public GuideFragmentAdapter(GuidePageActivity activity, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Must agree with the last-page index 4 that the page-change listener checks.
            return 5;
        }


        /**
         * Puts the page type into the fragment's arguments under the key type.
         */
        private void setArgments(T9Fragment fragment, int type) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
        }

        @Override
        public Fragment getItem(int position) {
            T9Fragment fragment = null;
            switch (position) {
                // Serves position 0, and also any position other than 1 to 4.
                default:
                    if (activity.mBluetoothSetFragment == null) {
                        activity.mBluetoothSetFragment = new GuideCommonFragment();
                        // The fragment is kept in an activity field, so each position builds its
                        // fragment at most once per activity and reuses it afterwards.
                        activity.mBluetoothSetFragment.setRetainInstance(true);
                        setArgments(activity.mBluetoothSetFragment, 1);
                    }
                    fragment =  activity.mBluetoothSetFragment;
                    break;
                case 1:
                    // This page gets no type argument; the common pages use types 1, 3, 4 and 5,
                    // leaving out 2.
                    if (activity.mDataSyncFragment == null) {
                        activity.mDataSyncFragment = new GuideDataSyncFragment();
                        activity.mDataSyncFragment.setRetainInstance(true);
                    }
                    fragment =  activity.mDataSyncFragment;
                    break;
                case 2:
                    if (activity.mDataViewFragment == null) {
                        activity.mDataViewFragment= new GuideCommonFragment();
                        activity.mDataViewFragment.setRetainInstance(true);
                        setArgments(activity.mDataViewFragment, 3);
                    }
                    fragment =  activity.mDataViewFragment;
                    break;
                case 3:
                    if (activity.mConfigSetFragment == null) {
                        activity.mConfigSetFragment= new GuideCommonFragment();
                        activity.mConfigSetFragment.setRetainInstance(true);
                        setArgments(activity.mConfigSetFragment, 4);
                    }
                    fragment =  activity.mConfigSetFragment;
                    break;
                case 4:
                    if (activity.mBraceletBindFragment == null) {
                        activity.mBraceletBindFragment = new GuideCommonFragment();
                        activity.mBraceletBindFragment.setRetainInstance(true);
                        setArgments(activity.mBraceletBindFragment, 5);
                    }
                    fragment = activity.mBraceletBindFragment;
                    break;
            }
            return fragment;
        }
    }
}
