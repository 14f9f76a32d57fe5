/*
 * Shows one expert video's details. initUI reads the video from the launching intent's EXTRA_VIDEO
 * extra. It puts the title into both the title bar and the title text, fills in the description,
 * and loads the thumbnail through ImageLoader. The play button's listener reads the
 * package-private video field to hand the URL to an outside player.
 */
package t9.wristband.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import t9.library.net.image.ImageLoader;
import t9.wristband.R;
import t9.wristband.model.ExpertsVideo;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.view.T9TitleBarLayout;

public class ExpertsVideoDetailActivity extends T9Activity {

    /**
     * Key under which callers pass the parcelable video; the list screen's item listener uses it
     * to build its bundle.
     */
    public final static String EXTRA_VIDEO = "extra_video";

    private ImageView mThumbImageView;
    private ImageButton mPlayBtn;

    private TextView mTitleTv;
    private TextView mDescTv;

    private T9TitleBarLayout mTitleBarLayout;
    /**
     * Package-private so the click listener can read the video URL. It is set in initUI, so it is
     * null until then.
     */
    ExpertsVideo video;

    DualButtonListener titleBarListener = new ExpertsVideoDetailTitleBarListener(this);
    View.OnClickListener clickListener = new ExpertsVideoDetailClickListener(this);

    @Override
    protected void initUI() {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.experts_video_detail_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mThumbImageView = (ImageView) findViewById(R.id.experts_video_detail_thumb_imageview);

        mPlayBtn = (ImageButton) findViewById(R.id.experts_video_detail_play_btn);
        mPlayBtn.setOnClickListener(clickListener);

        mTitleTv = (TextView) findViewById(R.id.experts_video_detail_title_tv);
        mDescTv = (TextView) findViewById(R.id.experts_video_detail_desc_tv);

        // The extra is required, because the getTitle call below uses the result without a check.
        video = getIntent().getParcelableExtra(EXTRA_VIDEO);

        mTitleBarLayout.getmCenterTextView().setText(video.getTitle());

        mTitleTv.setText(video.getTitle());
        mDescTv.setText(video.getDescription());

        ImageLoader.display(video.getThumbUrl(), mThumbImageView);
    }

    /**
     * Empty because all setup, including reading the video, happens in initUI.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_experts_video_detail;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.experts_video_detail_content;
    }
}
