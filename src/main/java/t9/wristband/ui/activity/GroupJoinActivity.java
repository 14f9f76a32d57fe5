/*
 * Lets the logged-in user ask to join the group passed in the intent under "group_model". A submit
 * click needs a non-empty name, then sends the user id, group id and reason through
 * CorpApi.addCorpUser. The callback shows a progress dialog and then a notice under the title that
 * depends on the reply.
 */
package t9.wristband.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;
import t9.wristband.model.EnterpriseGroup;
import t9.wristband.request.CorpApi;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9EditText;
import t9.wristband.ui.view.T9TitleBarLayout;

/**
 * <p>描述：加入群组</p>
 * 1、加入群组<br/>
 */
public class GroupJoinActivity extends T9Activity implements View.OnClickListener {
    private T9EditText mTrueNameEt;
    private T9EditText mJoinReasonEt;
    private Button mSubmitBtn;
    private T9TitleBarLayout mTitleBarLayout;
    /**
     * Read from the intent in initData; onClick uses its id, so it has to be present before the
     * button is tapped.
     */
    private EnterpriseGroup group;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_join;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.group_join_content;
    }

    @Override
    protected void initData() {
        group = getIntent().getParcelableExtra("group_model");
    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.group_join_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);
        mTrueNameEt = (T9EditText) findViewById(R.id.group_join_name_et);
        mJoinReasonEt = (T9EditText) findViewById(R.id.group_join_reason_et);
        mSubmitBtn = (Button) findViewById(R.id.group_join_submit_btn);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Only the left title button does anything, and it goes back; the right one is ignored.
     */
    DualButtonListener titleBarListener = new DualButtonListener() {
        @Override
        public void onRightClicked(int id, View v) {
        }

        @Override
        public void onLeftClicked(int id, View v) {
            onBackPressed();
        }
    };

    /**
     * Registered only on the submit button, so every click here is a submit attempt; an empty name
     * shakes the field and sends nothing.
     */
    @Override
    public void onClick(View v) {
        String name = getTextViewValue(mTrueNameEt);
        if (TextUtils.isEmpty(name)) {
            mTrueNameEt.shake();
        } else {
            String verifyNote = getTextViewValue(mJoinReasonEt);
            // The reason may be empty, since only the name is checked before sending.
            String userId = getLoginUser().getId();
            CorpApi.addCorpUser(this, userId, group.getId(), verifyNote, listener);
        }
    }

    RequestCallback<ObjectHolder> listener = new RequestCallback<ObjectHolder>() {

        @Override
        public void onRequestStart(int requestCode) {
            showProgressDialog(R.string.group_join_ing);
        }

        @Override
        public void onRequestSuccess(int requestCode, ObjectHolder objectHolder) {
            dismissProgressDialog();
            // A reply that arrives but is not a success carries an Integer code in its data, and
            // that code picks the error notice.
            if (objectHolder.isSuccess()) {
                showUnderTitleNormalNotice(R.string.group_join_successed);
            } else {
                int code = (Integer) objectHolder.getData();
                // Code 1 shows group_join_exist and 2 shows group_join_examing; any other value,
                // such as 3, falls back to the generic group_join_error text.
                switch (code) {
                    case 1:
                        showUnderTitleErrorNotice(R.string.group_join_exist);
                        break;
                    case 2:
                        showUnderTitleErrorNotice(R.string.group_join_examing);
                        break;
                    default:
                        showUnderTitleErrorNotice(R.string.group_join_error);
                        break;
                }
            }
        }

        @Override
        public void onRequestFail(int requestCode, String result) {
            // A failed request closes the progress dialog and shows the same generic error as an
            // unknown code.
            dismissProgressDialog();
            showUnderTitleErrorNotice(R.string.group_join_error);
        }

        @Override
        public void onNetworkUnvaliable() {
            // Lost connectivity gets its own notice rather than the join error text.
            showUnderTitleErrorNotice(R.string.network_unvaliable);

        }
    };

}
