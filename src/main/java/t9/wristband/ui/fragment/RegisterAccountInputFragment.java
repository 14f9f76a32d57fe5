/*
 * Runs the first registration step, where the user picks mobile or email sign-up and enters a
 * number or address; on the mobile path the user also enters a six-character code that the server
 * sends. The process field records which sub-page is showing. The switchTo methods set it along
 * with the visibility of the inputs and step buttons, and switchToNextPage and
 * switchToPreviousPage branch on it. Every server action first requires the agreement checkbox to
 * be ticked. Replies arrive in the shared listener, which either moves to the code sub-page or
 * passes a Bundle holding register_type and the entered values to processListener.onNext.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import t9.library.net.request.RequestListener;
import t9.library.net.request.model.RequestResult;
import t9.library.util.DataValidator;
import t9.wristband.R;
import t9.wristband.request.RegisterApi;
import t9.wristband.ui.activity.WebViewActivity;
import t9.wristband.ui.view.T9EditText;

public class RegisterAccountInputFragment extends RegisterBaseFragment implements View.OnClickListener {
	private TextView mNavMobileTv, mNavEmailTv;
	private LinearLayout mMobileInputLayout;
	private T9EditText mMobileInputEt, mValidateCodeInputEt;
	T9EditText mEmailInputEt;
	private Button mValidateCodeSendBtn, mPreviousStepBtn, mNextStepBtn;
	private CheckBox mT9ProtocolCb;
	private TextView mT9ProtocolTv;
	/**
	 * PROCESS_MOBILE and PROCESS_EMAIL are public because they are written as register_type into
	 * the Bundle that is passed on, and RegisterPwdSetFragment compares against them;
	 * PROCESS_VALIDATE_CODE is only an internal sub-page of the mobile path.
	 */
	public static final int PROCESS_MOBILE = 0;
	public static final int PROCESS_EMAIL = 2;
	private static final int PROCESS_VALIDATE_CODE = 1;

	/**
	 * Starts on the mobile page, which matches initUI marking the mobile tab as selected.
	 */
	private int process = PROCESS_MOBILE;

	/**
	 * Checks the email locally before asking the server whether it is already registered. An empty
	 * field only shakes the input and a malformed address shows a notice. Only a well-formed
	 * address sends the request, and listener handles its reply as the email check.
	 */
	public void doCheckEmailRepeat() {
		if (isT9ProtocolChecked()) {
			String email = getTextViewValue(mEmailInputEt);

			if (TextUtils.isEmpty(email)) {
				mEmailInputEt.shake();
			}

			else if (!DataValidator.isValidEmail(email)) {
				// 邮箱格式不正确
				showUnderTitleErrorNotice(getString(R.string.user_register_email_incorrect));
			}

			else {
				RegisterApi.checkRegistration(mContext, email, listener);
			}
		}
	}

	/**
	 * Checks the number in the same order as doCheckEmailRepeat. Only a valid number sends the
	 * code request, and a successful reply in listener moves the view to the code sub-page.
	 */
	public void doSendValidateCode() {
		if (isT9ProtocolChecked()) {
			String mobile = getTextViewValue(mMobileInputEt);

			if (TextUtils.isEmpty(mobile)) {
				mMobileInputEt.shake();
			}

			else if (!DataValidator.isValidMobile(mobile)) {
				// 手机号格式不正确
				showUnderTitleErrorNotice(R.string.user_register_mobile_incorrect);
			}

			else {
				RegisterApi.getMobileCertCode(mContext, mobile, listener);
			}
		}
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.register_account_input;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_register_account_input;
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {
		mNavMobileTv = (TextView) rootView.findViewById(R.id.register_nav_phone_tv);
		// The mobile tab starts selected so that onClick ignores taps on it until the email tab
		// has been chosen.
		mNavMobileTv.setSelected(true);
		mNavEmailTv = (TextView) rootView.findViewById(R.id.register_nav_email_tv);

		mNavMobileTv.setOnClickListener(this);
		mNavEmailTv.setOnClickListener(this);

		mMobileInputLayout = (LinearLayout) rootView
				.findViewById(R.id.register_mobile_input_layout);
		mMobileInputEt = (T9EditText) rootView.findViewById(R.id.register_mobile_input_et);
		mValidateCodeInputEt = (T9EditText) rootView
				.findViewById(R.id.register_validate_code_input_et);
		mEmailInputEt = (T9EditText) rootView.findViewById(R.id.register_email_input_et);

		mMobileInputEt.setShakable(false);
		mValidateCodeInputEt.setShakable(false);
		mEmailInputEt.setShakable(false);

		mValidateCodeSendBtn = (Button) rootView.findViewById(R.id.register_validate_code_send_btn);
		mValidateCodeSendBtn.setOnClickListener(this);

		mPreviousStepBtn = (Button) rootView
				.findViewById(R.id.register_account_previous_btn);
		mPreviousStepBtn.setOnClickListener(this);

		mNextStepBtn = (Button) rootView.findViewById(R.id.register_account_next_btn);
		mNextStepBtn.setOnClickListener(this);

		mT9ProtocolCb = (CheckBox) rootView.findViewById(R.id.register_t9_protocol_cb);
		mT9ProtocolTv = (TextView) rootView.findViewById(R.id.register_t9_protocol_tv);
		mT9ProtocolTv.setOnClickListener(this);
	}

	/**
	 * Shows the agreement notice itself when the box is unchecked, so callers simply do nothing
	 * when this returns false.
	 */
	public boolean isT9ProtocolChecked() {
		if (!mT9ProtocolCb.isChecked()) {
			// 请先勾选服务协议
			showUnderTitleErrorNotice(getString(R.string.user_register_protocol_unchecked));
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, including a tap on a tab that is already
		// selected.
		hideSoftInputKeyboard();

		// A tap on the tab that is already selected returns early. Without that check, tapping the
		// mobile tab while the code field is showing would run switchToMobileInputPage and send
		// the user back to the number input.
		if (v.equals(mNavMobileTv)) {
			if (mNavMobileTv.isSelected()) {
				return;
			}

			switchToMobileInputPage();
		}

		else if (v.equals(mNavEmailTv)) {
			if (mNavEmailTv.isSelected()) {
				return;
			}

			switchToEmailInputPage();
		}

		else if (v.equals(mValidateCodeSendBtn)) {
			doSendValidateCode();
		}

		else if (v.equals(mT9ProtocolTv)) {
			// Opens the agreement text in WebViewActivity, passing the page address and title
			// under the web_url and web_title keys.
			Bundle bundle = new Bundle();
			bundle.putString("web_url", "http://www.vendor.example/wap.html");
			bundle.putString("web_title", getString(R.string.user_register_protocol));
			activitySwitchWithBundle(WebViewActivity.class, bundle);
		}

		else if (v.equals(mPreviousStepBtn)) {
			switchToPreviousPage();
		}

		else if (v.equals(mNextStepBtn)) {
			switchToNextPage();
		}

		else if (v.equals(mValidateCodeSendBtn)) {
			doSendValidateCode();
		}
	}

	/**
	 * Called from listener once the code has been sent. It hides the whole mobile input layout and
	 * shows the code field with both step buttons, so Previous can lead back.
	 */
	public void switchToValidateCodeInputPage() {
		process = PROCESS_VALIDATE_CODE;
		mMobileInputLayout.setVisibility(View.GONE);
		mValidateCodeInputEt.setVisibility(View.VISIBLE);
		mPreviousStepBtn.setVisibility(View.VISIBLE);
		mNextStepBtn.setVisibility(View.VISIBLE);

	}

	/**
	 * Both step buttons are hidden because on the mobile page the send button, not Next, moves the
	 * flow forward.
	 */
	public void switchToMobileInputPage() {
		process = PROCESS_MOBILE;
		mNavEmailTv.setSelected(false);
		mNavMobileTv.setSelected(true);
		mPreviousStepBtn.setVisibility(View.INVISIBLE);
		mNextStepBtn.setVisibility(View.INVISIBLE);

		mValidateCodeInputEt.setVisibility(View.GONE);
		mEmailInputEt.setVisibility(View.GONE);
		mMobileInputLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The email path has a single input page, so Previous stays invisible while Next runs the
	 * repeat check.
	 */
	public void switchToEmailInputPage() {
		process = PROCESS_EMAIL;
		mNavMobileTv.setSelected(false);
		mNavEmailTv.setSelected(true);
		mMobileInputLayout.setVisibility(View.GONE);
		mValidateCodeInputEt.setVisibility(View.GONE);
		mEmailInputEt.setVisibility(View.VISIBLE);
		mPreviousStepBtn.setVisibility(View.INVISIBLE);
		mNextStepBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the code sub-page has a previous page. Going back clears the entered code so that an
	 * old code is not submitted later, restores the number layout and hides both step buttons
	 * again.
	 */
	public void switchToPreviousPage() {
		// mobile
		if (process == PROCESS_VALIDATE_CODE) {
			mValidateCodeInputEt.setText("");
			mValidateCodeInputEt.setVisibility(View.GONE);
			mMobileInputLayout.setVisibility(View.VISIBLE);
			mPreviousStepBtn.setVisibility(View.INVISIBLE);
			mNextStepBtn.setVisibility(View.INVISIBLE);
		}

		// email
		// ---no operation demond

	}

	/**
	 * On the code sub-page, a code that is empty or not exactly six characters long (for example
	 * five digits) shows a hint. Otherwise the number and code go straight to
	 * processListener.onNext, with no server check in this method. On the email page, moving on
	 * waits for the repeat check's reply. When process is PROCESS_MOBILE, nothing happens.
	 */
	public void switchToNextPage() {
		if (isT9ProtocolChecked()) {
			if (process == PROCESS_VALIDATE_CODE) {
				String validateCode = getTextViewValue(mValidateCodeInputEt);

				if (TextUtils.isEmpty(validateCode) || validateCode.length() != 6) {
					// 请填写验证码
					showUnderTitleNormalNotice(R.string.user_register_validate_code_hint);
				}

				else {
					// 下一步
					Bundle bundle = new Bundle();
					// The type is PROCESS_MOBILE rather than PROCESS_VALIDATE_CODE because the
					// next step only recognises the two public constants.
					bundle.putInt("register_type", PROCESS_MOBILE);
					bundle.putString("register_mobile",
							getTextViewValue(mMobileInputEt));
					bundle.putString("register_code", validateCode);

					processListener.onNext(this, bundle);
				}
			}

			else if (process == PROCESS_EMAIL) {
				doCheckEmailRepeat();
			}
		}
	}

	// request codes: 202 email check, 203 mobile check, 201 validate code send
	RequestListener<RequestResult> listener = new RequestListener<RequestResult>() {

		@Override
		public void onRequestStart(int requestCode) {
			// Each started request shows the progress dialog that matches its code; the success
			// and failure handlers dismiss it.
			if (requestCode == 202) {
				// 正在检查邮箱地址
				showProgressDialog(R.string.user_register_email_checking);
			}

			else if (requestCode == 203) {
				// 正在检测手机号
				showProgressDialog(R.string.user_register_mobile_checking);
			}

			else if (requestCode == 201) {
				// 正在获取验证码
				showProgressDialog(R.string.user_register_validate_code_sending);
			}
		}

		@Override
		public void onRequestSuccess(int requestCode, RequestResult holder) {
			dismissProgressDialog();

			if (requestCode == 202) {
				// For the email check, isSuccess means the address is free. The address passed on
				// is read from the field at the moment the reply arrives.
				if (holder.isSuccess()) {
					// 邮箱可用，进行下一步
					Bundle bundle = new Bundle();
					bundle.putInt("register_type", PROCESS_EMAIL);
					bundle.putString("register_email",
							getTextViewValue(mEmailInputEt));

					processListener.onNext(RegisterAccountInputFragment.this, bundle);
				}

				else {
					// 邮箱被占用
					showUnderTitleErrorNotice(R.string.user_register_email_exist);
				}
			}

			else if (requestCode == 201) {
				// Only a successful send switches to the code sub-page; otherwise the server's
				// message is shown and the user stays on the number input.
				if (holder.isSuccess()) {
					// 验证码已经发送，请注意查收！
					showUnderTitleNormalNotice(R.string.user_register_validate_code_send_successed);

					switchToValidateCodeInputPage();
				}

				else {
					showUnderTitleErrorNotice(holder.getMessage());
				}
			}
		}

		@Override
		public void onRequestFail(int requestCode, String msg) {
			dismissProgressDialog();
			// Every failure shows the same generic notice, whatever the requestCode or msg.
			showUnderTitleErrorNotice(R.string.request_failed);
		}

		@Override
		public void onNetworkUnvaliable() {
			showUnderTitleErrorNotice(R.string.network_unvaliable);
		}
	};
}
