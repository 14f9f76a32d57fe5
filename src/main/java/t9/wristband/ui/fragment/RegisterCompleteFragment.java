/*
 * Plays a welcome animation once registration is complete, then opens MainActivity. A Timer posts
 * message 1 to handler every 30 ms, and handler advances the MatchTextView progress through
 * repeatCount. Once the count passes 100, the task is cancelled, MainActivity is started and the
 * hosting activity is finished.
 */
package t9.wristband.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import t9.wristband.R;
import t9.wristband.ui.activity.MainActivity;
import t9.wristband.ui.widget.matchview.MatchTextView;

public class RegisterCompleteFragment extends RegisterBaseFragment {
	MatchTextView mWelcomeMtv;
	private Timer timer;
	int repeatCount = 0;

	@Override
	protected int setContentLayout() {
		return R.layout.fragment_register_complete;
	}

	@Override
	protected int setNoticeLayoutId() {
		return R.id.register_complete;
	}

	@Override
	protected void initData() {
		timer = new Timer();
		// With a delay of 0 the first tick fires at once; at a fixed rate, each later tick is
		// scheduled 30 ms after the previous one.
		timer.scheduleAtFixedRate(showWelcomeAnimTask, 0, 30);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread; initData may not have run yet.
		if (timer != null)
			timer.cancel();
	}

	@Override
	protected void initUI(View rootView, Bundle savedInstanceState) {
		mWelcomeMtv = (MatchTextView) rootView.findViewById(R.id.register_complete_mtv);
	}

	TimerTask showWelcomeAnimTask = new TimerTask() {

		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// repeatCount covers 0 to 100 inclusive, which is 101 progress steps, so at 30 ms per
			// tick the switch comes after about 3030 ms.
			if (repeatCount <= 100) {
				mWelcomeMtv.setProgress(repeatCount);
				repeatCount += 1;
			}

			else if (showWelcomeAnimTask != null) { // a tick queued before the cancel lands must not switch again
				showWelcomeAnimTask.cancel();
				showWelcomeAnimTask = null;

				activitySwitch(MainActivity.class);
				((Activity) mContext).finish();
			}
		};
	};
}
