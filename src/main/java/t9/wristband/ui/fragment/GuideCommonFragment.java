/*
 * Shows one guide image, chosen by the integer passed under TYPE in the fragment arguments;
 * ITEM_BLUETOOTH_SET is used when no value is present.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import t9.wristband.R;

/**
 * 引导界面Fragment公用版
 */
public class GuideCommonFragment extends T9Fragment {
    /** 引导图片类型键 */
    public static final String TYPE = "type";
    /** 蓝牙设置类型值 */
    public static final int ITEM_BLUETOOTH_SET = 1;
    /** 数据同步类型值 */
    public static final int ITEM_DATA_SYNC = 2;
    /** 数据查看类型值 */
    public static final int ITEM_DATA_VIEW = 3;
    /** 手环配置类型值 */
    public static final int ITEM_CONFIG_SET = 4;
    /** 手环绑定类型值 */
    public static final int ITEM_BRACELET_BIND = 5;

    /**
     * 加载控件
     */
    protected void initUI(View rootView, Bundle savedInstanceState) {
        ImageView guideImageView = (ImageView) rootView.findViewById(R.id.guide_commom_image_view);
        // getArguments must be set, since it is read without a check; ITEM_DATA_SYNC and any
        // unlisted value match no case, so the image view keeps what the layout gives it.
        switch (getArguments().getInt(TYPE, ITEM_BLUETOOTH_SET)) {
            case ITEM_BRACELET_BIND:
                guideImageView.setImageResource(R.drawable.guide_bracelet_bind);
                break;
            case ITEM_BLUETOOTH_SET:
                guideImageView.setImageResource(R.drawable.guide_bluetooth_set);
                break;
            case ITEM_CONFIG_SET:
                guideImageView.setImageResource(R.drawable.guide_config_set);
                break;
            case ITEM_DATA_VIEW:
                guideImageView.setImageResource(R.drawable.guide_data_view);
                break;
        }
    }

    /**
     * Layout holding guide_commom_image_view, which initUI looks up.
     */
    protected int setContentLayout() {
        return R.layout.fragment_guide_common;
    }

    protected int setNoticeLayoutId() {
        return 0;
    }
}
