/*
 * Login screen that signs a user in either with the account and password typed in or through
 * WeChat authorization, and opens the main screen on success. Button clicks and a broadcast
 * receiver start the two flows, and both end in userListener, which tells the server replies apart
 * by request type: 1 for the account login and 9 for the WeChat user lookup. The WeChat path runs
 * through wechatCallBack: an auth code arrives by broadcast and is exchanged over HTTP for user
 * info. That user is kept in wechatUser, and its openId is then looked up on the server. Each
 * resume also checks Bluetooth state and BLE support and shows dialogs for what is missing.
 */
package t9.wristband.ui.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import t9.library.T9User;
import t9.library.connect.BluetoothScanner;
import t9.library.net.http.HttpClient;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;
import t9.library.util.PreferenceUtils;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.support.WeChatLoginHelper;
import t9.wristband.request.LoginApi;
import t9.wristband.ui.callback.SocialCallbacks;
import t9.wristband.ui.callback.WeChatUserInfoHandler;
import t9.wristband.ui.receiver.WechatAuthReceiver;
import t9.wristband.ui.view.T9CircleButton;
import t9.wristband.ui.view.T9EditText;
import t9.wristband.ui.widget.dialog.ConfirmDialogListener;
import t9.wristband.ui.widget.dialog.MenuDialog;
import t9.wristband.ui.widget.dialog.MenuDialogBuilder;

/**
 * 用户登录页
 */
public class UserLoginActivity extends T9Activity implements View.OnClickListener {
	
	private T9EditText		mLoginNameEt;

	/**
	 * Read again when a login succeeds, so the password typed into this field, not one from the
	 * server, is what gets stored with the user.
	 */
	T9EditText				mPassWordEt;

	private TextView		mPwdForgotTv;

	private TextView		mRegisterLinkTv;

	private Button			mSubmitBtn;

	private T9CircleButton	mBaiduLoginBtn;

	private T9CircleButton	mWechatLoginBtn;

	private T9CircleButton	mJdLoginBtn;

	private WeChatLoginHelper	wechatWapper;

	private WechatAuthReceiver wechatReceiver;

	/**
	 * WeChat profile, set in onUserInfoSuccessed before the server lookup starts; the type 9
	 * branch of userListener copies from it when the account is not yet bound.
	 */
	T9User wechatUser;

	/**
	 * Shared by both server requests; requestType tells which reply arrived.
	 */
	RequestCallback	userListener	= new RequestCallback() {
		
		@Override
		public void onNetworkUnvaliable() {
			showUnderTitleErrorNotice(R.string.network_unvaliable);
		}
		
		@Override
		public void onRequestFail(int requestType, String failReason) {
			dismissProgressDialog();
			// 网络异常
			showUnderTitleErrorNotice(R.string.request_failed);
		}
		
		@Override
		public void onRequestStart(int requestType) {
			showProgressDialog(R.string.user_login_ing);
		}
		
		@Override
		public void onRequestSuccess(int requestType, Object value) {
			// Casts and forwards to the overload below, so each success reply must carry an
			// ObjectHolder whose data is a T9User.
			onRequestSuccess(requestType, (ObjectHolder) value);
		}
		
		public void onRequestSuccess(int requestType, ObjectHolder objectHolder) {
			dismissProgressDialog();

			T9User user = (T9User) objectHolder.getData();
			// Type 1 is the account login sent by doNormalUserLogin.
			if (requestType == 1) {
				if (objectHolder.isEnabled()) {
					// 保存登录成功后的用户信息到全局变量
					showUnderTitleNormalNotice(R.string.user_login_successed);
					// The typed password is set on the user before saving, and the same value goes
					// to preferences so initUI can fill both fields next time.
					user.setPassword(getTextViewValue(mPassWordEt));
					SessionManager.getInstance().saveUser(user);

					// 记住登录账号和密码
					PreferenceUtils.putString("login_name", user.getLoginName());
					PreferenceUtils.putString("login_pwd", user.getPassword());

					// 进入首页
					activitySwitch(MainActivity.class);
					// finish takes this screen off the stack so back from the main screen does not
					// return here; the transition override follows it to replace the default
					// animation.
					finish();
					overridePendingTransition(R.anim.slide_zoom_in, R.anim.slide_zoom_out);
				} else {
					// A reply that is not enabled shows the server's text and stays on this
					// screen.
					showUnderTitleErrorNotice(objectHolder.getText());
				}
			} else if (requestType == 9) {

				// 已绑定微信账号
				if (objectHolder.isEnabled() && !TextUtils.isEmpty(user.getNickName())) {
					SessionManager.getInstance().saveUser(user);

					// 进入首页
					activitySwitch(MainActivity.class);
					finish();
					overridePendingTransition(R.anim.slide_zoom_in, R.anim.slide_zoom_out);
				} else {
					// 存储微信用户信息
					user.setOpenId(wechatUser.getOpenId());
					user.setNickName(wechatUser.getNickName());
					user.setAvatar(wechatUser.getAvatar());
					user.setGender(wechatUser.getGender());

					// 转而进入用户信息获取活动
					Bundle bundle = new Bundle();
					bundle.putParcelable("login_user", user);
					bundle.putInt("user_set_type", UserInfoSetUpActiivty.TYPE_WECHAT);
					// Unlike the bound branch this does not finish, so the login screen stays
					// underneath the setup screen.
					activitySwitchWithBundle(UserInfoSetUpActiivty.class, bundle);
				}
			}
		}
	};

	SocialCallbacks wechatCallBack = new SocialCallbacks() {

		
		@Override
		public void onAuthFailed(String failReason) {
			showUnderTitleErrorNotice(failReason);
		}
		
		@Override
		public void onAuthSuccessed(String code) {
			// Exchanges the auth code for an access token using the authorization_code grant.
			RequestParams params = new RequestParams();
			params.put("appid", "YOUR_WECHAT_APP_ID");
			params.put("secret", "YOUR_WECHAT_APP_SECRET");
			params.put("code", code);
			params.put("grant_type", "authorization_code");
			// The handler is given this callback, so its result comes back to onUserInfoSuccessed
			// or onUserInfoFailed; 11 is the request type passed to it.
			WeChatUserInfoHandler handler = new WeChatUserInfoHandler(UserLoginActivity.this, 11,
					this);
			HttpClient.request(mContext, getString(R.string.wechat_api_url) + "/sns/oauth2/access_token", params, handler);

			// Shown after the request is queued and dismissed in either user-info callback.
			showProgressDialog(R.string.user_login_wechat_get_info);
		}
		
		@Override
		public void onUserInfoFailed(String failReason) {
			dismissProgressDialog();
			showUnderTitleErrorNotice(R.string.user_login_wechat_get_info_failed);
		}
		
		@Override
		public void onUserInfoSuccessed(T9User user) {
			dismissProgressDialog();
			// Kept for the type 9 branch of userListener, which reads it when the account is
			// unbound.
			wechatUser = user;

			// 从服务器端获取当前的用户
			LoginApi.getWeiXinUser(mContext, user.getOpenId(), userListener);
		}
	};

	// 蓝牙支持检测
	public void bluetoothSupportCheck() {
		// The two checks run independently, so a device with Bluetooth off and no BLE support gets
		// two dialogs.
		BluetoothScanner scanner = new BluetoothScanner();

		// 蓝牙开启检测
		if (!scanner.isBluetoothEnabled()) {
			new MenuDialogBuilder(this).setCancelable(true).setMessage(R.string.login_bluetooth_diable)
					.setNegativeButton(R.string.login_dialog_cancle).setPositiveButton(R.string.login_dialog_set)
					.setConfirmDialogListener(new ConfirmDialogListener() {
						
						@Override
						public void onNegative(MenuDialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onPositive(MenuDialog dialog) {
							// Dismisses first, then asks the system to turn Bluetooth on; this
							// check runs again when the screen resumes.
							dialog.dismiss();
							// 打开蓝牙
							startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
						}
					}).build().show();
		}

		// 设备是否支持BLE
		if (!scanner.supportsBle(this)) {
			// The notice and the dialog show the same message; the dialog has only a close button.
			showUnderTitleErrorNotice(R.string.login_ble_diable);
			new MenuDialogBuilder(this).setCancelable(true).setMessage(R.string.login_ble_diable)
					.setPositiveButton(R.string.login_dialog_close).setConfirmDialogListener(new ConfirmDialogListener() {
						
						@Override
						public void onPositive(MenuDialog dialog) {
							dialog.dismiss();
						}
					}).build().show();
		}
	}

	// 用户登录
	public void doNormalUserLogin() {
		// 获取输入框的值
		String account = getTextViewValue(mLoginNameEt);
		// Fields are checked in order, so with both empty only the account field shakes and
		// nothing is sent.
		String password = getTextViewValue(mPassWordEt);

		// 验证输入
		if (TextUtils.isEmpty(account)) {
			mLoginNameEt.shake();
		} else if (TextUtils.isEmpty(password)) {
			mPassWordEt.shake();
		} else {
			// 发送登录请求
			LoginApi.userLogin(this, account, password, userListener);
		}
	}
	
	/**
	 * Sets up the WeChat helper and receiver, then tries a login at once with whatever the fields
	 * hold; empty fields only make one shake.
	 */
	@Override
	protected void initData() {
		// 初始化微信助手
		wechatWapper = new WeChatLoginHelper(this);

		// 注册微信回传Receiver
		wechatReceiver = new WechatAuthReceiver(wechatCallBack);
		IntentFilter filter = new IntentFilter();
		// The receiver gets only broadcasts with these two actions.
		filter.addAction("WechatReceiver.AUTH.SUCCESSED");
		filter.addAction("WechatReceiver.AUTH.FAILED");
		// Registered here and unregistered in onDestroy.
		registerReceiver(wechatReceiver, filter);

		// 正常登录处理
		doNormalUserLogin();
	}
	
	@Override
	protected void initUI() {
		mLoginNameEt = (T9EditText) findViewById(R.id.user_login_account_et);
		mPassWordEt = (T9EditText) findViewById(R.id.user_login_pwd_et);

		mPwdForgotTv = (TextView) findViewById(R.id.user_login_pwd_fogot_tv);
		mRegisterLinkTv = (TextView) findViewById(R.id.user_login_register_link_tv);
		mPwdForgotTv.setOnClickListener(this);
		mRegisterLinkTv.setOnClickListener(this);

		mSubmitBtn = (Button) findViewById(R.id.user_login_submit_btn);
		mSubmitBtn.setOnClickListener(this);

		mBaiduLoginBtn = (T9CircleButton) findViewById(R.id.user_login_baidu_cb);
		mWechatLoginBtn = (T9CircleButton) findViewById(R.id.user_login_wechat_cb);
		mJdLoginBtn = (T9CircleButton) findViewById(R.id.user_login_jd_cb);
		mBaiduLoginBtn.setOnClickListener(this);
		mWechatLoginBtn.setOnClickListener(this);
		mJdLoginBtn.setOnClickListener(this);

		// Restores the last successful login written in onRequestSuccess.
		String oldLoginName = PreferenceUtils.getString("login_name");
		String oldLoginPwd = PreferenceUtils.getString("login_pwd");
		if (!TextUtils.isEmpty(oldLoginName)) {
			mLoginNameEt.setText(oldLoginName);
			// Puts the cursor after the restored name.
			mLoginNameEt.setSelection(oldLoginName.length());
		}
		if (!TextUtils.isEmpty(oldLoginPwd)) {
			mPassWordEt.setText(oldLoginPwd);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Clears the activity stack and kills this package's background processes in place of the
		// default back handling, since super is not called.
		ActivityStack.getInstance().clearActivities();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).killBackgroundProcesses( getPackageName());
	}
	
	@Override
	public void onClick(View v) {
		// The mBaiduLoginBtn and mJdLoginBtn branches are empty, so those clicks do nothing.
		if (v.equals(mPwdForgotTv)) {
			activitySwitch(PwdModifyActivity.class);
		}else if (v.equals(mSubmitBtn)) {
			hideSoftInputKeyboard();
			doNormalUserLogin();

		}else if (v.equals(mBaiduLoginBtn)) {

		}else if (v.equals(mWechatLoginBtn)) {
			// 进入微信登录
			wechatWapper.sendLoginRequest();
		}else if (v.equals(mJdLoginBtn)) {

		}else if (v.equals(mRegisterLinkTv)) {
			// 注册账户
			activitySwitch(UserRegisterActivity.class);
		}
	}
	
	@Override
	protected void onDestroy() {

		// 注销Receiver
		if(wechatReceiver!=null){
			// The null check covers a screen destroyed before initData registered the receiver.
			unregisterReceiver(wechatReceiver);
		}
		
		super.onDestroy();
	}
	
	
	@Override
	protected void onResume() {
		// Runs on every resume, not only at creation, so a change made in system settings is
		// caught on return.
		super.onResume();
		
		// 蓝牙检测
		bluetoothSupportCheck();
	}
	
	@Override
	protected int setContentView() {
		return R.layout.activity_user_login;
	}
	
	@Override
	protected int setNoticeLayoutId() {
		return R.id.user_login;
	}
}
