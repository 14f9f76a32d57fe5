/*
 * Collects a login name, a code and a new password in one form and drives two login calls through
 * one shared listener, which tells them apart by request code. Both buttons first require a login
 * name, so an empty name shakes that field whichever button was tapped. A reply whose holder
 * reports failure shows the server's message; a failed request or a missing network shows a fixed
 * notice instead.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import t9.library.net.request.RequestListener;
import t9.library.net.request.model.RequestResult;
import t9.wristband.R;
import t9.wristband.request.LoginApi;
import t9.wristband.ui.view.T9EditText;

/**
 * Password reset in PwdModifyActivity: the user enters the login name (email or mobile) and asks
 * for a code (request 102); the code and new password fields then appear and submit resets the
 * password (request 101). On success the host screen closes.
 */
public class PMAccountInputFragment extends T9Fragment implements View.OnClickListener {
	private T9EditText mLoginNameEt, mCodeEt, mNewPwdEt;
	private Button mCodeSendBtn, mSubmitBtn;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_pm_account_input;
	}

	@Override
	protected int setNoticeLayoutId() {
		// The host shows its notices in the container holding this fragment.
		return R.id.pwd_modify_container;
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {
		mLoginNameEt = (T9EditText) rootView.findViewById(R.id.pm_login_name_et);
		mCodeEt = (T9EditText) rootView.findViewById(R.id.pm_code_et);
		mNewPwdEt = (T9EditText) rootView.findViewById(R.id.pm_new_pwd_et);
		mCodeSendBtn = (Button) rootView.findViewById(R.id.pm_code_send_btn);
		mSubmitBtn = (Button) rootView.findViewById(R.id.pm_submit_btn);
		mCodeSendBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideSoftInputKeyboard();
		String loginName = getTextViewValue(mLoginNameEt);
		// Checked before the button: sending a code needs only this field, while submit also tests
		// the code and then the password, so only the first empty field shakes.
		if (TextUtils.isEmpty(loginName)) {
			mLoginNameEt.shake();
		} else if (v.equals(mCodeSendBtn)) {
			LoginApi.sendCode(mContext, loginName, listener);
		} else if (v.equals(mSubmitBtn)) {
			String code = getTextViewValue(mCodeEt);
			String pwd = getTextViewValue(mNewPwdEt);
			if (TextUtils.isEmpty(code)) {
				mCodeEt.shake();
			} else if (TextUtils.isEmpty(pwd)) {
				mNewPwdEt.shake();
			} else {
				LoginApi.resetPwd(mContext, loginName, code, pwd, listener);
			}
		}
	}

	// request codes: 102 send code, 101 reset password
	RequestListener<RequestResult> listener = new RequestListener<RequestResult>() {

		@Override
		public void onRequestStart(int requestCode) {
			// Only the code request gets its own progress text; every other code, 101 included,
			// uses the default dialog.
			if (requestCode == 102) {
				showProgressDialog(R.string.user_register_validate_code_sending);
			} else {
				showProgressDialog();
			}
		}

		@Override
		public void onRequestSuccess(int requestCode, RequestResult holder) {
			dismissProgressDialog();
			// A reply arrived, but holder.isSuccess decides the outcome; a failing holder shows
			// its message whatever the request code.
			if (!holder.isSuccess()) {
				showUnderTitleErrorNotice(holder.getMessage());
			} else if (requestCode == 102) {
				showUnderTitleNormalNotice(R.string.user_register_validate_code_send_successed);
				// Made visible once a code is sent; nothing here hides them again, so a later send
				// leaves them open.
				mCodeEt.setVisibility(View.VISIBLE);
				mNewPwdEt.setVisibility(View.VISIBLE);
				mSubmitBtn.setVisibility(View.VISIBLE);
			} else if (requestCode == 101) {
				showToast(R.string.account_update_successed);
				// Finishing the host closes the whole reset screen, not just this fragment.
				getActivity().finish();
			}
		}

		@Override
		public void onRequestFail(int requestCode, String msg) {
			dismissProgressDialog();
			// The msg passed in is dropped in favour of a fixed notice.
			showUnderTitleErrorNotice(R.string.request_failed);
		}

		@Override
		public void onNetworkUnvaliable() {
			// Without a network onRequestStart is not called, so there is no dialog to dismiss
			// here.
			showUnderTitleErrorNotice(R.string.network_unvaliable);
		}
	};
}
