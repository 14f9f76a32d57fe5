/*
 * Pages one SportDetailFragment per date in a list shared with the caller, passing the sport type
 * and that date as fragment arguments.
 */
package t9.wristband.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

import t9.wristband.ui.fragment.SportDetailFragment;

public class SportDetailPagerAdapter extends FragmentStatePagerAdapter {
	private int sportType;
	private List dates;

	public SportDetailPagerAdapter(FragmentManager fm, int sportType, List dates) {
		super(fm);
		this.sportType = sportType;
		this.dates = dates;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so pages
		// follow changes to the date list.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	public List getDates() {
		return dates;
	}

	public void addDate(long date) {
		// Only this method locks the list; the reads in getCount and getItem do not.
		synchronized (dates) {
			dates.add(date);
			notifyDataSetChanged();
		}
	}

	@Override
	public Fragment getItem(int position) {
		SportDetailFragment fragment = new SportDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("sport_type", sportType);
		// Dates are stored as boxed Long and unboxed here; a null entry would throw.
		bundle.putLong("sport_date", (Long) dates.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * This and getLastDate throw on an empty list.
	 */
	public long getFirstDate() {
		return (Long) dates.get(0);
	}

	public long getLastDate() {
		return (Long) dates.get(dates.size() - 1);
	}
}
