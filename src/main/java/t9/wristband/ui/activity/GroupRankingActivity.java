/*
 * Shows a paged ranking of a group's members, with an optional switch to one department's ranking
 * chosen from a dialog opened by the right title button. Both modes share one XListView and the
 * inherited currentPage, loadType and NUM_PER_PAGE. A load method records the load type and sends
 * a CorpApi request, and the single callback routes the reply by request code to the matching
 * parse method. That method replaces or appends rows and refreshes that mode's adapter. An empty
 * departmentId means group mode.
 */
package t9.wristband.ui.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.DateUtils;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.adapter.GroupMemberAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.DepartmentChoiceDialog;
import t9.wristband.ui.view.SelectionListener;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.animation.adapter.AnimationAdapter;
import t9.wristband.ui.widget.animation.adapter.effect.AnimationAdapterImpl;
import t9.wristband.ui.widget.xlistview.XListView;
import t9.wristband.ui.widget.xlistview.XListViewListener;

/**
 * <p>描述：群组排行</p>
 * 1、群组排行
 * <p/>
 * 
 */
public class GroupRankingActivity extends T9Activity
{

    T9TitleBarLayout mTitleBarLayout;
    XListView mGroupListView;
    /**
     * Built in initData with the group and told to load its departments; it reports a pick through
     * selectedListener.
     */
    DepartmentChoiceDialog mDepartmentChoiceLayout;

    private EnterpriseGroup group;

    private GroupMemberAdapter rankingAdapter;
    private GroupMemberAdapter departmentRankingAdapter;
    /**
     * Group-mode rows here and department-mode rows below; each list is cleared or appended in
     * place so its adapter keeps working on the same object.
     */
    private List groupMemberList;

    /**
     * Null or empty selects group mode in the list listener; it is only set from a non-empty
     * dialog selection.
     */
    String departmentId;
    List deparmentMemberList;

    /**
     * Set when the department dialog opens and cleared on a selection; while it is set, the right
     * title button does nothing.
     */
    boolean isPopupShowing = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_ranking;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.group_ranking_content;
    }
    
    @Override
    protected void initData() {
    	groupMemberList = new ArrayList();
    	deparmentMemberList = new ArrayList();
    	group = getIntent().getParcelableExtra("group_model");
    	loadGroupRankingList(1, TYPE_REFRESH);
    	mDepartmentChoiceLayout = new DepartmentChoiceDialog(mContext,
    			group);
    	mDepartmentChoiceLayout.setSelectedListener(selectedListener);
    	mDepartmentChoiceLayout.loadDepartments(group);
	}

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.group_ranking_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);
        mGroupListView = (XListView) findViewById(R.id.group_ranking_list_view);
        mGroupListView.setAutoLoadEnable(true);
        mGroupListView.setXListViewListener(refreshListener);
        showFirstLoadingDialog();
    }
    
    DualButtonListener titleBarListener = new DualButtonListener() {
        @Override
        public void onRightClicked(int id, View v) {
            v = mTitleBarLayout.getRightTextView();
            if (isPopupShowing) {

            } else {
                isPopupShowing = true;
                showMenuDialog(mDepartmentChoiceLayout);
            }
        }

        @Override
        public void onLeftClicked(int id, View v) {
            GroupRankingActivity.this.onBackPressed();
        }
    };

    SelectionListener selectedListener = new SelectionListener()
    {

        @Override
        public void onSelected(View v, String... values) {
        	dismissMenuDialog();
            isPopupShowing = false;
        	// Only a non-empty department id resets the department rows and page counter and sends a
        	// request; an empty selection leaves the shown list and its paging alone.
            if (!TextUtils.isEmpty(values[0])) {
            	deparmentMemberList.clear();
            	currentPage = 1;
                // From here on, pull-to-refresh and load-more query this department instead of the
                // whole group.
                departmentId = values[0];
            	loadDepartmentRankingList(1, TYPE_REFRESH);
            }
        }
    };

    /**
     * Ends both the refresh and load-more indicators; all three callback paths call it, so neither
     * indicator is left running after a reply.
     */
    final void resetListView() {
    	mGroupListView.stopRefresh();
    	mGroupListView.stopLoadMore();
    }
    
    XListViewListener refreshListener = new XListViewListener() {
    	
    	@Override
    	public void onRefresh() {
    		if(TextUtils.isEmpty(departmentId))
    			loadGroupRankingList(1, TYPE_REFRESH);
    		else
    			loadDepartmentRankingList(1, TYPE_REFRESH);
    	}
    	
    	@Override
    	public void onLoadMore() {
    		// Asks for the page after the last one accepted, e.g. currentPage 3 requests page 4;
    		// currentPage itself only moves when that page comes back non-empty.
    		if(TextUtils.isEmpty(departmentId))
    			loadGroupRankingList(currentPage + 1, TYPE_LOAD_MORE);
    		else
    			loadDepartmentRankingList(currentPage + 1, TYPE_LOAD_MORE);
    	}
    };
    
    RequestCallback<ObjectHolder> listener = new RequestCallback<ObjectHolder>()
    {
    	
    	@Override
    	public void onNetworkUnvaliable() {
    		showUnderTitleErrorNotice(R.string.network_unvaliable);
    		dismissFirstLoadingDialog();
    		resetListView();
    	}

        @Override
        public void onRequestSuccess(int requestCode, ObjectHolder objectHolder) {
            dismissFirstLoadingDialog();
            resetListView();
            List list = (List) objectHolder.getData();
            // Replies with code 804 are parsed as group rankings and 806 as department rankings;
            // any other code only resets the list view.
            if (requestCode == 804) {
				parseLoadGroupRankingList(list);
            } else if (requestCode == 806) {
				parseLoadDepartmentRankingList(list);
            }
			
			// Load-more stays on only after a full page; a reply shorter than NUM_PER_PAGE is
			// treated as the last page.
			mGroupListView.setPullLoadEnable(list.size() == NUM_PER_PAGE);

			mGroupListView.setRefreshTime(DateUtils.currentDateTime());
        	
        }

        @Override
        public void onRequestFail(int requestCode, String result) {
            showUnderTitleErrorNotice(R.string.request_failed);
            dismissFirstLoadingDialog();
            resetListView();
        }
    };

    public void loadDepartmentRankingList(int pagerIndex, int loadType) {
    	// loadType is one shared field, so a reply is parsed with the type set by the most recent
    	// load call.
    	this.loadType = loadType;
		CorpApi.getCorpUserOrder(this, departmentId, pagerIndex,
				NUM_PER_PAGE, listener);
	}

	public void loadGroupRankingList(int pagerIndex, int loadType) {
		this.loadType = loadType;
		CorpApi.getUserCorpOrder(this, group.getId(), pagerIndex,
				NUM_PER_PAGE, listener);
	}
	
	public void parseLoadDepartmentRankingList(List list) {
		// A refresh replaces all department rows and resets paging to page 1. It still redraws
		// when the reply is empty, so old rows disappear, and the empty case also shows the none
		// notice.
		if (loadType == TYPE_REFRESH) {
			if (list.size() == 0) {
				showUnderTitleNormalNotice(R.string.group_ranking_none);
			}
			currentPage = 1;
			deparmentMemberList.clear();
			deparmentMemberList.addAll(list);
			refreshDepartmentListView();
		} else if (loadType == TYPE_LOAD_MORE) {
			if (list.size() > 0) {
				currentPage++;
				deparmentMemberList.addAll(list);
				refreshDepartmentListView();
			}
		}
		
		mGroupListView.setPullLoadEnable(list.size() == NUM_PER_PAGE);
		
		mGroupListView.setRefreshTime(DateUtils.currentDateTime());
	}
	
	public void parseLoadGroupRankingList(List list) {
		if (loadType == TYPE_REFRESH) {
			if (list.size() == 0) {
				showUnderTitleNormalNotice(R.string.group_ranking_none);
			}
			currentPage = 1;
			groupMemberList.clear();
			groupMemberList.addAll(list);
			refreshGroupListView();
		} else if (loadType == TYPE_LOAD_MORE) {
			if (list.size() > 0) {
				currentPage++;
				groupMemberList.addAll(list);
				refreshGroupListView();
			}
		}
	}
	
	/**
	 * The first call creates the department adapter, wraps it in AnimationAdapterImpl and sets it
	 * on the list view in place of whatever was shown. Later calls only hand that adapter the
	 * updated rows.
	 */
	public void refreshDepartmentListView() {
		if (departmentRankingAdapter == null) {
			departmentRankingAdapter = new GroupMemberAdapter(mContext,deparmentMemberList);
			AnimationAdapter animItemAdapter = new AnimationAdapterImpl(departmentRankingAdapter);
			animItemAdapter.setListView(mGroupListView);
			mGroupListView.setAdapter(animItemAdapter);
		} else {
			departmentRankingAdapter.replaceItems(deparmentMemberList);
		}
	}
	
	/**
	 * Same lazy set-up as the department view, for the whole-group rows.
	 */
	public void refreshGroupListView() {
		if (rankingAdapter == null) {
			rankingAdapter = new GroupMemberAdapter(mContext,groupMemberList);
			AnimationAdapter animItemAdapter = new AnimationAdapterImpl(rankingAdapter);
			animItemAdapter.setListView(mGroupListView);
			mGroupListView.setAdapter(animItemAdapter);
		} else {
			rankingAdapter.replaceItems(groupMemberList);
		}
	}

}
