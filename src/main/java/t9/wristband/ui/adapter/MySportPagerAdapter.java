/*
 * Supplies the two tabs of the personal sport screen: page 0 is MySportFragment and every other
 * position is MyGpsFragment. Each fragment is cached in a field and reused until it is detached,
 * and then getItem builds a new one.
 */
package t9.wristband.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import t9.wristband.ui.fragment.MyGpsFragment;
import t9.wristband.ui.fragment.MySportFragment;
import t9.wristband.ui.fragment.T9Fragment;

public class MySportPagerAdapter extends FragmentPagerAdapter {
	private MySportFragment sportFragment;
	private MyGpsFragment gpsFragment;
	private String[] titles;

	/**
	 * Titles are read by page index and need at least two entries.
	 */
	public MySportPagerAdapter(FragmentManager fm, String[] titles) {
		this(fm);
		this.titles = titles;
	}
	
	public MySportPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		T9Fragment fragment = null;
		if (position == 0) {
			if (sportFragment == null || sportFragment.isDetached()) {
				sportFragment = new MySportFragment();
			}
			fragment = sportFragment;
		} else {
			if (gpsFragment == null || gpsFragment.isDetached()) {
				gpsFragment = new MyGpsFragment();
			}
			fragment = gpsFragment;
		}
		return fragment;
	}
	

	/**
	 * Works only after the two-argument constructor; with the other one titles is null and this
	 * throws NullPointerException.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
