/*
 * Shows one enterprise group passed in by the caller's intent. The group comes from the parcelable
 * extra "group_model", and the mode from "group_mode", which defaults to MODE_DEFAULT. The mode
 * sets the title bar's right button: "join" in default mode, or "ranking" with an icon otherwise.
 * Tapping that button opens GroupJoinActivity or GroupRankingActivity and passes the same group
 * under the same key.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;

import t9.library.net.image.ImageLoader;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.ui.listener.T9TitleBarListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.ImageViewCircle;

public class GroupDetailActivity extends T9Activity {

	/**
	 * Any "group_mode" other than MODE_DEFAULT is handled like MODE_MY, both in the button label
	 * and in which activity the button opens.
	 */
	public static final int MODE_MY = 1;
	public static final int MODE_DEFAULT = 0;

	private T9TitleBarLayout mTitleBarLayout;
	private ImageViewCircle mAvatarImageView;
	private TextView mGroupNameTv;
	private TextView mGroupAddressTv;
	private TextView mGroupCountTv;
	private TextView mGroupIntrodutionTv;

	EnterpriseGroup group;
	int mode;

	@Override
	protected void initData() {

		// Uses mTitleBarLayout and the text views found in initUI, so initUI must have run first.
		Intent intent = getIntent();
		mode = intent.getIntExtra("group_mode", MODE_DEFAULT);
		// The intent must carry "group_model": the group is used straight away with no null check.
		group = intent.getParcelableExtra("group_model");

		mTitleBarLayout.getmCenterTextView().setText(group.getName());

		TextView rightTextView = mTitleBarLayout.getRightTextView();

		if (mode == MODE_DEFAULT) {
			rightTextView.setText(R.string.group_detail_join);
		} else {
			rightTextView.setText(R.string.group_detail_ranking);
			// The rank icon goes on the start side of the text. The other sides pass 0, which
			// means no drawable.
			rightTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.group_rank_ic, 0, 0, 0);
		}

		ImageLoader.displayImage(group.getAvatarUrl(), mAvatarImageView);
		mGroupNameTv.setText(group.getName());
		mGroupAddressTv.setText(group.getAddress());
		mGroupCountTv.setText(String.valueOf(group.getMemberCount()));
		mGroupIntrodutionTv.setText(group.getIntroduction());
	}

	@Override
	protected void initUI() {
		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.group_detail_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);

		mAvatarImageView = (ImageViewCircle) findViewById(R.id.group_detail_avatar_view);
		mGroupNameTv = (TextView) findViewById(R.id.group_detail_name_tv);
		mGroupAddressTv = (TextView) findViewById(R.id.group_detail_address_tv);
		mGroupCountTv = (TextView) findViewById(R.id.group_detail_count_tv);
		mGroupIntrodutionTv = (TextView) findViewById(R.id.group_detail_introduction_tv);

	}

	@Override
	protected int setContentView() {
		return R.layout.activity_group_detail;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.group_detail_content;
	}

	T9TitleBarListener titleBarListener = new T9TitleBarListener() {

		@Override
		public void onLeftClicked(int position, View leftView) {
			onBackPressed();
		}

		@Override
		public void onRightClicked(int position, View rightView) {

			Bundle bundle = new Bundle();
			// Passes the group on under the same key this activity reads, so the next screen can
			// read it the same way.
			bundle.putParcelable("group_model", group);

			if (mode == MODE_DEFAULT) {
				activitySwitchWithBundle(GroupJoinActivity.class, bundle);
			} else {
				activitySwitchWithBundle(GroupRankingActivity.class, bundle);
			}
		}
	};

	OnMapLoadedCallback loadedCallback = new OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			dismissFirstLoadingDialog();
		}
	};
}
