/*
 * Runs the avatar crop screen. initData reads an image path or Uri string and a type from the
 * launching intent, then starts a background task that decodes the image into the crop view. The
 * title bar's right action later passes the cropped bitmap to a compress task, which returns the
 * saved file path as the activity result.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import t9.wristband.R;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.AvatarCutView;
import t9.wristband.ui.view.T9TitleBarLayout;

public class AvatarCutActivity extends T9Activity {

    private T9TitleBarLayout mTitleBarLayout;
    private TextView mTitleBarRightTv;
    private String avatarUrl;

    /**
     * Package-private so the decode task and the title bar listener can set and read the crop, and
     * show or hide the progress bar.
     */
    AvatarCutView mAvatarCutView;
    ProgressBar mProgressBar;

    DualButtonListener titleBarListener = new AvatarCutTitleBarListener(this);

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.avatar_cut_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mTitleBarRightTv = mTitleBarLayout.getRightTextView();
        // Shows the right-hand text, whose click runs the crop-and-save path in the title bar
        // listener.
        mTitleBarRightTv.setVisibility(View.VISIBLE);

        mAvatarCutView = (AvatarCutView) findViewById(R.id.avatar_cut_view);
        mProgressBar = (ProgressBar) findViewById(R.id.avatar_cut_progressbar);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        avatarUrl = intent.getStringExtra("account_avatar_uri");
        // Any type other than 256 or 257, including the default 0 when the extra is missing, makes
        // the decode task return null and leaves the crop view empty.
        int type = intent.getIntExtra("account_avatar_type", 0);

        new AvatarCutImageLiteTask(this, type).execute(avatarUrl);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_avatar_cut;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

}
