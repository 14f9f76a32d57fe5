/*
 * Shows one activity's details with its joiner list or ranking, and lets the user join or quit it.
 * initUI reads the model from the intent and builds the header views. initData then fills the
 * header from that model and sends a detail request and a first-page joiner request, so the code
 * needs initUI to run first. Every request shares one callback, which stops the list indicators
 * and routes the reply by request code. A detail reply replaces the model, a joiner reply fills or
 * extends joinerList, and a join or quit reply changes the status and redraws the header.
 */
package t9.wristband.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import t9.library.core.image.ImageDisplayer;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.ActivityDetail;
import t9.wristband.request.ActivityApi;
import t9.wristband.ui.adapter.ActivityDetailRankingAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.impl.AnimationAdapterImpl;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

public class ActivityDetailActivity extends T9Activity {
	/**
	 * The model on screen; it is replaced on each detail reply, and its status is also changed
	 * locally after a join or quit succeeds.
	 */
	ActivityDetail activity;

	private List joinerList;

	/**
	 * Labels indexed by the model's status code in the order initData adds them, so a status of 2
	 * picks the third label.
	 */
	private List statusList;

	private ImageView mLogoImageView;

	private TextView mActivityTitleTv;

	private TextView mStartTimeTv;

	private TextView mEndTimeTv;

	private TextView mIntroductionTv;

	private TextView mMyStatusTv;

	private XListView mRankingListView;

	private TextView mRankingLabelTv;

	private ActivityDetailRankingAdapter mRankingAdapter;

	private T9TitleBarLayout mTitleBarLayout;

	DualButtonListener titleBarListener = new DualButtonListener() {
		@Override
		public void onLeftClicked(int senderId, View view) {
			onBackPressed();
		}

		@Override
		public void onRightClicked(int senderId, View view) {
			// Statuses 1 and 2 are the cases where setUpActivityProperty labels this button as
			// quit; any other status sends a join request.
			if (activity.getStatus() == 2 || activity.getStatus() == 1) {
				quitActivity();
			} else {
				joinActivity();
			}
		}
	};

	final void joinActivity() {
		String userId = getCurrentUser().getUserId();
		String activityId = activity.getId();
		// The fourth argument picks the action, 1 here and 0 in quitActivity; the callback tells
		// the two apart only by the model's current status.
		ActivityApi.applyActivity(mContext, userId, activityId, 1, listener);
	}

	final void quitActivity() {
		String userId = getCurrentUser().getUserId();
		String activityId = activity.getId();
		ActivityApi.applyActivity(mContext, userId, activityId, 0, listener);
	}

	final void loadActivityDetail() {
		String userId = getCurrentUser().getUserId();
		String activityId = activity.getId();
		ActivityApi.getActivityDetail(mContext, userId, activityId, listener);
	}

	final void loadActivityJoinerList(int page, int loadMode) {
		String userId = getCurrentUser().getUserId();
		String activityId = activity.getId();
		// loadType is set before sending so parseLoadJoinerList knows whether to replace or
		// append; being one shared field, it holds whichever mode was sent last if a refresh and a
		// load-more overlap.
		loadType = loadMode;
		ActivityApi.getActRank(mContext, userId, activityId, page, NUM_PER_PAGE, listener);
	}

	final void resetListViewStatus() {
		mRankingListView.stopRefresh();
		mRankingListView.stopLoadMore();
	}

	XListViewListener listViewListener = new XListViewListener() {
		@Override
		public void onLoadMore() {
			// 2: load next page
			loadActivityJoinerList(currentPage + 1, TYPE_LOAD_MORE);
		}

		@Override
		public void onRefresh() {
			loadActivityDetail();
			// 1: reload from the first page
			loadActivityJoinerList(1, TYPE_REFRESH);
		}
	};

	RequestCallback listener = new RequestCallback<ObjectHolder>() {
		@Override
		public void onRequestFail(int requestCode, String message) {
			resetListViewStatus();
		}

		@Override
		public void onNetworkUnvaliable() {
			resetListViewStatus();
		}

		@Override
		public void onRequestSuccess(int reqCode, ObjectHolder holder) {
			// Stopping the indicators first means a pull gesture ends whatever the reply holds.
			resetListViewStatus();
			// 1105: joiner list, 1103: activity detail, 1104: join or quit
			if (reqCode == 1105) {
				parseLoadJoinerList(holder);
			} else if (reqCode == 1103) {
				parseLoadActivityDetail(holder);
			} else if (reqCode == 1104) {
				// The status read here is the one from before the reply: a success after a quit
				// sets it to 0, a success after a join sets it to 2, and a failure keeps it and
				// shows the server's text.
				if (activity.getStatus() == 2 || activity.getStatus() == 1) {
					if (holder.isEnabled()) {
						showUnderTitleNormalNotice(R.string.activity_detail_quit_successed);
						activity.setStatus(0);
						setUpActivityProperty();
					} else {
						showUnderTitleErrorNotice(holder.getText());
					}
				} else {
					if (holder.isEnabled()) {
						showUnderTitleNormalNotice(R.string.activity_detail_join_successed);
						activity.setStatus(2);
						setUpActivityProperty();
					} else {
						showUnderTitleErrorNotice(holder.getText());
					}
				}
			}
		}
	};

	final void parseLoadActivityDetail(ObjectHolder holder) {
		// The id and type are carried from the old model into the new one, because later requests
		// read the id and the detail reply has no type.
		String id = activity.getId();
		int type = activity.getType();
		activity = (ActivityDetail) holder.getData();
		activity.setId(id);
		activity.setActiveType(String.valueOf(type));
		setUpActivityProperty();
	}

	final void parseLoadJoinerList(ObjectHolder holder) {
		List list = (List) holder.getData();
		// A refresh resets currentPage to 1 and replaces the list. A load-more advances the page
		// only when rows came back, so an empty page leaves currentPage unchanged and the next
		// load-more asks for the same page.
		if (loadType == TYPE_REFRESH) {
			currentPage = 1;
			joinerList.clear();
			joinerList.addAll(list);
			refreshRankingListView();
		} else if (loadType == TYPE_LOAD_MORE) {
			if (list.size() > 0) {
				currentPage++;
				joinerList.addAll(list);
				refreshRankingListView();
			}
		}
		// Load-more stays on only when the reply filled a whole page; a shorter page is treated as
		// the last one.
		mRankingListView.setPullLoadEnable(list.size() == NUM_PER_PAGE);
		mRankingListView.setRefreshTime(DateUtils.currentDateTime());
	}

	@Override
	protected void initData() {
		joinerList = new ArrayList();
		statusList = new ArrayList();
		statusList.add(getString(R.string.activity_detail_my_unjoin));
		statusList.add(getString(R.string.activity_detail_my_examing));
		statusList.add(getString(R.string.activity_detail_my_joined));
		statusList.add(getString(R.string.activity_detail_my_rejected));
		// The header is drawn from the intent's model and the adapter is created with an empty
		// list before either reply arrives.
		setUpActivityProperty();
		refreshRankingListView();

		loadActivityDetail();
		loadActivityJoinerList(1, TYPE_REFRESH);
	}

	@Override
	protected void initUI() {
		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.activity_detail_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);
		mRankingListView = (XListView) findViewById(R.id.activity_detail_ranking_list_view);
		mRankingListView.setPullRefreshEnable(true);
		mRankingListView.setPullLoadEnable(true);
		mRankingListView.setAutoLoadEnable(true);
		mRankingListView.setXListViewListener(listViewListener);

		View headerView = getLayoutInflater().inflate(
				R.layout.layout_activity_detail_header, null);
		mLogoImageView = (ImageView) headerView
				.findViewById(R.id.activity_list_logo_view);
		mActivityTitleTv = (TextView) headerView
				.findViewById(R.id.activity_detail_title_tv);
		mStartTimeTv = (TextView) headerView
				.findViewById(R.id.activity_detail_start_tv);
		mEndTimeTv = (TextView) headerView
				.findViewById(R.id.activity_detail_end_tv);
		mMyStatusTv = (TextView) headerView
				.findViewById(R.id.activity_detail_my_status_tv);
		mIntroductionTv = (TextView) headerView
				.findViewById(R.id.activity_detail_intro_tv);
		mRankingLabelTv = (TextView) headerView
				.findViewById(R.id.activity_detail_ranking_label);
		mRankingListView.addHeaderView(headerView);

		activity = getIntent().getParcelableExtra("activity_model");
		// Only the intent's title is shown in the title bar; later detail replies update the
		// header title, not this one.
		mTitleBarLayout.getmCenterTextView().setText(activity.getTitle());
	}

	public void refreshRankingListView() {
		// The adapter keeps its own copy of joinerList, so later changes to joinerList show only
		// after replaceItems.
		if (mRankingAdapter == null) {
			mRankingAdapter = new ActivityDetailRankingAdapter(mContext,
					joinerList);
			AnimationAdapter animationAdapter = new AnimationAdapterImpl(
					mRankingAdapter);
			animationAdapter.setListView(mRankingListView);
			mRankingListView.setAdapter(animationAdapter);
		} else {
			mRankingAdapter.replaceItems(joinerList);
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_activity_detail;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.activity_detail_content;
	}

	public void setUpActivityProperty() {
		ImageDisplayer.display(activity.getLogoUrl(), mLogoImageView);
		mActivityTitleTv.setText(activity.getTitle());
		mStartTimeTv.setText(activity.getStartTime());
		mEndTimeTv.setText(activity.getEndTime());
		mIntroductionTv.setText(activity.getIntroduction());
		// The status indexes statusList directly, so any status outside 0 to 3 throws
		// IndexOutOfBoundsException.
		mMyStatusTv.setText((String) statusList.get(activity.getStatus()));
		// Type 0 labels the list as joined people with a person icon; any other type labels it a
		// ranking with a trophy icon.
		if (activity.getType() == 0) {
			mRankingLabelTv.setText(R.string.activity_detail_joined_list);
			mRankingLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
					R.drawable.activity_detail_person_ic, 0, 0, 0);
		} else {
			mRankingLabelTv.setText(R.string.activity_detail_ranking);
			mRankingLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
					R.drawable.activity_detail_trophy_ic, 0, 0, 0);
		}
		TextView rightTextView = mTitleBarLayout.getRightTextView();
		if (activity.isJoinable() == 0) {
			rightTextView.setVisibility(View.VISIBLE);
			if (activity.getStatus() == 1 || activity.getStatus() == 2) {
				rightTextView.setText(getString(R.string.activity_detail_quit));
			} else if (activity.getStatus() == 3 || activity.getStatus() == 0) {
				rightTextView.setText(getString(R.string.activity_detail_join));
			}
		} else {
			rightTextView.setVisibility(View.GONE);
		}
	}
}
