/*
 * Builds a two-tab pager screen. initUI reads two captions from string resources and creates an
 * ActivityPagerAdapter over them on the child fragment manager, so the page fragments live inside
 * this fragment. It then sets that adapter on the ViewPager and binds the TabPageIndicator to the
 * pager.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import t9.wristband.R;
import t9.wristband.ui.adapter.ActivityPagerAdapter;
import t9.wristband.ui.widget.viewpagerindicator.TabPageIndicator;

public class MainActivityFragment extends T9Fragment {

	private TabPageIndicator mTabPageIndicator;

	private ViewPager mViewPager;

	private ActivityPagerAdapter activityFragmentAdapter;

	@Override protected int setContentLayout() {
		return R.layout.fragment_main_activity;
	}

	@Override protected int setNoticeLayoutId() {
		return 0;
	}

	@Override protected void initUI( View view, Bundle savedInstanceState ) {
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.activity_tab_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.activity_viewpager);
		// The array order is the tab order: the activity_my caption first, then activity_all.
		String tabCaptions[] = {getString(R.string.activity_my), getString(R.string.activity_all)};
		activityFragmentAdapter = new ActivityPagerAdapter(getChildFragmentManager(), tabCaptions);
		mViewPager.setAdapter(activityFragmentAdapter);
		// The indicator is bound only after the pager has its adapter.
		mTabPageIndicator.setViewPager(mViewPager);
	}
}
