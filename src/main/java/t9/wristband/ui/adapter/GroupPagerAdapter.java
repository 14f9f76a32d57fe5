/*
 * Supplies the two tabs of the group screen: page 0 is GroupMyFragment and any other position is
 * GroupListFragment. Both fragments are held in fields and reused, and a fresh one is created only
 * when the field is null or the held fragment has been detached.
 */
package t9.wristband.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import t9.wristband.ui.fragment.GroupListFragment;
import t9.wristband.ui.fragment.GroupMyFragment;
import t9.wristband.ui.fragment.T9Fragment;

public class GroupPagerAdapter extends FragmentPagerAdapter {
	private GroupListFragment groupListFragment;
	private GroupMyFragment groupMyFragment;
	private String[] titles;

	/**
	 * titles needs an entry for each of the two pages, in page order.
	 */
	public GroupPagerAdapter(FragmentManager fm, String[] titles) {
		this(fm);
		this.titles = titles;
	}
	
	public GroupPagerAdapter(FragmentManager fm) {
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
			if(groupMyFragment == null || groupMyFragment.isDetached()) {
				groupMyFragment = new GroupMyFragment();
			}
			fragment = groupMyFragment;
		} else {
			if(groupListFragment == null || groupListFragment.isDetached()) {
				groupListFragment = new GroupListFragment();
			}
			fragment = groupListFragment;
		}
		return fragment;
	}

	/**
	 * Needs titles from the two-argument constructor; otherwise titles is null and this throws
	 * NullPointerException.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
