/*
 * Pages one SportHistoryFragment per date in a list shared with the caller, passing only the date
 * as a fragment argument.
 */
package t9.wristband.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

import t9.wristband.ui.fragment.SportHistoryFragment;

public class SportHistoryPagerAdapter extends FragmentStatePagerAdapter {
	private List dates;

	public SportHistoryPagerAdapter(FragmentManager fm, List dates) {
		super(fm);
		// The list is kept, not copied, so getDates returns the caller's own list; changes made
		// outside addDate show only after notifyDataSetChanged.
		this.dates = dates;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page rebuild when the data set changes.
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
		synchronized (dates) {
			dates.add(date);
			notifyDataSetChanged();
		}
	}

	@Override
	public Fragment getItem(int position) {
		SportHistoryFragment fragment = new SportHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("sport_date", (Long) dates.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	public long getFirstDate() {
		return (Long) dates.get(0);
	}

	public long getLastDate() {
		return (Long) dates.get(dates.size() - 1);
	}
}
