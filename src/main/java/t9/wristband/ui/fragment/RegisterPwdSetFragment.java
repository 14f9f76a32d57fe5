/*
 * Second registration step: it collects and confirms a password, then registers through
 * RegisterApi using the values the account step put into the arguments Bundle. register_type, read
 * in initData, chooses between mobile registration (number plus code) and email registration. On
 * success the shared listener passes the returned id and the password to processListener.onNext.
 * Previous pops the back stack and calls onPrevious.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import t9.library.net.request.RequestListener;
import t9.library.net.request.model.RequestResult;
import t9.wristband.R;
import t9.wristband.request.RegisterApi;
import t9.wristband.ui.view.T9EditText;

public class RegisterPwdSetFragment extends RegisterBaseFragment implements View.OnClickListener {
	private T9EditText mPasswordEt, mPasswordConformEt;
	private Button mPreviousBtn, mNextBtn;
	private int type;

	/**
	 * Checks run in order and report only the first problem: an empty password shakes, a password
	 * of five characters gets the too-short notice, an empty confirmation shakes, and a mismatch
	 * gets the notice that the passwords differ. The method returns true only when every check
	 * passes.
	 */
	public boolean checkPassword() {
		String pwd = getTextViewValue(mPasswordEt);
		String pwdConform = getTextViewValue(mPasswordConformEt);

		if (TextUtils.isEmpty(pwd)) {
			mPasswordEt.shake();
		}

		else if (pwd.length() < 6) {
			showUnderTitleErrorNotice(R.string.user_register_pwd_too_short);
		}

		else if (TextUtils.isEmpty(pwdConform)) {
			mPasswordConformEt.shake();
		}

		else if (!pwd.equals(pwdConform)) {
			showUnderTitleErrorNotice(R.string.user_register_pwd_different);
		}

		else {
			return true;
		}

		return false;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.register_pwd_set;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_register_pwd_set;
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {
		mPasswordEt = (T9EditText) rootView.findViewById(R.id.register_pwd_et);
		mPasswordConformEt = (T9EditText) rootView.findViewById(R.id.register_pwd_conform_et);

		mPreviousBtn = (Button) rootView.findViewById(R.id.register_pwd_previous_btn);
		mNextBtn = (Button) rootView.findViewById(R.id.register_pwd_next_btn);
		mPreviousBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The fragment must be created with arguments, or getArguments returns null and this call
		// throws.
		type = getArguments().getInt("register_type");
	}

	@Override
	public void onClick(View v) {
		hideSoftInputKeyboard();

		if (v.equals(mPreviousBtn)) {
			// previous
			getSupportFragmentManager().popBackStack();
			processListener.onPrevious(this);
		}

		else if (v.equals(mNextBtn)) {
			if (checkPassword()) {
				// A type that matches neither constant makes Next do nothing, even after the
				// password checks pass.
				if (type == RegisterAccountInputFragment.PROCESS_MOBILE) {
					doMobileRegister();
				}

				else if (type == RegisterAccountInputFragment.PROCESS_EMAIL) {
					doEmailRegister();
				}
			}
		}
	}

	/**
	 * The code entered on the account step is sent to the server only here, together with the
	 * password.
	 */
	public void doMobileRegister() {
		Bundle bundle = getArguments();

		String mobile = bundle.getString("register_mobile");
		String code = bundle.getString("register_code");
		String pwd = getTextViewValue(mPasswordEt);

		RegisterApi.certifyMobileCode(mContext, mobile, pwd, code, listener);
	}

	public void doEmailRegister() {
		Bundle bundle = getArguments();

		String email = bundle.getString("register_email");
		String pwd = getTextViewValue(mPasswordEt);

		RegisterApi.registerByEmail(mContext, email, pwd, listener);
	}

	RequestListener<RequestResult> listener = new RequestListener<RequestResult>() {

		@Override
		public void onRequestStart(int requestCode) {
			// 正在注册
			showProgressDialog(R.string.user_register_registering);
		}

		@Override
		public void onRequestSuccess(int requestCode, RequestResult holder) {
			dismissProgressDialog();

			if (holder.isSuccess()) {
				// 注册成功
				showUnderTitleNormalNotice(R.string.user_register_successed);

				Bundle bundle = new Bundle();
				// getData is cast to String as the new account id. The password is read again from
				// the field, which still holds the value that passed checkPassword.
				bundle.putString("register_id", (String) holder.getData());
				bundle.putString("register_pwd", getTextViewValue(mPasswordEt));
				processListener.onNext(RegisterPwdSetFragment.this, bundle);
			}

			else {
				showUnderTitleErrorNotice(holder.getMessage());
			}
		}

		@Override
		public void onRequestFail(int requestCode, String msg) {
			// Any failure shows the same generic notice, whatever the requestCode or msg.
			dismissProgressDialog();
			showUnderTitleErrorNotice(R.string.request_failed);
		}

		@Override
		public void onNetworkUnvaliable() {
			showUnderTitleErrorNotice(R.string.network_unvaliable);
		}
	};
}
