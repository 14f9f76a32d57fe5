/*
 * Shows the signed-in user's profile as rows of text and lets each row be edited through a picker
 * dialog, a separate input activity or, for the avatar, a camera or album crop. Each confirmed
 * choice is first written into its TextView; updateUserInfo then reads every row back, parses
 * height and weight, builds tempUser and sends the whole profile in one editUser request. One
 * RequestCallback serves both that request and the avatar upload, telling them apart by request
 * code, and after a rejected edit it redraws the rows from t9User. t9User gets a new avatar URL
 * when an upload succeeds, and its other fields change only when the screen is left through
 * onBackPressed.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import t9.library.T9User;
import t9.library.net.image.ImageLoader;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.ConvertUtils;
import t9.wristband.R;
import t9.wristband.request.RegisterApi;
import t9.wristband.support.AvatarPicker;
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

public class SetAccountInfoActivity extends T9Activity
{
    /**
     * Request code for OccupationChoiceActivity, whose result carries both the occupation label
     * and a 1-based id. It differs from 256, 257 and 258, which onActivityResult passes to the
     * avatar picker.
     */
    public static final int CODE_OCCUPATION_CHOICE = 10003;

    /**
     * Request code for the nickname input page; the edited text comes back under
     * SinglePropertyInputActivity.INPUT_CONTENT.
     */
    public static final int CODE_NICKNAME_INPUT = 10004;

    private T9TitleBarLayout mTitleBarLayout;

    RelativeLayout mAvatarLayout;

    RelativeLayout mNicknameLayout;

    ImageViewCircle mAvatarImageView;

    RelativeLayout mGenderLayout;

    RelativeLayout mOccupationLayout;

    RelativeLayout mBirthdayLayout;

    RelativeLayout mHeightLayout;

    RelativeLayout mWeightLayout;

    RelativeLayout mLifeStyleLayout;

    RelativeLayout mSportFrequencyLayout;

    GenderChoiceDialog mGenderChoiceLayout;

    BirthdayChoiceView mDateChoiceLayout;

    SingleChoiceDialog mHeightChoiceLayout;

    SingleChoiceDialog mWeightChoiceLayout;

    SingleChoiceDialog mLifeStyleChoiceLayout;

    SingleChoiceDialog mSportFrequencyChoiceLayout;

    /**
     * Profile from getCurrentUser. It supplies the first row values and picker defaults, and the
     * rows are redrawn from it after a rejected edit.
     */
    T9User t9User;

    private TextView mNicknameTv;

    TextView mGenderTv;

    private TextView mOccupationTv;

    TextView mBirthdayTv;

    TextView mHeightTv;

    TextView mWeightTv;

    TextView mLifeStyleTv;

    TextView mSportFrequencyTv;

    /**
     * Created in initData with captureCallBack, which turns a finished photo or album pick into a
     * crop and uploads the cropped bitmap.
     */
    AvatarPicker mediaCapture;

    private MenuDialog mAvatarDialog;

    /**
     * Holds the values from the last submitted edit. It is shown on success and copied into t9User
     * when leaving the screen; a rejected edit clears it.
     */
    T9User tempUser;

    /**
     * 1-based position in R.array.account_occupation, sent with every edit. It stays 1 when the
     * stored occupation matches no entry.
     */
    private int occupationId = 1;

    @Override
    protected int setNoticeLayoutId()
    {
        return R.id.set_account_info;
    }

    @Override
    protected int setContentView()
    {
        return R.layout.activity_set_account_info;
    }

    @Override
    protected void initUI()
    {
        mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.account_title_bar);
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

        mAvatarLayout.setOnClickListener(clickListener);
        mNicknameLayout.setOnClickListener(clickListener);
        mGenderLayout.setOnClickListener(clickListener);
        mOccupationLayout.setOnClickListener(clickListener);
        mBirthdayLayout.setOnClickListener(clickListener);
        mHeightLayout.setOnClickListener(clickListener);
        mWeightLayout.setOnClickListener(clickListener);
        mLifeStyleLayout.setOnClickListener(clickListener);
        mSportFrequencyLayout.setOnClickListener(clickListener);

        mAvatarImageView = (ImageViewCircle) findViewById(R.id.account_avatar_imageview);
        mNicknameTv = (TextView) findViewById(R.id.account_nickname_tv);
        mGenderTv = (TextView) findViewById(R.id.account_gender_tv);
        mOccupationTv = (TextView) findViewById(R.id.account_occupation_tv);
        mBirthdayTv = (TextView) findViewById(R.id.account_birthday_tv);
        mHeightTv = (TextView) findViewById(R.id.account_height_tv);
        mWeightTv = (TextView) findViewById(R.id.account_weight_tv);
        mLifeStyleTv = (TextView) findViewById(R.id.account_life_style_tv);
        mSportFrequencyTv = (TextView) findViewById(R.id.account_sport_frequency_tv);

        // Assigned here because initData, the dialog builders and the listeners all read t9User.
        t9User = getCurrentUser();

    }

    DualButtonListener titleBarListener = new DualButtonListener()
    {

        @Override
        public void onRightClicked(int btnType, View view)
        {
            // nothing to do
        }

        @Override
        public void onLeftClicked(int btnType, View view)
        {
            // Goes through onBackPressed, so the title-bar back button also copies tempUser into
            // t9User.
            onBackPressed();
        }
    };

    @Override
    protected void initData()
    {
        mediaCapture = new AvatarPicker(this, captureCallBack);
        String[] occupations = getResources().getStringArray(R.array.account_occupation);
        // Recovers the id from the stored label. For example, a match at index 2 gives
        // occupationId 3.
        for (int i = 0; i < occupations.length; i++)
        {
            if (occupations[i].equals(t9User.getOccupation()))
            {
                occupationId = i + 1;
                break;
            }
        }
        // These two dialogs are built up front, unlike the others, because updateUserInfo calls
        // indexOfValue on both of them for every edit, whichever row changed.
        initLifeStyleChoiceDialog();
        initSportFrequencyChoiceDialog();
        // Fills every row from the stored profile before any edit is made.
        setTextPropertyValue(t9User);
    }

    protected void initLifeStyleChoiceDialog()
    {
        mLifeStyleChoiceLayout = new SingleChoiceDialog(this);
        mLifeStyleChoiceLayout.setSelectedListener(selectedListener);
        mLifeStyleChoiceLayout.setViewAdapter(new WheelPickerAdapter(this, PickerType.LIFE_STYLE));
        mLifeStyleChoiceLayout.setTitleName(R.string.account_life_style);
        mLifeStyleChoiceLayout.setCurrentItem(t9User.getLifeStyle());
    }

    protected void initSportFrequencyChoiceDialog()
    {
        mSportFrequencyChoiceLayout = new SingleChoiceDialog(this);
        mSportFrequencyChoiceLayout.setSelectedListener(selectedListener);
        mSportFrequencyChoiceLayout.setViewAdapter(new WheelPickerAdapter(this, PickerType.SPORT_FREQUENCY));
        mSportFrequencyChoiceLayout.setTitleName(R.string.account_sport_frequency);
        mSportFrequencyChoiceLayout.setCurrentItem(t9User.getSportFrequency());
    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Rows are told apart by comparing the clicked view with each layout field. A click
            // that matches none of them does nothing.
            if (v.equals(mAvatarLayout))
            {
                showAvatarChoiceDialog();
            }
            else if (v.equals(mNicknameLayout))
            {
                switchToNickNameInputPage();
            }
            else if (v.equals(mGenderLayout))
            {
                showGenderChoiceDialog();
            }
            else if (v.equals(mOccupationLayout))
            {
                // The chosen occupation arrives in onActivityResult under CODE_OCCUPATION_CHOICE.
                activitySwitchForResult(OccupationChoiceActivity.class, CODE_OCCUPATION_CHOICE);
            }
            else if (v.equals(mBirthdayLayout))
            {
                showBirthdayChoiceDialog();
            }
            else if (v.equals(mHeightLayout))
            {
                showHeightChoiceDialog();
            }
            else if (v.equals(mWeightLayout))
            {
                showWeightChoiceDialog();
            }
            else if (v.equals(mLifeStyleLayout))
            {
                // Life style and sport frequency dialogs already exist from initData, so they are
                // shown without a null check.
                showMenuDialog(mLifeStyleChoiceLayout);
            }
            else if (v.equals(mSportFrequencyLayout))
            {
                showMenuDialog(mSportFrequencyChoiceLayout);
            }
        }
    };

    DeviceSelectionListener avatarCallBack = new DeviceSelectionListener()
    {

        @Override
        public void onSelection(MenuDialog dialog, final View view, final int position, CharSequence item)
        {
            // Position follows the order of R.array.account_avatar: 0 takes a photo and 1 picks
            // from the album. Any other position is ignored.
            if (position == 0)
            {
                mediaCapture.takePhoto();
            }
            else if (position == 1)
            {
                mediaCapture.pickFromAlbum();
            }
        }
    };

    PictureCallbackAdapter captureCallBack = new PictureCallbackAdapter()
    {
        @Override
        public void onPicComplete(String picturePath)
        {
            // A camera photo goes to cropping by file path under request code 256.
            mediaCapture.startCrop(picturePath, 256);
        }

        @Override
        public void onPicCut(Bitmap cuttedBitmap)
        {
            // The cropped bitmap is shown at once and then read back from the view as a Drawable
            // for the upload. If the upload is rejected, the 207 branch reloads the previous
            // avatar from t9User's URL.
            mAvatarImageView.setImageBitmap(cuttedBitmap);

            String userId = t9User.getUserId();
            Drawable drawable = mAvatarImageView.getDrawable();
            RegisterApi.uploadPhoto(mContext, userId, drawable, listener);
        };

        @Override
        public void onAlbumComplete(Uri imageUri)
        {
            // An album image goes to cropping by its URI string under request code 257.
            mediaCapture.startCrop(imageUri.toString(), 257);
        }

    };

    protected void showAvatarChoiceDialog()
    {
        // The menu is built on first use and reused afterwards. The builder's show() both displays
        // the menu and returns it.
        if (mAvatarDialog == null)
        {
            mAvatarDialog = new MenuDialogBuilder(this).items(R.array.account_avatar).itemsCallback(avatarCallBack).show();
        }
        else
        {
            mAvatarDialog.show();
        }
    }

    protected void showBirthdayChoiceDialog()
    {
        // Like the gender, height and weight pickers, this dialog is built once and reused, so its
        // default comes from t9User only when it is first opened.
        if (mDateChoiceLayout == null)
        {
            mDateChoiceLayout = new BirthdayChoiceView(this);
            mDateChoiceLayout.setSelectedListener(selectedListener);
            // Splits a stored birthday such as 1990-05-12 into three parts for the wheels;
            // onSelected joins them back with dashes.
            String[] defaultValue = t9User.getBirthday().split("-");
            mDateChoiceLayout.setCurrentItem(defaultValue);
        }
        showMenuDialog(mDateChoiceLayout);
    }

    protected void showGenderChoiceDialog()
    {
        if (mGenderChoiceLayout == null)
        {
            mGenderChoiceLayout = new GenderChoiceDialog(this);
            mGenderChoiceLayout.setSelectedListener(selectedListener);
            mGenderChoiceLayout.setCurrentItem(t9User.getGender());
        }
        showMenuDialog(mGenderChoiceLayout);
    }

    protected void showHeightChoiceDialog()
    {
        if (mHeightChoiceLayout == null)
        {
            mHeightChoiceLayout = new SingleChoiceDialog(this);
            mHeightChoiceLayout.setSelectedListener(selectedListener);
            mHeightChoiceLayout.setViewAdapter(new WheelPickerAdapter(this, PickerType.HEIGHT));
            mHeightChoiceLayout.setTitleName(R.string.account_height);
            // The stored height becomes the wheel's default as text, for example 170 becomes
            // "170".
            String defaultValue = String.valueOf(t9User.getHeight());
            mHeightChoiceLayout.setCurrentItem(defaultValue);
        }
        showMenuDialog(mHeightChoiceLayout);
    }

    protected void showWeightChoiceDialog()
    {
        if (mWeightChoiceLayout == null)
        {
            mWeightChoiceLayout = new SingleChoiceDialog(this);
            mWeightChoiceLayout.setSelectedListener(selectedListener);
            mWeightChoiceLayout.setViewAdapter(new WheelPickerAdapter(this, PickerType.WEIGHT));
            mWeightChoiceLayout.setTitleName(R.string.account_weight);
            String defaultValue = ConvertUtils.formatWithPattern(Float.valueOf(t9User.getWeight()), "#");
            mWeightChoiceLayout.setCurrentItem(defaultValue);
        }
        showMenuDialog(mWeightChoiceLayout);
    }

    protected void switchToNickNameInputPage()
    {
        Bundle bundle = new Bundle();
        bundle.putString(SinglePropertyInputActivity.INPUT_TITLE, getString(R.string.account_nick_name));
        // The current nickname is passed as the page's starting text. The edited value comes back
        // under the same key in onActivityResult.
        bundle.putString(SinglePropertyInputActivity.INPUT_CONTENT, getTextViewValue(mNicknameTv));
        bundle.putString(SinglePropertyInputActivity.INPUT_HINT, getString(R.string.user_register_nick_name_hint));
        activitySwitchForResultWithBundle(SinglePropertyInputActivity.class, CODE_NICKNAME_INPUT, bundle);
    }

    SelectionListener selectedListener = new SelectionListener()
    {
        @Override
        public void onSelected(View callFrom, String... properties)
        {
            // The picker closes before anything else, even when callFrom matches no row.
            dismissMenuDialog();
            // Pickers not yet opened are still null, and comparing with them is simply false, so
            // no extra checks are needed.
            if (callFrom.equals(mGenderChoiceLayout))
            {
                mGenderTv.setText(properties[0]);
            }
            else if (callFrom.equals(mDateChoiceLayout))
            {
                // Rebuilds the date from three parts, for example 1990, 05 and 12 give 1990-05-12,
                // the same form showBirthdayChoiceDialog splits.
                StringBuilder birthday = new StringBuilder(properties[0]);
                birthday.append("-").append(properties[1]).append("-").append(properties[2]);
                mBirthdayTv.setText(birthday.toString());
            }
            else if (callFrom.equals(mHeightChoiceLayout))
            {
                mHeightTv.setText(properties[0]);
            }
            else if (callFrom.equals(mWeightChoiceLayout))
            {
                mWeightTv.setText(properties[0]);
            }
            else if (callFrom.equals(mLifeStyleChoiceLayout))
            {
                mLifeStyleTv.setText(properties[0]);
            }
            else if (callFrom.equals(mSportFrequencyChoiceLayout))
            {
                mSportFrequencyTv.setText(properties[0]);
            }
            // Every selection sends the whole profile read from all rows, not only the field that
            // changed.
            updateUserInfo();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the rows as they were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Codes 256, 257 and 258 are passed unchanged to the avatar picker's own callback.
                case 256:
                    mediaCapture.callback.onActivityResult(requestCode, data);
                    break;
                case 257:
                    mediaCapture.callback.onActivityResult(requestCode, data);
                    break;
                case 258:
                    mediaCapture.callback.onActivityResult(requestCode, data);
                    break;
                case CODE_OCCUPATION_CHOICE:
                    String occupation = data.getStringExtra("account_occupation");
                    // Falls back to id 1 when the extra is missing, the same as the field's first
                    // value.
                    occupationId = data.getIntExtra("account_occupation_id", 1);
                    mOccupationTv.setText(occupation);
                    updateUserInfo();
                    break;
                case CODE_NICKNAME_INPUT:
                    String nickName = data.getStringExtra(SinglePropertyInputActivity.INPUT_CONTENT);
                    mNicknameTv.setText(nickName);
                    updateUserInfo();
                    break;
            }
        }
    }

    // Maps the English gender labels to the Chinese ones.
    public String getInternationalGender()
    {
        // Any label other than Male or Female is returned unchanged.
        String gender = getTextViewValue(mGenderTv);
        if (gender.equals("Male"))
        {
            gender = "男";
        }
        else if (gender.equals("Female"))
        {
            gender = "女";
        }
        return gender;
    }

    public void updateUserInfo()
    {
        // Values come from the TextViews, not from t9User, so a row that was never edited still
        // sends what it shows.
        String nickName = getTextViewValue(mNicknameTv);
        String gender = getInternationalGender();
        String occupation = getTextViewValue(mOccupationTv);
        String birthday = getTextViewValue(mBirthdayTv);
        String height = getTextViewValue(mHeightTv);
        String weight = getTextViewValue(mWeightTv);
        String lifeStyle = getTextViewValue(mLifeStyleTv);
        String sportFrequency = getTextViewValue(mSportFrequencyTv);

        // A new tempUser replaces the previous one before the request goes out. Its avatar URL is
        // copied from t9User because this request does not carry the avatar.
        tempUser = new T9User();
        tempUser.setAvatarUrl(t9User.getAvatarUrl());
        tempUser.setNickname(nickName);
        tempUser.setGender(gender);
        tempUser.setOccupation(occupation);
        tempUser.setBirthday(birthday);
        // Integer.valueOf throws NumberFormatException on text such as "170.5" or an empty row,
        // and Float.valueOf throws it on text that is not a number.
        tempUser.setHeight(Integer.valueOf(height));
        tempUser.setWeight(Float.valueOf(weight));
        tempUser.setLifeStyle(lifeStyle);
        tempUser.setSportFrequency(sportFrequency);

        // Labels become 1-based ids from their position in the picker's values, so the first entry
        // gives 1.
        int lifeStyleId = mLifeStyleChoiceLayout.indexOfValue(lifeStyle) + 1;
        int sportFrequencyId = mSportFrequencyChoiceLayout.indexOfValue(sportFrequency) + 1;

        // Gender is sent in its mapped form, and occupation as occupationId rather than its label.
        // Height and weight are sent as the row text.
        RegisterApi.editUser(mContext, t9User.getUserId(), nickName, gender, birthday, height, weight, occupationId,
                lifeStyleId, sportFrequencyId, listener);
    }

    RequestCallback<ObjectHolder> listener = new RequestCallback<ObjectHolder>()
    {
        @Override
        public void onRequestFail(int requestCode, String errorMessage)
        {
            // Only codes 301 and 302 show a failure notice. Any other failure code leaves the
            // screen unchanged.
            switch (requestCode)
            {
                case 301:
                case 302:
                    showUnderTitleErrorNotice(R.string.account_update_failed);
                    break;
            }
        }

        @Override
        public void onNetworkUnvaliable()
        {
            // Shown for any request that cannot reach the network, whether an edit or an avatar
            // upload.
            showUnderTitleErrorNotice(R.string.network_unvaliable);
        }

        @Override
        public void onRequestSuccess(int requestCode, ObjectHolder holder)
        {
            // 206 results redraw the rows from tempUser or t9User. 207 results carry the new
            // avatar URL as holder data.
            if (requestCode == 206)
            {
                if (holder.isEnabled())
                {
                    showUnderTitleNormalNotice(R.string.account_update_successed);
                    // On success the submitted values stay on screen. On a rejected edit the views
                    // fall back to t9User, which is only updated when leaving the screen, and the
                    // rejected values are dropped so leaving does not copy them.
                    setTextPropertyValue(tempUser);
                }
                else
                {
                    showUnderTitleErrorNotice(R.string.account_update_failed);
                    setTextPropertyValue(t9User);
                    tempUser = null;
                }
            }
            else if (requestCode == 207)
            {
                if (holder.isEnabled())
                {
                    showUnderTitleNormalNotice(R.string.account_update_successed);
                    // Only a successful upload replaces t9User's avatar URL, so it always holds
                    // the last accepted image.
                    String url = (String) holder.getData();
                    t9User.setAvatarUrl(url);
                }
                else
                {
                    showUnderTitleErrorNotice(R.string.account_update_failed);
                }
                // Runs on both outcomes. After a rejection, this replaces the cropped bitmap set
                // by onPicCut with the previous avatar.
                ImageLoader.displayImage(t9User.getAvatarUrl(), mAvatarImageView);
            }
        }
    };

    /**
     * Writes every row from user. Height and weight become text through String.valueOf, and
     * updateUserInfo later parses that text back.
     */
    public void setTextPropertyValue(T9User user)
    {
        mNicknameTv.setText(user.getNickname());
        mGenderTv.setText(user.getGender());
        mOccupationTv.setText(user.getOccupation());
        mBirthdayTv.setText(user.getBirthday());
        mHeightTv.setText(String.valueOf(user.getHeight()));
        mWeightTv.setText(String.valueOf(user.getWeight()));
        mLifeStyleTv.setText(user.getLifeStyle());
        mSportFrequencyTv.setText(user.getSportFrequency());
    }

    @Override
    public void onBackPressed()
    {
        // tempUser is null until the first submission and after a rejected one. Otherwise the last
        // values the server accepted are copied in.
        if (tempUser != null)
        {
            t9User.setNickname(tempUser.getNickname());
            t9User.setGender(tempUser.getGender());
            t9User.setOccupation(tempUser.getOccupation());
            t9User.setBirthday(tempUser.getBirthday());
            t9User.setHeight(tempUser.getHeight());
            t9User.setWeight(tempUser.getWeight());
            t9User.setLifeStyle(tempUser.getLifeStyle());
            t9User.setSportFrequency(tempUser.getSportFrequency());
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the avatar from t9User's URL each time the screen resumes.
        ImageLoader.displayImage(t9User.getAvatarUrl(), mAvatarImageView);
    }
}
