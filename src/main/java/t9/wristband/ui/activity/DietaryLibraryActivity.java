/*
 * Shows the dietary library screen from its layout and wires only the title bar, whose left button
 * goes back. initData loads nothing.
 */
package t9.wristband.ui.activity;

import t9.wristband.R;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class DietaryLibraryActivity extends T9Activity {

    private T9TitleBarLayout mTitleBarLayout;

    DualButtonListener titleBarListener = new DietaryLibraryTitleBarListener(this);

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.dietary_library_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dietary_library;
    }

    @Override
    protected int setNoticeLayoutId() {
        // Unlike the avatar crop screen, which returns 0, this screen gives a view id from its
        // layout here.
        return R.id.dietary_library_content;
    }
}
