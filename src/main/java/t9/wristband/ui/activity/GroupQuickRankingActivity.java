/*
 * Shows one ranking page per group the logged-in user belongs to, in a ViewPager. initData asks
 * CorpApi.getUserCorpList for the groups, and on success the reply list replaces groupList and
 * refreshTabIndicator builds a new adapter from it. Each page is an EnterpriseRankingFragment
 * given its group under "group_model", and the title bar shows the selected group's name. The
 * first-load dialog is dismissed on success, failure or lost network alike.
 */
package t9.wristband.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.fragment.EnterpriseRankingFragment;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

/**
 * <p>描述：群组快速排行</p>
 * 1、展示本人所在群组的直接排行<br/>
 * 
 */
public class GroupQuickRankingActivity extends T9Activity {

	T9TitleBarLayout mTitleBarLayout;
	private ViewPager mViewPager;
	private TabIndicatorAdapter tabAdapter;

	/**
	 * Shared by the page listener, the request callback and the adapter; it starts empty and is
	 * swapped for the reply list rather than filled.
	 */
	List groupList;

	@Override
	protected int setContentView() {
		return R.layout.activity_group_quick_ranking;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.group_quick_ranking_content;
	}

	@Override
	protected void initData() {
		groupList = new ArrayList();
		String userId = getLoginUser().getId();
		CorpApi.getUserCorpList(mContext, userId, listener);
	}

	@Override
	protected void initUI() {
		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.group_quick_ranking_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);
		mViewPager = (ViewPager) findViewById(R.id.group_quick_ranking_viewpager);
		mViewPager.setOnPageChangeListener(pageChangeListener);

		showFirstLoadingDialog();
	}

	DualButtonListener titleBarListener = new DualButtonListener() {
		@Override
		public void onRightClicked(int id, View v) {
		}

		@Override
		public void onLeftClicked(int id, View v) {
			onBackPressed();
		}
	};

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The position indexes groupList directly, which works because the adapter's page
			// count was taken from this same list.
			String groupName = ((EnterpriseGroup) groupList.get(position)).getName();
			mTitleBarLayout.getmCenterTextView().setText(groupName);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};

	RequestCallback<ObjectHolder> listener = new RequestCallback<ObjectHolder>() {

		@Override
		public void onRequestSuccess(int requestCode, ObjectHolder objectHolder) {
			dismissFirstLoadingDialog();
			// The reply data is cast to a List of EnterpriseGroup; every later cast in this class
			// relies on that.
			groupList = (List) objectHolder.getData();
			refreshTabIndicator();
		}

		@Override
		public void onRequestFail(int requestCode, String result) {
			dismissFirstLoadingDialog();
		}

		@Override
		public void onNetworkUnvaliable() {
			dismissFirstLoadingDialog();
		}
	};

	/**
	 * A fresh adapter is built on each call so page titles and count match the current groupList.
	 * The title is set for page 0 here because onPageSelected runs only when the selection
	 * changes; with no groups the title is left as it was.
	 */
	public void refreshTabIndicator() {
		tabAdapter = new TabIndicatorAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(tabAdapter);
		if (groupList.size() > 0) {
			String groupName = ((EnterpriseGroup) groupList.get(0)).getName();
			mTitleBarLayout.getmCenterTextView().setText(groupName);
		}
	}

	class TabIndicatorAdapter extends FragmentPagerAdapter {
		/**
		 * Names are copied once in the constructor, so getCount stays fixed even if groupList is
		 * replaced; only a new adapter picks up changes.
		 */
		private List titleList = new ArrayList();
		private SparseArray sparseArray = new SparseArray();

		public TabIndicatorAdapter(FragmentManager fm) {
			super(fm);
			int size = groupList.size();
			for (int i = 0; i < size; i++) {
				EnterpriseGroup model = (EnterpriseGroup) groupList.get(i);
				String name = model.getName();
				titleList.add(name);
			}
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (CharSequence) titleList.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// The first request for position 2, for example, builds a fragment with
			// groupList.get(2) as its argument and caches it; a later request for 2 returns that
			// same instance.
			EnterpriseRankingFragment fragment = (EnterpriseRankingFragment) sparseArray.get(position);
			if (fragment == null) {
				fragment = new EnterpriseRankingFragment();
				Bundle args = new Bundle();
				args.putParcelable("group_model", (Parcelable) groupList.get(position));
				fragment.setArguments(args);
				sparseArray.put(position, fragment);
			}
			return fragment;
		}
	}

}
