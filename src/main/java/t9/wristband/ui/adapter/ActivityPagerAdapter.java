/*
 * Supplies the two tabs of the activity screen: page 0 is ActivityMyFragment and any other
 * position is ActivityAllFragment. Each fragment is kept in a field and reused, and a new one is
 * made only when none exists yet or the held one is detached.
 */
package t9.wristband.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import t9.wristband.ui.fragment.ActivityAllFragment;
import t9.wristband.ui.fragment.ActivityMyFragment;
import t9.wristband.ui.fragment.T9Fragment;

public class ActivityPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private ActivityMyFragment myFragment;
	private ActivityAllFragment allFragment;

	/**
	 * The titles array needs an entry for each page, at least two, because getPageTitle indexes it
	 * directly.
	 */
	public ActivityPagerAdapter(FragmentManager fm, String[] titles) {
		this(fm);
		this.titles = titles;
	}
	
	public ActivityPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		T9Fragment fragment = null;
		if(position == 0) {
			if(myFragment == null || myFragment.isDetached())
				myFragment = new ActivityMyFragment();
			fragment = myFragment;
		} else {
			if(allFragment == null || allFragment.isDetached())
				allFragment = new ActivityAllFragment();
			fragment = allFragment;
		}
		return fragment;
	}

	/**
	 * With the one-argument constructor titles stays null, so this throws NullPointerException.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
