/*
 * A generic single-field text editor. The caller passes title, hint and initial content as Intent
 * extras. On confirm, the entered text is written back under INPUT_CONTENT in the same Intent and
 * returned with RESULT_OK. Empty input shakes the field and keeps the screen open.
 */
package t9.wristband.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import t9.wristband.R;
import t9.wristband.ui.listener.TitleBarListener;
import t9.wristband.ui.view.T9EditText;
import t9.wristband.ui.view.T9TitleBarLayout;

public class SinglePropertyInputActivity extends T9Activity {

	/**
	 * These keys are shared between the caller and this screen. INPUT_CONTENT serves as both the
	 * initial value and the returned result.
	 */
	public static final String INPUT_TITLE = "input_title";
	public static final String INPUT_CONTENT = "input_content";
	public static final String INPUT_HINT = "input_hint";

	T9EditText mInputEt;
	private T9TitleBarLayout mTitleBarLayout;

	TitleBarListener titleBarListener = new TitleBarListener() {

		@Override
		public void onLeftClicked(int which, View view) {
			onBackPressed();
		}

		@Override
		public void onRightClicked(int which, View view) {
			hideSoftInputKeyboard();
			String input = getTextViewValue(mInputEt);
			if (TextUtils.isEmpty(input)) {
				mInputEt.shake();
			} else {
				// Reuses the launching Intent, so the title and hint extras also travel back to
				// the caller.
				getIntent().putExtra(INPUT_CONTENT, input);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	};

	@Override
	protected void initData() {
		Intent intent = getIntent();
		mTitleBarLayout.getmCenterTextView().setText(intent.getStringExtra(INPUT_TITLE));
		mInputEt.setHint(intent.getStringExtra(INPUT_HINT));
		mInputEt.setText(intent.getStringExtra(INPUT_CONTENT));
	}

	@Override
	protected void initUI() {

		mTitleBarLayout = (T9TitleBarLayout) findViewById(R.id.single_property_input_title_bar);
		mTitleBarLayout.setTitleBarListener(titleBarListener);
		mInputEt = (T9EditText) findViewById(R.id.single_property_input_et);
		mInputEt.setText(getIntent().getStringExtra(INPUT_CONTENT));
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_single_property_input;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.single_property_input;
	}

}
