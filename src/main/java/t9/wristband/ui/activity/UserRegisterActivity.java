/*
 * Registration screen that walks through four steps, each a fragment added into one container:
 * account input, password, account info and completion. Fragments report through progressListener,
 * whose onNext runs the matching callbackFrom method to add the next fragment and then advances
 * process. Answers gathered along the way collect in the shared inputValues bundle handed to later
 * fragments. Step labels and a seek bar follow the current step, and onBackPressed and onPrevious
 * move process back and run the bar animation in reverse.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import t9.wristband.R;
import t9.wristband.ui.animation.NumberAnimator;
import t9.wristband.ui.fragment.RegisterAccountInfoFragment;
import t9.wristband.ui.fragment.RegisterAccountInputFragment;
import t9.wristband.ui.fragment.RegisterBaseFragment;
import t9.wristband.ui.fragment.RegisterCompleteFragment;
import t9.wristband.ui.fragment.RegisterPwdSetFragment;
import t9.wristband.ui.view.T9NoDragableSeekBar;

/**
 * 用户注册页
 */
public class UserRegisterActivity extends T9Activity {

	/**
	 * Step values held in process; onBackPressed compares against them to pick the reverse
	 * animation.
	 */
	private static final int PROCESS_ACCOUNT = 0;
	
	private static final int PROCESS_PWD = 1;
	
	private static final int PROCESS_INFO = 2;
	
	private static final int PROCESS_COMPLETE = 3;

	RegisterAccountInputFragment accountInputFragment;

	private RegisterPwdSetFragment pwdSetFragment;

	private RegisterAccountInfoFragment accountInfoFragment;

	private RegisterCompleteFragment completeFragment;

	NumberAnimator animWapper;

	/**
	 * One bundle for the whole flow: the same object becomes the arguments of the password and
	 * info fragments, so each step's values add to it.
	 */
	private Bundle inputValues;
	
	/**
	 * Fragments call onNext with their input when a step is done and onPrevious to go back.
	 */
	public interface OnRegisterProcessListener {
		
		public void onNext(RegisterBaseFragment currentFragment,Bundle inputValues);
		
		public void onPrevious(RegisterBaseFragment currentFragment);
	}
	
	// 注册过程步骤数据
	private TextView mAccountInputTv;
	
	TextView mPasswordSetTv;
	
	private TextView mAccountInfoTv;
	
	private TextView mRegisterCompleteTv;
	
	T9NoDragableSeekBar mProcessBar;
	
	/**
	 * Advanced in onNext only after the next fragment has been added, and moved back in
	 * onBackPressed and onPrevious.
	 */
	int process = PROCESS_ACCOUNT;
	
	// 注册走动监听器
	OnRegisterProcessListener progressListener = new OnRegisterProcessListener() {
		
		@Override
		public void onPrevious(RegisterBaseFragment currentFragment) {
			// Only the password step goes back this way; for any other fragment nothing happens.
			if (currentFragment instanceof RegisterPwdSetFragment) {
				// 回退到用户名输入界面
				process = PROCESS_ACCOUNT;
				
				FragmentTransaction ft = getFragmentTransaction();
				// Shows the account fragment again without hiding or removing the password
				// fragment and without touching the back stack.
				ft.show(accountInputFragment).commit();
				
				mPasswordSetTv.setSelected(false);
				
				// Reverse of the 20 to 60 move made in callbackFromAccountInputFragment.
				animWapper.animateSeekBar(mProcessBar, 60, 20, 1000L);
			}
		}

		@Override
		public void onNext(RegisterBaseFragment currentFragment, Bundle values) {
			// The fragment's type, not process, picks the step; the completion fragment matches no
			// branch, so its onNext does nothing.
			if (currentFragment instanceof RegisterAccountInputFragment) {
				callbackFromAccountInputFragment(values);

				process = PROCESS_PWD;
			} else if (currentFragment instanceof RegisterPwdSetFragment) {
				callbackFromPwdSetFragment(values);
				
				process = PROCESS_INFO;
			} else if (currentFragment instanceof RegisterAccountInfoFragment) {
				callbackFromAccountInfoFragment(values);
				
				process = PROCESS_COMPLETE;
			}
		}
	};

	// 账户信息填写成功回调
	public void callbackFromAccountInfoFragment(Bundle values) {
		// 跳转到成功注册页
		FragmentTransaction ft = getAnimationFragmentTransaction();
		completeFragment = new RegisterCompleteFragment();
		
		completeFragment.setProcessListener(progressListener);
		// Added on top while the info fragment is hidden rather than replaced, so it keeps its
		// state; the back stack entry is named after the class.
		ft.add(R.id.user_register_container, completeFragment);
		ft.hide(accountInfoFragment);
		ft.addToBackStack(completeFragment.getClass().getName());
		// A plain commit, unlike the other steps' commitAllowingStateLoss, so this one throws if
		// the activity state was already saved.
		ft.commit();

		mRegisterCompleteTv.setSelected(true);
		// Seek bar positions per step: 0 to 20 for account, 20 to 60 for password, 60 to 100 for
		// info and 100 to 140 here, each over 1000 ms.
		animWapper.animateSeekBar(mProcessBar, 100, 140, 1000L);
	}

	// 密码设置页回调
	public void callbackFromPwdSetFragment(Bundle value) {
		// Merges the password step's values into the shared bundle, which accountInfoFragment
		// receives as its arguments below.
		inputValues.putAll(value); // register_id and register_pwd
		
		// 跳转到账户信息页
		FragmentTransaction ft = getAnimationFragmentTransaction();
		accountInfoFragment = new RegisterAccountInfoFragment();
		accountInfoFragment.setProcessListener(progressListener);
		accountInfoFragment.setArguments(inputValues);
		ft.add(R.id.user_register_container, accountInfoFragment);
		ft.hide(pwdSetFragment);
		ft.addToBackStack(accountInfoFragment.getClass().getName());
		ft.commitAllowingStateLoss();

		mAccountInfoTv.setSelected(true);
		animWapper.animateSeekBar(mProcessBar, 60, 100, 1000L);
	}

	// 用户名输入页回调
	public void callbackFromAccountInputFragment(Bundle args) {
		// register_type 0 is mobile with a code and 2 is email; any other value stores only the
		// type.
		int inputType = args.getInt("register_type");
		inputValues.putInt("register_type", inputType);

		if (inputType == 0) {
			// 手机号注册
			inputValues.putString("register_mobile", args.getString("register_mobile"));
			inputValues.putString("register_code", args.getString("register_code"));
			
		} else if(inputType == 2){
			// 邮箱注册
			inputValues.putString("register_email", args.getString("register_email"));
		}
		
		
		// 跳转到密码设置页
		FragmentTransaction ft = getAnimationFragmentTransaction();
		pwdSetFragment = new RegisterPwdSetFragment();
		pwdSetFragment.setProcessListener(progressListener);
		// The same bundle object that later receives the password values.
		pwdSetFragment.setArguments(inputValues);
		ft.add(R.id.user_register_container, pwdSetFragment);
		ft.hide(accountInputFragment);
		ft.addToBackStack(pwdSetFragment.getClass().getName());
		ft.commitAllowingStateLoss();

		mPasswordSetTv.setSelected(true);
		animWapper.animateSeekBar(mProcessBar, 20, 60, 1000L);
	}
	
	@Override
	protected void initData() {
		animWapper = new NumberAnimator();
		// Needs mProcessBar, so initUI must already have run; the bar animates in from 0 for the
		// first step.
		animWapper.animateSeekBar(mProcessBar, 0, 20, 1000L);

		inputValues = new Bundle();
	}
	
	@Override
	protected void initUI() {
		mAccountInputTv = (TextView) findViewById(R.id.user_register_account_input_tv);
		mPasswordSetTv = (TextView) findViewById(R.id.user_register_pwd_set_tv);
		mAccountInfoTv = (TextView) findViewById(R.id.user_register_account_info_tv);
		mRegisterCompleteTv = (TextView) findViewById(R.id.user_register_account_complete_tv);
		mAccountInputTv.setSelected(true);

		mProcessBar = (T9NoDragableSeekBar) findViewById(R.id.user_register_progress_bar);

		FragmentTransaction ft = getFragmentTransaction();
		accountInputFragment = new RegisterAccountInputFragment();
		accountInputFragment.setProcessListener(progressListener);
		// Added without addToBackStack, so the back stack holds no entry for the first step.
		ft.add(R.id.user_register_container, accountInputFragment);
		ft.commitAllowingStateLoss();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards results to the info fragment only once it exists and is not detached, through
		// the callback it returns; earlier steps receive nothing.
		if(accountInfoFragment!=null && !accountInfoFragment.isDetached()){
			accountInfoFragment.getActivityResultCallBack().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {

		// 根据进行到的步骤不同，做出不通的动画
		if (process == PROCESS_PWD) {
			process = PROCESS_ACCOUNT;//回退到用户账户输入部分
			mPasswordSetTv.setSelected(false);
			animWapper.animateSeekBar(mProcessBar, 60, 20, 1000L);
		} else if (process == PROCESS_INFO) {
			process = PROCESS_PWD;
			mAccountInfoTv.setSelected(false);
			animWapper.animateSeekBar(mProcessBar, 100, 60, 1000L);
		}else if (process == PROCESS_COMPLETE) {
			//完成情况下，不需要返回上一个界面。
			return;
		}

		// At PROCESS_ACCOUNT nothing is reset before this call.
		super.onBackPressed();
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_user_register;
	}
	
	@Override
	protected int setNoticeLayoutId() {
		return 0;
	}
}
