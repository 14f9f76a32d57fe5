/*
 * Builds a two-tab pager screen. initUI reads two captions from string resources, creates a
 * MySportPagerAdapter over them and sets it on the ViewPager. It then binds the TabPageIndicator
 * to that pager, so the indicator's tabs follow the pages.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import t9.wristband.R;
import t9.wristband.ui.adapter.MySportPagerAdapter;
import t9.wristband.ui.widget.viewpagerindicator.TabPageIndicator;

public class MainMyDataFragment extends T9Fragment {

	private TabPageIndicator mTabPageIndicator;

	private ViewPager mViewPager;

	private MySportPagerAdapter myFragmentAdapter;

	@Override protected int setContentLayout() {
		return R.layout.fragment_main_my;
	}

	@Override protected int setNoticeLayoutId() {
		return 0;
	}

	@Override protected void initUI( View view, Bundle savedInstanceState ) {
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.my_data_tab_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.my_data_viewpager);
		// The array order is the tab order: the my_data_sport caption first, then my_data_gps.
		String tabCaptions[] = {getString(R.string.my_data_sport), getString(R.string.my_data_gps)};
		// Uses the child fragment manager, as MainActivityFragment and MainGroupFragment do, so the
		// pages are nested in this fragment.
		myFragmentAdapter = new MySportPagerAdapter(getChildFragmentManager(), tabCaptions);
		mViewPager.setAdapter(myFragmentAdapter);
		// The indicator is bound only after the pager has its adapter.
		mTabPageIndicator.setViewPager(mViewPager);
	}
}
