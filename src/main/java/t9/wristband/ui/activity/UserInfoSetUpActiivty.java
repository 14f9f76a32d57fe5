/*
 * Lets the user fill in a profile (avatar, nickname, gender, occupation, birthday, height, weight,
 * life style and sport frequency) and submits it. initUI finds the views and routes every row
 * click to onClick. initData then reads the user from the intent and fills default texts. Each row
 * opens either a picker dialog, which is built once and reports through selectedListener, or a
 * child activity, whose answer arrives in onActivityResult. Submitting sends the profile first;
 * when that succeeds, the avatar is uploaded, the user is saved to the session and the main screen
 * opens.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.library.T9User;
import t9.library.net.image.ImageLoader;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.support.AvatarPicker;
import t9.wristband.request.RegisterApi;
import t9.wristband.ui.adapter.PickerType;
import t9.wristband.ui.adapter.WheelPickerAdapter;
import t9.wristband.ui.callback.DualButtonListener;
import t9.wristband.ui.callback.PictureCallbackAdapter;
import t9.wristband.ui.view.BirthdayChoiceView;
import t9.wristband.ui.view.GenderChoiceDialog;
import t9.wristband.ui.view.SelectionListener;
import t9.wristband.ui.view.SingleChoiceDialog;
import t9.wristband.ui.view.T9TitleBarLayout;
import t9.wristband.ui.widget.ImageViewCircle;
import t9.wristband.ui.widget.dialog.DeviceSelectionListener;
import t9.wristband.ui.widget.dialog.MenuDialog;
import t9.wristband.ui.widget.dialog.MenuDialogBuilder;

/**
 * 用户信息设置界面
 *
 */
public class UserInfoSetUpActiivty extends T9Activity implements View.OnClickListener {

    /**
     * Values of the "user_set_type" intent extra; TYPE_WECHAT makes initData show the avatar and
     * gender already carried by the passed user, and any other value uses the local defaults.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_WECHAT = 1;

    /**
     * Request codes for the occupation and nickname child activities; they must stay distinct from
     * 256, 257 and 258, which onActivityResult hands to the picture picker.
     */
    public final static int CODE_OCCUPATION_CHOICE = 10003;
    public final static int CODE_NICKNAME_INPUT = 10004;

    private T9TitleBarLayout mTitleBarLayout;
    private RelativeLayout mAvatarLayout;
    private RelativeLayout mNicknameLayout;
    private RelativeLayout mGenderLayout;
    private RelativeLayout mOccupationLayout;
    private RelativeLayout mBirthdayLayout;
    private RelativeLayout mHeightLayout;
    private RelativeLayout mWeightLayout;
    private RelativeLayout mLifeStyleLayout;
    private RelativeLayout mSportFrequencyLayout;

    ImageViewCircle mAvatarImageView;
    private TextView mNicknameTv;
    TextView mGenderTv;
    private TextView mOccupationTv;
    TextView mBirthdayTv;
    TextView mHeightTv;
    TextView mWeightTv;
    TextView mLifeStyleTv;
    TextView mSportFrequencyTv;

    BirthdayChoiceView mDateChoiceLayout;
    GenderChoiceDialog mGenderChoiceLayout;
    SingleChoiceDialog mHeightChoiceLayout;
    SingleChoiceDialog mWeightChoiceLayout;
    SingleChoiceDialog mLifeStyleChoiceLayout;
    SingleChoiceDialog mSportFrequencyChoiceLayout;

    private Button mSubmitBtn;

    private MenuDialog mAvatarDialog;
    /**
     * Sent as the occupation id in editUser; it changes only when an occupation result arrives,
     * and that result also falls back to 1 if the id extra is missing.
     */
    private int occupationId = 1; // 默认为1
    /**
     * Filled from the "login_user" extra; updateUserInfo overwrites its fields before the request,
     * and it is written to the session only after the avatar upload succeeds.
     */
    T9User user;
    private int type;
    /**
     * Handles camera capture, album picking and cropping; its steps finish through captureCallBack
     * and through the 256 to 258 cases in onActivityResult.
     */
    AvatarPicker mediaCapture;


    @Override
    protected void initData() {
        // captureCallBack is a field initializer, so it is already assigned when this runs.
        mediaCapture = new AvatarPicker(mContext, captureCallBack);
        Intent intent = getIntent();
        // The user must be present whatever the type, because its nickname is read unconditionally
        // below.
        user = intent.getParcelableExtra("login_user");
        type = intent.getIntExtra("user_set_type", TYPE_NORMAL);

        if (type == TYPE_WECHAT) { // 展示微信信息
            ImageLoader.display(user.getAvatarUrl(), mAvatarImageView);
        }

        mNicknameTv.setText(user.getNickname());
        // These default texts match the picker start values set later ("160", "60" and year
        // "1990"), so the shown text agrees with the wheel the first time it opens.
        mHeightTv.setText("160");
        mWeightTv.setText("60");
        mBirthdayTv.setText("1990-01-01");
        Resources resources = getResources();
        // In WeChat mode the user's own gender string is shown as is; getInternationalGender later
        // converts "Male" or "Female" to Chinese and passes other values through.
        mGenderTv.setText(type == TYPE_WECHAT ? user.getGender() : resources.getStringArray(R.array.account_gender)[0]);
        // Each list row starts at its first array entry; this matches the default index of 1 that
        // updateUserInfo sends when a picker was never opened (position 0 plus 1).
        mOccupationTv.setText(resources.getStringArray(R.array.account_occupation)[0]);
        mLifeStyleTv.setText(resources.getStringArray(R.array.account_life_style)[0]);
        mSportFrequencyTv.setText(resources.getStringArray(R.array.account_sport_rate)[0]);
    }

    @Override
    protected void initUI() {

        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.user_info_setup_title_bar);
        mTitleBarLayout.setTitleBarListener(titleBarListener);

        mAvatarLayout = (RelativeLayout) findViewById(R.id.account_avatar_layout);
        mNicknameLayout = (RelativeLayout) findViewById(R.id.account_nickname_layout);
        mGenderLayout = (RelativeLayout) findViewById(R.id.account_gender_layout);
        mOccupationLayout = (RelativeLayout) findViewById(R.id.account_occupation_layout);
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.account_birthday_layout);
        mHeightLayout = (RelativeLayout) findViewById(R.id.account_height_layout);
        mWeightLayout = (RelativeLayout) findViewById(R.id.account_weight_layout);
        mLifeStyleLayout = (RelativeLayout) findViewById(R.id.account_life_style_layout);
        mSportFrequencyLayout = (RelativeLayout) findViewById(R.id.account_sport_frequency_layout);

        // All rows and the submit button share this activity as listener; onClick tells them apart
        // by comparing the clicked view with the stored references.
        mAvatarLayout.setOnClickListener(this);
        mNicknameLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mOccupationLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mHeightLayout.setOnClickListener(this);
        mWeightLayout.setOnClickListener(this);
        mLifeStyleLayout.setOnClickListener(this);
        mSportFrequencyLayout.setOnClickListener(this);

        mAvatarImageView = (ImageViewCircle) findViewById(R.id.account_avatar_imageview);
        mNicknameTv = (TextView) findViewById(R.id.account_nickname_tv);
        mGenderTv = (TextView) findViewById(R.id.account_gender_tv);
        mOccupationTv = (TextView) findViewById(R.id.account_occupation_tv);
        mBirthdayTv = (TextView) findViewById(R.id.account_birthday_tv);
        mHeightTv = (TextView) findViewById(R.id.account_height_tv);
        mWeightTv = (TextView) findViewById(R.id.account_weight_tv);
        mLifeStyleTv = (TextView) findViewById(R.id.account_life_style_tv);
        mSportFrequencyTv = (TextView) findViewById(R.id.account_sport_frequency_tv);
        mSubmitBtn = (Button) findViewById(R.id.account_submit_btn);
        mSubmitBtn.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the rows keep their previous text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_OCCUPATION_CHOICE: {
                    String occupation = data.getStringExtra("account_occupation");
                    // The id and the visible name are replaced together, so the submitted
                    // occupationId always belongs to the text on screen.
                    occupationId = data.getIntExtra("account_occupation_id", 1);
                    mOccupationTv.setText(occupation);
                    break;
                }
                case CODE_NICKNAME_INPUT: {
                    String nickname = data.getStringExtra(SinglePropertyInputActivity.INPUT_CONTENT);
                    mNicknameTv.setText(nickname);
                    break;
                }
                // 256 and 257 are the crop request codes passed to startCrop in captureCallBack.
                // All three codes are forwarded unchanged to the picker's callback, which decides
                // what follows, such as calling onPicCut.
                case 256: {
                    mediaCapture.callback.handleActivityResult(requestCode, data);
                    break;
                }

                case 257: {
                    mediaCapture.callback.handleActivityResult(requestCode, data);
                    break;
                }

                case 258: {
                    mediaCapture.callback.handleActivityResult(requestCode, data);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAvatarLayout)) {// 头像布局
            showAvatarChoiceDialog();
        } else if (v.equals(mNicknameLayout)) // 昵称布局
            switchToNickNameInputPage();

        else if (v.equals(mGenderLayout)) // 性别布局
            showGenderChoiceDialog();

        else if (v.equals(mOccupationLayout)) // 职业布局
            activitySwitchForResult(OccupationChoiceActivity.class, CODE_OCCUPATION_CHOICE);

        else if (v.equals(mBirthdayLayout)) { // 生日年月日选择布局
            showBirthdayChoiceDialog();
        } else if (v.equals(mHeightLayout)) { // 身高选择布局
            showHeightChoiceDialog();
        } else if (v.equals(mWeightLayout)) { // 体重选择布局
            showWeightChoiceDialog();
        } else if (v.equals(mLifeStyleLayout)) { // 生活方式选择布局
            showLifeStyleChoiceDialog();
        } else if (v.equals(mSportFrequencyLayout)) { // 运动频率选择布局
            showSportFrequencyChoiceDialog();
        } else if (v.equals(mSubmitBtn)) { // 提交按钮
            updateUserInfo();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_info_setup;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.user_info_setup;
    }

    protected void showAvatarChoiceDialog() {
        // The builder's show() returns the dialog, which is kept and reshown later, so the menu is
        // built only once.
        if (mAvatarDialog == null) {
            mAvatarDialog = new MenuDialogBuilder(mContext)
                    .items(R.array.account_avatar)
                    .itemsCallback(avatarCallBack)
                    .show();
        } else
            mAvatarDialog.show();
    }

    protected void showBirthdayChoiceDialog() { // 年月日
        // Listener and start value are set only on first creation; later openings reuse the same
        // view and keep the last wheel position.
        if (mDateChoiceLayout == null) {
            mDateChoiceLayout = new BirthdayChoiceView(mContext);
            mDateChoiceLayout.setSelectedListener(selectedListener);
            mDateChoiceLayout.setCurrentItem("1990");
        }
        // selectedListener calls dismissMenuDialog before reading the values, so each picker
        // closes itself when a choice is made.
        showMenuDialog(mDateChoiceLayout);
    }

    protected void showGenderChoiceDialog() {
        if (mGenderChoiceLayout == null) {
            mGenderChoiceLayout = new GenderChoiceDialog(mContext);
            mGenderChoiceLayout.setSelectedListener(selectedListener);
        }
        showMenuDialog(mGenderChoiceLayout);
    }

    protected void showHeightChoiceDialog() { // 身高
        if (mHeightChoiceLayout == null) {
            mHeightChoiceLayout = new SingleChoiceDialog(mContext);
            mHeightChoiceLayout.setSelectedListener(selectedListener);
            mHeightChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.HEIGHT));
            mHeightChoiceLayout.setTitleName(R.string.account_height);
            mHeightChoiceLayout.setCurrentItem("160");
        }
        showMenuDialog(mHeightChoiceLayout);
    }

    protected void showLifeStyleChoiceDialog() { // 生活方式
        // No start item is set, so the wheel begins at its first entry, which matches the text set
        // in initData and the index of 1 used when submitting.
        if (mLifeStyleChoiceLayout == null) {
            mLifeStyleChoiceLayout = new SingleChoiceDialog(mContext);
            mLifeStyleChoiceLayout.setSelectedListener(selectedListener);
            mLifeStyleChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.LIFE_STYLE));
            mLifeStyleChoiceLayout.setTitleName(R.string.account_life_style);
        }
        showMenuDialog(mLifeStyleChoiceLayout);
    }

    protected void showSportFrequencyChoiceDialog() { // 运动频率
        if (mSportFrequencyChoiceLayout == null) {
            mSportFrequencyChoiceLayout = new SingleChoiceDialog(mContext);
            mSportFrequencyChoiceLayout.setSelectedListener(selectedListener);
            mSportFrequencyChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.SPORT_FREQUENCY));
            mSportFrequencyChoiceLayout.setTitleName(R.string.account_sport_frequency);
        }
        showMenuDialog(mSportFrequencyChoiceLayout);
    }

    protected void showWeightChoiceDialog() { // 体重选择
        if (mWeightChoiceLayout == null) {
            mWeightChoiceLayout = new SingleChoiceDialog(mContext);
            mWeightChoiceLayout.setSelectedListener(selectedListener);
            mWeightChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.WEIGHT));
            mWeightChoiceLayout.setTitleName(R.string.account_weight);
            mWeightChoiceLayout.setCurrentItem("60");
        }
        showMenuDialog(mWeightChoiceLayout);
    }

    /**
     * The current nickname is passed as prefilled content; the edited text returns under the same
     * INPUT_CONTENT key with CODE_NICKNAME_INPUT.
     */
    protected void switchToNickNameInputPage() {
        Bundle bundle = new Bundle();
        bundle.putString(SinglePropertyInputActivity.INPUT_TITLE, getString(R.string.account_nick_name));
        bundle.putString(SinglePropertyInputActivity.INPUT_CONTENT, getTextViewValue(mNicknameTv));
        bundle.putString(SinglePropertyInputActivity.INPUT_HINT, getString(R.string.user_register_nick_name_hint));
        activitySwitchForResultWithBundle(SinglePropertyInputActivity.class, CODE_NICKNAME_INPUT, bundle);
    }

    /**更新头像*/
    public void updateUserAvatar() {
        // Uploads whatever drawable the avatar view holds at this moment: the WeChat image, a
        // cropped bitmap from onPicCut, or the layout's default. The outcome is reported to
        // listener.
        String userId = user.getUserId();
        Drawable drawable = mAvatarImageView.getDrawable();
        RegisterApi.uploadPhoto(mContext, userId, drawable, listener);
    }

    /**更新个人信息*/
    public void updateUserInfo() {
        // An empty nickname stops the submit before any user field is changed or any request is
        // sent.
        String nickname = getTextViewValue(mNicknameTv); // 昵称
        if (TextUtils.isEmpty(nickname)) {
            showUnderTitleErrorNotice(R.string.user_register_nick_name_empty);
            return;
        }
        String gender = getInternationalGender();
        String occupation = getTextViewValue(mOccupationTv);
        String birthday = getTextViewValue(mBirthdayTv);
        String height = getTextViewValue(mHeightTv);
        String weight = getTextViewValue(mWeightTv);
        String lifeStyle = getTextViewValue(mLifeStyleTv);
        String sportFrequency = getTextViewValue(mSportFrequencyTv);

        // The index sent is the wheel position plus 1; for example, choosing the third entry gives
        // 2 + 1 = 3. If the picker was never opened, the first entry is shown and 1 is sent.
        int lifeStyleIndex = 1;
        if (mLifeStyleChoiceLayout != null)
            lifeStyleIndex = mLifeStyleChoiceLayout.getCurrentItem() + 1;

        int sportFrequencyIndex = 1;
        if (mSportFrequencyChoiceLayout != null)
            sportFrequencyIndex = mSportFrequencyChoiceLayout.getCurrentItem() + 1;

        // Only the local object is changed here; nothing is saved until both requests have
        // succeeded.
        user.setNickname(nickname);
        user.setGender(gender);
        user.setOccupation(occupation);
        user.setBirthday(birthday);
        // Height text must parse as a whole number and weight text as a float (for example "160"
        // and "60" give 160 and 60.0); otherwise valueOf throws NumberFormatException before the
        // request is sent.
        user.setHeight(Integer.valueOf(height));
        user.setWeight(Float.valueOf(weight));
        user.setLifeStyle(lifeStyle);
        user.setSportFrequency(sportFrequency);

        // Height and weight go out as their text, and occupation, life style and sport frequency
        // go out as numeric ids rather than their display text.
        RegisterApi.editUser(mContext,
                user.getUserId(),
                nickname,
                gender,
                birthday,
                height,
                weight,
                occupationId,
                lifeStyleIndex,
                sportFrequencyIndex,
                listener);
    }

    // 英文性别转换为中文
    public String getInternationalGender() {
        // Only the exact strings "Male" and "Female" are translated; Chinese labels and any other
        // value are returned unchanged.
        String gender = getTextViewValue(mGenderTv);
        String value = gender;
        if (gender.equals("Male"))
            value = "男";
        else if (gender.equals("Female"))
            value = "女";
        return value;
    }

// 提交后台的回调
    RequestCallback<ObjectHolder> listener = new RequestCallback<ObjectHolder>() {
        // No progress dialog is dismissed here; only the error notice is shown.
        @Override
        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
        }

        @Override
        public void onRequestStart(int requestCode) {
            // The request code picks the progress message: 206 for the profile update and 207 for
            // the avatar upload.
            if (requestCode == 206) {
                showProgressDialog(R.string.user_register_info_updating);
            } else if (requestCode == 207) {
                showProgressDialog(R.string.user_register_avatar_updating);
            }
        }

        @Override
        public void onRequestSuccess(int requestCode, ObjectHolder result) {

            // Saving runs as two chained requests. Code 206 is the profile update, and only its
            // success starts the avatar upload, handled as 207. On success the progress dialog
            // shown for 206 stays open here because 207 replaces it.
            if (requestCode == 206) {
                if (result.isEnabled()) {
                    updateUserAvatar();
                } else {
                    dismissProgressDialog();
                    showUnderTitleErrorNotice(R.string.request_failed);
                }

            } else if (requestCode == 207) {
                dismissProgressDialog();
                if (result.isEnabled()) {
                    // The response data is cast to String and stored as the avatar before the
                    // session copy is saved; finish() then removes this screen, so going back from
                    // the main screen does not return here.
                    user.setAvatar((String) result.getData());
                    SessionManager.getInstance().saveUser(user);
                    activitySwitch(MainActivity.class);
                    finish();
                } else
                    showUnderTitleErrorNotice(R.string.request_failed);
            }

        }

        @Override
        public void onRequestFail(int requestCode, String errorMessage) {
            // A failure of either request closes the progress dialog and shows the same generic
            // error.
            dismissProgressDialog();
            showUnderTitleErrorNotice(R.string.request_failed);
        }
    };


    // title 按钮回调
    DualButtonListener titleBarListener = new DualButtonListener() {
        @Override
        public void onLeftClicked(int pos, View view) { // 返回按钮
            onBackPressed();
        }

        // The right title button does nothing on this screen.
        @Override
        public void onRightClicked(int pos, View view) {

        }
    };

    //  头像选择dialog 回调
    DeviceSelectionListener avatarCallBack = new DeviceSelectionListener() {
        @Override

        public void onSelection(MenuDialog dialog, View view, int which, CharSequence item) {
            // Index 0 of the avatar menu starts the camera and index 1 starts the album; any other
            // index is ignored, so the menu array order must match.
            if (which == 0)
                mediaCapture.takePhoto();
            else if (which == 1) {
                mediaCapture.pickFromAlbum();
            }
        }
    };

    // 图片选择 回调
    PictureCallbackAdapter captureCallBack = new PictureCallbackAdapter() {
        @Override
        public void onPicComplete(String path) {

            // The captured file path is cropped under code 256 and the album URI under code 257;
            // the crop result comes back through onActivityResult to the picker's callback.
            mediaCapture.startCrop(path, 256);
        }

        @Override
        public void onAlbumComplete(Uri uri) {
            mediaCapture.startCrop(uri.toString(), 257);
        }

        @Override
        public void onPicCut(Bitmap bitmap) {
            // Only the view is updated here; the bitmap is uploaded later, when updateUserAvatar
            // reads the drawable after the profile update succeeds.
            mAvatarImageView.setImageBitmap(bitmap);
        }
    };

    // 选择滚轮 回调
    SelectionListener selectedListener = new SelectionListener() {
        @Override
        public void onSelected(View view, String... values) {
            // The dialog is closed first, then the sender is matched against each lazily created
            // picker; pickers that are still null simply never match.
            dismissMenuDialog();
            if (view.equals(mGenderChoiceLayout)) {
                mGenderTv.setText(values[0]);
            } else if (view.equals(mDateChoiceLayout)) { // 年月日
                // The birthday picker returns year, month and day separately, which are joined
                // with hyphens; for example "1990", "01" and "01" become "1990-01-01", the same
                // format as the default text.
                mBirthdayTv.setText(values[0] + "-" + values[1] + "-" + values[2]);
            } else if (view.equals(mHeightChoiceLayout)) { // 身高
                mHeightTv.setText(values[0]);
            } else if (view.equals(mWeightChoiceLayout)) { // 体重
                mWeightTv.setText(values[0]);
            } else if (view.equals(mLifeStyleChoiceLayout)) { // 生活方式
                mLifeStyleTv.setText(values[0]);
            } else if (view.equals(mSportFrequencyChoiceLayout)) { // 运动频率
                mSportFrequencyTv.setText(values[0]);
            }
        }
    };

}
