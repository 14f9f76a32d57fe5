/*
 * Lists occupation names from a string-array resource in an animated list. Tapping a name returns
 * it and its 1-based position as RESULT_OK to the caller and closes the screen. The title bar's
 * left button goes back without setting a result.
 */
package t9.wristband.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;
import java.util.List;

import t9.wristband.R;
import t9.wristband.ui.adapter.OccupationChoiceAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.NoneFadingListView;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.list.animation.AnimationAdapter;
import t9.wristband.ui.widget.list.animation.wrapper.AdapterWrapperImpl;

public class OccupationChoiceActivity extends T9Activity {

    private T9TitleBarLayout mTitleBarLayout;
    private NoneFadingListView mOccupationListView;

    OccupationChoiceAdapter mChoiceAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_occupation_choice;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        // Arrays.asList gives a fixed-size list backed by the resource array, in resource order.
        List dataList = Arrays.asList(getResources().getStringArray(R.array.account_occupation));
        mChoiceAdapter = new OccupationChoiceAdapter(this, dataList);
        // The wrapper gets the list view before it is set as the view's adapter;
        // mOccupationListView must already be found in initUI.
        AnimationAdapter animationAdapter = new AdapterWrapperImpl(mChoiceAdapter);
        animationAdapter.setListView(mOccupationListView);
        mOccupationListView.setAdapter(animationAdapter);
    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.occupation_choice_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mOccupationListView = (NoneFadingListView) findViewById(R.id.occupation_choice_list_view);
        mOccupationListView.setOnItemClickListener(itemClickListener);
    }

    DualButtonListener titleBarListener = new DualButtonListener() {
        @Override
        public void onLeftClicked(int id, View view) {
            onBackPressed();
        }

        @Override
        public void onRightClicked(int id, View view) {

        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            String occupation = (String) mChoiceAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("account_occupation", occupation);
            // The id is the position plus one, so the first entry is id 1; reordering the resource
            // array changes every id.
            intent.putExtra("account_occupation_id", position + 1);
            setResult(Activity.RESULT_OK, intent);
            // Leaving by back instead leaves the default cancelled result, so callers should check
            // RESULT_OK.
            finish();
        }
    };

}
