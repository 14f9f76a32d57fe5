/*
 * Collects the profile of a newly registered account and submits it, then uploads the avatar.
 * initUI looks up the rows and text views, and initData fills those views with defaults, so
 * initData relies on initUI having run first. Row clicks open either lazily built picker dialogs,
 * which report back through selectedListener, or activities, which report back through
 * onActivityResult. Submitting copies the texts into the shared user object and sends one of two
 * requests. The shared listener then chains an avatar upload, stores the session and login
 * preferences, and advances the registration process.
 */
package t9.wristband.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.library.T9User;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.PreferenceUtils;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.support.AvatarPicker;
import t9.wristband.request.RegisterApi;
import t9.wristband.ui.activity.OccupationChoiceActivity;
import t9.wristband.ui.activity.SinglePropertyInputActivity;
import t9.wristband.ui.adapter.PickerType;
import t9.wristband.ui.adapter.WheelPickerAdapter;
import t9.wristband.ui.callback.ActivityResultListener;
import t9.wristband.ui.callback.PictureCallbackAdapter;
import t9.wristband.ui.view.BirthdayChoiceView;
import t9.wristband.ui.view.GenderChoiceDialog;
import t9.wristband.ui.view.SelectionListener;
import t9.wristband.ui.view.SingleChoiceDialog;
import t9.wristband.ui.widget.ImageViewCircle;
import t9.wristband.ui.widget.dialog.DeviceSelectionListener;
import t9.wristband.ui.widget.dialog.MenuDialog;
import t9.wristband.ui.widget.dialog.MenuDialogBuilder;

/**
 * 补全用户信息界面
 */
public class RegisterAccountInfoFragment extends RegisterBaseFragment implements OnClickListener,ActivityResultListener{
    /**
     * Request codes for activities started from this fragment; onActivityResult matches on them to
     * tell the occupation result from the nickname result.
     */
    public static final int CODE_OCCUPATION_CHOICE = 10003;
    public static final int CODE_NICKNAME_INPUT = 10004;
    private RelativeLayout mAvatarLayout,mNicknameLayout,mGenderLayout,mOccupationLayout,mBirthdayLayout,
            mHeightLayout,mWeightLayout,mLifeStyleLayout,mSportFrequencyLayout;
    ImageViewCircle mAvatarImageView;
    private TextView mNicknameTv,mOccupationTv;
    TextView mGenderTv,mBirthdayTv ,mHeightTv,mWeightTv,mLifeStyleTv,mSportFrequencyTv;
    private Button mSubmitBtn;
    GenderChoiceDialog mGenderChoiceLayout;
    BirthdayChoiceView mDateChoiceLayout;
    SingleChoiceDialog mHeightChoiceLayout,mWeightChoiceLayout,mLifeStyleChoiceLayout,mSportFrequencyChoiceLayout;
    /**
     * Sent to the server as the occupation, separately from the displayed name; it stays 1 until
     * an occupation result arrives.
     */
    private int occupationId =1;
    AvatarPicker mediaCapture;
    private MenuDialog mAvatarDialog;
    /**
     * Chosen in initData from the arguments; it decides both which argument becomes the account
     * name and which request updateUserInfo sends.
     */
    private int registerType;
    /**
     * Built in initData and filled in step by step: profile fields on submit, the server id after
     * request 204, and the avatar URL after request 207, before being stored in SessionManager.
     */
    T9User user;

    /**
     * Returns this fragment, so activity results handed to this listener reach onActivityResult
     * below.
     */
    public ActivityResultListener getActivityResultCallBack() {
        return this;
    }

    /**
     * Maps the English labels to their Chinese equivalents so the request carries the same value
     * in either language; for example "Female" becomes "女", and any other text, such as a label
     * already in Chinese, is returned unchanged.
     */
    public String getInternationalGender() {
        String gender = getTextViewValue(mGenderTv);
        if (gender.equals("Male")) {
            gender = "男";
        } else if (gender.equals("Female")) {
            gender = "女";
        }
        return gender;
    }

    @Override
    protected void initData() {
        mediaCapture = new AvatarPicker(mContext, captureCallBack);
        Bundle arguments = getArguments();
        // Any value other than the email or mobile process leaves the name empty, and
        // updateUserInfo then sends no request.
        registerType = arguments.getInt("register_type");
        String name = "";
        if (registerType == RegisterAccountInputFragment.PROCESS_EMAIL)
            name = arguments.getString("register_email");
        else if (registerType == RegisterAccountInputFragment.PROCESS_MOBILE)
            name = arguments.getString("register_mobile");

        String userId = arguments.getString("register_id", name); // 203 returns no id: the number names the account
        String password = arguments.getString("register_pwd");

        // These defaults match the starting items given to the height and weight pickers and the
        // date picker's year, so the text and the wheels agree the first time a picker opens.
        mNicknameTv.setText(name);
        mHeightTv.setText("160");
        mWeightTv.setText("60");
        mBirthdayTv.setText("1990-01-01");

        Resources resource = getResources();
        // Index 0 of each array is shown as the default; the life style and sport frequency codes
        // default to 1 in updateUserInfo, which is index 0 plus one.
        mGenderTv.setText(resource.getStringArray(R.array.account_gender)[0]);
        mOccupationTv.setText(resource.getStringArray(R.array.account_occupation)[0]);
        mLifeStyleTv.setText(resource.getStringArray(R.array.account_life_style)[0]);
        mSportFrequencyTv.setText(resource.getStringArray(R.array.account_sport_rate)[0]);
        // The account id falls back to the email or mobile name when no id argument was given.
        user = new T9User(userId);
        user.setAccount(name);
        user.setPassword(password);
    }

    @Override
    protected void initUI(View v, Bundle savedInstanceState) {
        mAvatarLayout = (RelativeLayout) v.findViewById(R.id.account_avatar_layout);
        mNicknameLayout = (RelativeLayout) v.findViewById(R.id.account_nickname_layout);
        mGenderLayout = (RelativeLayout) v.findViewById(R.id.account_gender_layout);
        mOccupationLayout = (RelativeLayout) v.findViewById(R.id.account_occupation_layout);
        mBirthdayLayout = (RelativeLayout) v.findViewById(R.id.account_birthday_layout);
        mHeightLayout = (RelativeLayout) v.findViewById(R.id.account_height_layout);
        mWeightLayout = (RelativeLayout) v.findViewById(R.id.account_weight_layout);
        mLifeStyleLayout = (RelativeLayout) v.findViewById(R.id.account_life_style_layout);
        mSportFrequencyLayout = (RelativeLayout) v.findViewById(R.id.account_sport_frequency_layout);

        // Every row shares this fragment as its click listener; onClick tells the rows apart by
        // comparing the clicked view.
        mAvatarLayout.setOnClickListener(this);
        mNicknameLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mOccupationLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mHeightLayout.setOnClickListener(this);
        mWeightLayout.setOnClickListener(this);
        mLifeStyleLayout.setOnClickListener(this);
        mSportFrequencyLayout.setOnClickListener(this);

        mAvatarImageView = (ImageViewCircle)v.findViewById(R.id.account_avatar_imageview);
        mNicknameTv = (TextView) v.findViewById(R.id.account_nickname_tv);
        mGenderTv = (TextView) v.findViewById(R.id.account_gender_tv);
        mOccupationTv = (TextView) v.findViewById(R.id.account_occupation_tv);
        mBirthdayTv = (TextView) v.findViewById(R.id.account_birthday_tv);
        mHeightTv = (TextView) v.findViewById(R.id.account_height_tv);
        mWeightTv = (TextView) v.findViewById(R.id.account_weight_tv);
        mLifeStyleTv = (TextView) v.findViewById(R.id.account_life_style_tv);
        mSportFrequencyTv = (TextView) v.findViewById(R.id.account_sport_frequency_tv);
        mSubmitBtn = (Button)v.findViewById(R.id.account_submit_btn);
        // The submit button goes through the same onClick dispatch as the rows.
        mSubmitBtn.setOnClickListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the displayed values stay as they were.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case CODE_OCCUPATION_CHOICE:
                String occupationValue = data.getStringExtra("account_occupation");
                // Falls back to 1, the same default as the field, when the extra is missing.
                occupationId = data.getIntExtra("account_occupation_id",1);
                mOccupationTv.setText(occupationValue);
                break;
            case CODE_NICKNAME_INPUT:
                // Reads the same key that switchToNickNameInputPage used to send the current
                // nickname.
                String nickName = data.getStringExtra("input_content");
                mNicknameTv.setText(nickName);
                break;
            // Codes 256 and 257 are the ones captureCallBack passes to startCrop; these results,
            // and code 258, are all handed back to the picker's callback, which goes on to call
            // onPicComplete, onAlbumComplete or onPicCut.
            case 256:
                mediaCapture.callback.handleResult(requestCode, data);
                break;
            case 257:
                mediaCapture.callback.handleResult(requestCode, data);
                break;
            case 258:
                mediaCapture.callback.handleResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    DeviceSelectionListener avatarCallBack = new DeviceSelectionListener() {
        @Override
        public void onSelection(MenuDialog dialog, View v, int which, CharSequence msg) {
            // Item 0 starts the camera and item 1 the album; any other index does nothing.
            if (which == 0) {
                mediaCapture.takePhoto();
            } else if (which == 1) {
                mediaCapture.pickFromAlbum();
            }
        }
    };
    PictureCallbackAdapter captureCallBack = new PictureCallbackAdapter(){
        @Override
        public void onPicComplete(String data) {
            // A camera photo arrives as a path string, while an album pick arrives as a Uri and is
            // converted to a string below; each is cropped under its own request code.
            mediaCapture.startCrop(data, 256);
        }

        @Override
        public void onAlbumComplete(Uri data) {
            mediaCapture.startCrop(data.toString(), 257);
        }

        @Override
        public void onPicCut(Bitmap bitmap) {
            // The cropped bitmap is shown here, and updateUserAvatar later uploads whatever
            // drawable this view holds.
            mAvatarImageView.setImageBitmap(bitmap);
        }
    };

    public void onClick(View v) {
        // Dispatch relies on view identity, so each branch must compare against the same view
        // instance that initUI registered.
        if (v.equals(mAvatarLayout)) {
            showAvatarChoiceDialog();
        } else if (v.equals(mNicknameLayout)) {
            switchToNickNameInputPage();
        } else if (v.equals(mGenderLayout)) {
            showGenderChoiceDialog();
        } else if (v.equals(mOccupationLayout)) {
            activitySwitchForResult(OccupationChoiceActivity.class, CODE_OCCUPATION_CHOICE);
        } else if (v.equals(mBirthdayLayout)) {//Date
            showBirthdayChoiceDialog();
        } else if (v.equals(mHeightLayout)) {//Height
            showHeightChoiceDialog();
        } else if (v.equals(mWeightLayout)) {//Weight
            showWeightChoiceDialog();
        } else if (v.equals(mLifeStyleLayout)) {//Life Style
            showLifeStyleChoiceDialog();
        } else if (v.equals(mSportFrequencyLayout)) {//Sport Frequency
            showSportFrequencyChoiceDialog();
        } else if (v.equals(mSubmitBtn)) {
            updateUserInfo();
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_register_account_info;
    }

    @Override
    protected int setNoticeLayoutId() {
        return R.id.register_account_info;
    }

    SelectionListener selectedListener = new SelectionListener() {

        @Override
        public void onSelected(View v,String value[]) {
            // The menu dialog is closed before the value is applied; the source view is matched
            // against the cached picker instances, which is why each picker is created once and
            // kept.
            dismissMenuDialog();
            if (v.equals(mGenderChoiceLayout)) {
                mGenderTv.setText(value[0]);
            }else if (v.equals(mDateChoiceLayout)) {
                // The date picker returns year, month and day as three parts; for example
                // {"1990","01","01"} becomes "1990-01-01", the same form as the default set in
                // initData.
                mBirthdayTv.setText(value[0]+"-"+value[1]+"-"+value[2]);
            } else if (v.equals(mHeightChoiceLayout)) {
                // Single-choice pickers return the chosen label in the first element.
                mHeightTv.setText(value[0]);
            } else if (v.equals(mWeightChoiceLayout)) {
                mWeightTv.setText(value[0]);
            } else if (v.equals(mLifeStyleChoiceLayout)) {
                mLifeStyleTv.setText(value[0]);
            } else if (v.equals(mSportFrequencyChoiceLayout)) {
                mSportFrequencyTv.setText(value[0]);
            }
        }
    };

    RequestCallback listener = new RequestCallback<ObjectHolder>() {

        @Override
        public void onNetworkUnvaliable() {
            showUnderTitleErrorNotice(R.string.network_unvaliable);
        }

        @Override
        public void onRequestFail(int requestCode, String msg) {
            // The progress dialog opened in onRequestStart is closed before the error notice is
            // shown.
            dismissProgressDialog();
            showUnderTitleErrorNotice(R.string.request_failed);
        }

        @Override
        public void onRequestStart(int requestCode) {
            // Codes 206 and 204 show the same profile message, and 207 shows the avatar message;
            // any other code shows no dialog.
            if (requestCode == 206) {
                showProgressDialog(R.string.user_register_info_updating);
            } else if (requestCode == 204) {
                showProgressDialog(R.string.user_register_info_updating);
            } else if (requestCode == 207) {
                showProgressDialog(R.string.user_register_avatar_updating);
            }
        }

        @Override
        public void onRequestSuccess(int requestCode, ObjectHolder holder) {

            // A successful profile request goes straight on to the avatar upload, so the whole
            // submission ends only after request 207.
            if (requestCode == 206) {
                if (holder.isSuccess()) {
                    updateUserAvatar();
                } else {
                    showUnderTitleErrorNotice(R.string.request_failed);
                    dismissFirstLoadingDialog();
                }
            } else if (requestCode == 204) {
                if (holder.isSuccess()) {
                    // The server-side user supplies the id; it must be copied into user before
                    // updateUserAvatar, because the upload reads user.getUserId().
                    T9User remoteUser = (T9User) holder.getData();
                    Bundle arguments = getArguments();
                    String mobile = arguments.getString("register_mobile");
                    String pwd = arguments.getString("register_pwd");
                    user.setUserId(remoteUser.getUserId());
                    // The account and password are taken again from the arguments, this time from
                    // the mobile key.
                    user.setAccount(mobile);
                    user.setPassword(pwd);
                    updateUserAvatar();
                } else {
                    dismissFirstLoadingDialog();
                    showUnderTitleErrorNotice(R.string.request_failed);

                }
            } else if (requestCode == 207) {
                //上传完成后切换
                dismissProgressDialog();
                if (holder.isSuccess()) {
                    // The result data is taken as the new avatar URL; the user then becomes the
                    // session user, and its account and password are saved for login before the
                    // process moves to the next step.
                    user.setAvatarUrl((String)holder.getData());
                    SessionManager.getInstance().setUser(user);
                    PreferenceUtils.putString2("login_name", user.getAccount());
                    PreferenceUtils.putString2("login_pwd", user.getPassword());
                    processListener.onNext(RegisterAccountInfoFragment.this,null);
                } else {
                    showUnderTitleErrorNotice(R.string.request_failed);
                }
            }
        }
    };

    protected void showAvatarChoiceDialog(){
        // The menu is built and shown once, then reused on later clicks.
        if (mAvatarDialog == null) {
            mAvatarDialog = new MenuDialogBuilder(mContext).items(R.array.account_avatar).itemsCallback(avatarCallBack).show();
        } else {
            mAvatarDialog.show();
        }
    }

    protected void showBirthdayChoiceDialog() {
        // Each picker below is created on first use and kept, so its wheel position and current
        // item survive between openings and can be read back on submit.
        if (mDateChoiceLayout == null) {
            mDateChoiceLayout = new BirthdayChoiceView(mContext);
            mDateChoiceLayout.setSelectedListener(selectedListener);
            mDateChoiceLayout.setCurrentItem("1990");
        }
        showMenuDialog(mDateChoiceLayout);
    }

    protected void showGenderChoiceDialog() {
        if (mGenderChoiceLayout == null) {
            mGenderChoiceLayout = new GenderChoiceDialog(mContext);
            mGenderChoiceLayout.setSelectedListener(selectedListener);
        }
        showMenuDialog(mGenderChoiceLayout);
    }

    protected void showHeightChoiceDialog() {
        if (mHeightChoiceLayout == null) {
            mHeightChoiceLayout = new SingleChoiceDialog(mContext);
            mHeightChoiceLayout.setSelectedListener(selectedListener);
            // Height and weight start at the same values as the text set in initData; the life
            // style and sport frequency pickers set no starting item.
            mHeightChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.HEIGHT));
            mHeightChoiceLayout.setTitleName(R.string.account_height);
            mHeightChoiceLayout.setCurrentItem("160");
        }
        showMenuDialog(mHeightChoiceLayout);
    }

    protected void showLifeStyleChoiceDialog() {
        if (mLifeStyleChoiceLayout == null) {
            mLifeStyleChoiceLayout = new SingleChoiceDialog(mContext);
            mLifeStyleChoiceLayout.setSelectedListener(selectedListener);
            mLifeStyleChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.LIFE_STYLE));
            mLifeStyleChoiceLayout.setTitleName(R.string.account_life_style);
        }
        showMenuDialog(mLifeStyleChoiceLayout);
    }

    protected void showSportFrequencyChoiceDialog() {
        if (mSportFrequencyChoiceLayout == null) {
            mSportFrequencyChoiceLayout = new SingleChoiceDialog(mContext);
            mSportFrequencyChoiceLayout.setSelectedListener(selectedListener);
            mSportFrequencyChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.SPORT_FREQUENCY));
            mSportFrequencyChoiceLayout.setTitleName(R.string.account_sport_frequency);
        }
        showMenuDialog(mSportFrequencyChoiceLayout);
    }

    protected void showWeightChoiceDialog(){
        if (mWeightChoiceLayout == null) {
            mWeightChoiceLayout = new SingleChoiceDialog(mContext);
            mWeightChoiceLayout.setSelectedListener(selectedListener);
            mWeightChoiceLayout.setViewAdapter(new WheelPickerAdapter(mContext, PickerType.WEIGHT));
            mWeightChoiceLayout.setTitleName(R.string.account_weight);
            mWeightChoiceLayout.setCurrentItem("60");
        }
        showMenuDialog(mWeightChoiceLayout);
    }

    protected void switchToNickNameInputPage() {
        Bundle bundle = new Bundle();
        bundle.putString("input_title", getString(R.string.account_nick_name));
        // The current nickname is sent as the initial input text, and the edited value comes back
        // under the same key.
        bundle.putString("input_content",getTextViewValue(mNicknameTv));
        bundle.putString("input_hint", getString(R.string.user_register_nick_name_hint));
        activitySwitchForResultWithBundle( SinglePropertyInputActivity.class, CODE_NICKNAME_INPUT, bundle);
    }

    public void updateUserAvatar() {
		/* 上传用户头像 */
        String userId = user.getUserId();
        // Uploads whatever the avatar view holds, either the cropped picture from onPicCut or the
        // view's existing drawable; its result arrives in the listener as request 207.
        Drawable drawable = mAvatarImageView.getDrawable();
        RegisterApi.uploadPhoto(mContext, userId, drawable, this.listener);
    }

    /**
     * 编辑个人信息
     */
    public void updateUserInfo() {
        String nickname = getTextViewValue(mNicknameTv);
        // An empty nickname only shows a notice; no fields are copied and no request is sent.
        if (TextUtils.isEmpty(nickname)) {
            showUnderTitleErrorNotice(R.string.user_register_nick_name_empty);
        }else {
            String gender = getInternationalGender();
            String occupation = getTextViewValue(mOccupationTv);
            String birthday = getTextViewValue(mBirthdayTv);
            String height = getTextViewValue(mHeightTv);
            String weight = getTextViewValue(mWeightTv);
            String lifeStyleValues = getTextViewValue(mLifeStyleTv);
            String sportFrequencyValues = getTextViewValue(mSportFrequencyTv) ;
            // The request carries 1-based codes: the picker's 0-based current item plus one, so
            // index 2 is sent as 3, while 1 is used when the picker was never opened.
            int lifeStyleChoice = 1;
            if (mLifeStyleChoiceLayout != null) {
                lifeStyleChoice = mLifeStyleChoiceLayout.getCurrentItem() + 1;
            }
            int sportFrequencyChoice = 1;
            if (mSportFrequencyChoiceLayout != null) {
                sportFrequencyChoice = mSportFrequencyChoiceLayout.getCurrentItem() + 1;
            }
            user.setNickname(nickname);
            user.setGender(gender);
            user.setOccupation(occupation);
            user.setBirthday(birthday);
            // Height must be an integer string and weight a decimal string, or these conversions
            // throw; the default texts "160" and "60" both parse.
            user.setHeight(Integer.valueOf(height));
            user.setWeight(Float.valueOf(weight));
            user.setLifeStyle(lifeStyleValues);
            user.setSportFrequency(sportFrequencyValues);

            // The email flow edits the existing user by id, while the mobile flow sends the
            // account name instead; both report to the shared listener, whose success path leads
            // to the avatar upload.
            if (registerType == RegisterAccountInputFragment.PROCESS_EMAIL) {
                RegisterApi.editUser(mContext, user.getUserId(), nickname, gender, birthday, height,weight, occupationId, lifeStyleChoice, sportFrequencyChoice, this.listener);
            } else if (registerType == RegisterAccountInputFragment.PROCESS_MOBILE) {
                RegisterApi.registerMobileUser(mContext, user.getAccount(), nickname, gender, birthday, height, weight,occupationId, lifeStyleChoice, sportFrequencyChoice, this.listener);
            }
        }
    }

}
