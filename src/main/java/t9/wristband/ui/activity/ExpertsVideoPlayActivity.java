/*
 * Supplies only the layout for a video play screen. initUI and initData are empty, and the notice
 * layout id is 0.
 */
package t9.wristband.ui.activity;

import android.view.View;
import android.widget.MediaController;

import t9.wristband.R;

public class ExpertsVideoPlayActivity extends T9Activity {

    private View mShutterView;
    private MediaController mController;

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_experts_video_play;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }
}
