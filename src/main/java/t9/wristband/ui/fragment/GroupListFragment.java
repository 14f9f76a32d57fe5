/*
 * Offers four group categories as image buttons; a click opens GroupTypeListActivity with a
 * group_type of 1 for enterprise, 2 for sport, 3 for gym and 4 for healthy.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import t9.wristband.R;
import t9.wristband.ui.activity.GroupTypeListActivity;

/**
 * 组列表显示Fragment
 */
public class GroupListFragment extends T9Fragment implements View.OnClickListener {
    /**
     * 企业组按钮
     */
    private ImageButton mEnterpriseGroupBtn;
    /**
     * 运动组按钮
     */
    private ImageButton mSprotGroupBtn;
    /**
     * 健身组按钮
     */
    private ImageButton mGymGroupBtn;
    /**
     * 养生组按钮
     */
    private ImageButton mHealthyGroupBtn;

    @Override
    protected void initUI(final View rootView, final Bundle savedInstanceState) {
        mEnterpriseGroupBtn = (ImageButton) rootView.findViewById(R.id.group_enterprise_btn);
        mSprotGroupBtn = (ImageButton) rootView.findViewById(R.id.group_sport_btn);
        mGymGroupBtn = (ImageButton) rootView.findViewById(R.id.group_gym_btn);
        mHealthyGroupBtn = (ImageButton) rootView.findViewById(R.id.group_healthy_btn);
        // All four buttons share this fragment as their listener, so onClick has to tell them
        // apart.
        mEnterpriseGroupBtn.setOnClickListener(this);
        mSprotGroupBtn.setOnClickListener(this);
        mGymGroupBtn.setOnClickListener(this);
        mHealthyGroupBtn.setOnClickListener(this);
    }

    /**
     * The clicked view is matched against the four stored buttons with equals; a view that matches
     * none still opens the activity, with no group_type in the bundle.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (v.equals(mEnterpriseGroupBtn)) {
            bundle.putInt("group_type", 1);
        } else if (v.equals(mSprotGroupBtn)) {
            bundle.putInt("group_type", 2);
        } else if (v.equals(mGymGroupBtn)) {
            bundle.putInt("group_type", 3);
        } else if (v.equals(mHealthyGroupBtn)) {
            bundle.putInt("group_type", 4);
        }
        activitySwitchWithBundle(GroupTypeListActivity.class, bundle);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_group_all;
    }

    @Override
    protected int setNoticeLayoutId() {
        // Returns 0 as the notice layout id, where the list fragments return a container id.
        return 0;
    }
}
