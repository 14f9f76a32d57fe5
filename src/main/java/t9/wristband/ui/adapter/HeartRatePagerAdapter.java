/*
 * Pages through heart-rate data one day per page, with the day timestamps held in a list of Long
 * values. Each getItem call builds a new HeartRateFragment and passes its date under
 * "heart_rate_date". addDate appends to the list and notifies the pager, so a page is added at the
 * end.
 */
package t9.wristband.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

import t9.wristband.ui.fragment.HeartRateFragment;

public class HeartRatePagerAdapter extends FragmentStatePagerAdapter {
	private List dates;

	public HeartRatePagerAdapter(FragmentManager fm, List dates) {
		super(fm);
		this.dates = dates;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the list is empty; getLastDate does the same.
	 */
	public long getFirstDate() {
		return (Long)dates.get(0);
	}

	@Override
	public Fragment getItem(int position) {
        HeartRateFragment fragment = new HeartRateFragment();
        
        Bundle bundle = new Bundle();
        bundle.putLong("heart_rate_date", (Long)dates.get(position));
        fragment.setArguments(bundle);
        
        return fragment;
	}
	
	public void addDate(long date) {
		synchronized (dates) {
			dates.add(date);
			notifyDataSetChanged();
		}
	}
	
	public long getLastDate() {
		return (Long)dates.get(dates.size() - 1);
	}
	
	/**
	 * Returns the live list, so a caller that changes it must call notifyDataSetChanged itself.
	 */
	public List getDates() {
		return dates;
	}

	@Override
	public int getCount() {
		return dates.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Pages are always recreated
		return POSITION_NONE;
	}
}
