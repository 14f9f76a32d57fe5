/*
 * Base for the registration step fragments. It holds the OnRegisterProcessListener that each step
 * uses to report onNext or onPrevious, and returns zero layout ids and an empty initUI, which the
 * subclasses override.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.View;

import t9.wristband.ui.activity.UserRegisterActivity.OnRegisterProcessListener;

public class RegisterBaseFragment extends T9Fragment {
	protected OnRegisterProcessListener processListener;

	@Override
	protected int setContentLayout() {
		return 0;
	}

	@Override
	protected int setNoticeLayoutId() {
		return 0;
	}

	public void setProcessListener(OnRegisterProcessListener processListener) {
		this.processListener = processListener;
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {

	}
}
