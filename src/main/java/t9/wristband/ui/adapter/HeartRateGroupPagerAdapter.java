/*
 * Pages through a list of HeartRateGroup records, one HeartRateDetailFragment per group. Fragments
 * are stored in a map keyed by the group's heart id and reused while still attached. Each new
 * fragment receives its group as a Parcelable argument.
 */
package t9.wristband.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t9.wristband.model.HeartRateGroup;
import t9.wristband.ui.fragment.HeartRateDetailFragment;

/**
 * One page per HeartRateGroup, with fragments cached by heart-rate id.
 */
public class HeartRateGroupPagerAdapter extends FragmentPagerAdapter {
	private List groups;
	/**
	 * Maps heart id to fragment. Entries are added in getItem and not removed here, so groups that
	 * share an id also share one fragment.
	 */
	private Map fragmentCache;

	public HeartRateGroupPagerAdapter(FragmentManager fm, List groups) {
		super(fm);
		this.groups = groups;
		this.fragmentCache = new HashMap();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Fragment getItem(int position) {
		HeartRateGroup group = (HeartRateGroup)groups.get(position);
		HeartRateDetailFragment fragment = (HeartRateDetailFragment)fragmentCache.get(group.getHeartId());
		if(fragment == null || fragment.isDetached()) {
			fragment = new HeartRateDetailFragment();
			Bundle bundle = new Bundle();
			// The group object must implement Parcelable, or this cast throws ClassCastException.
			// It is stored under the "heart_rate_group" key.
			bundle.putParcelable("heart_rate_group", (Parcelable)groups.get(position));
			fragment.setArguments(bundle);
			fragmentCache.put(group.getHeartId(), fragment);
		}
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Pages are always recreated
		return POSITION_NONE;
	}
}
