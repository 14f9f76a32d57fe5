/*
 * Password-change screen. initUI adds PMAccountInputFragment to pwd_modify_container as the first
 * step, and the same container id is returned from setNoticeLayoutId. The title bar's left button
 * goes back.
 */
package t9.wristband.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import t9.wristband.R;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.fragment.PMAccountInputFragment;
import t9.wristband.ui.view.T9TitleBarLayout;

public class PwdModifyActivity extends T9Activity {

    private T9TitleBarLayout mTitleBarLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_pwd_modify;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.pwd_modify_container;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.pwd_modify_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        FragmentTransaction ft = getFragmentTransaction();
        // Adds the fragment rather than replacing, since the container starts empty.
        ft.add(R.id.pwd_modify_container, new PMAccountInputFragment());
        ft.commit();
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

}
