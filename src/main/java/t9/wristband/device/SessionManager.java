/*
 * Keeps the single app-wide session and defines logout, which clears the stored user, releases the
 * wristband manager singleton, closes all tracked activities and then opens the login screen.
 */
package t9.wristband.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import t9.library.SessionStore;
import t9.wristband.ui.activity.ActivityStack;
import t9.wristband.ui.activity.T9Activity;
import t9.wristband.ui.activity.UserLoginActivity;

/**
 * 用户会话管理类，单例模式
 * 
 */
public class SessionManager extends SessionStore {

	private static SessionManager instance;

	public static final SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				instance = new SessionManager();
			}
		}
		return instance;
	}

	@Override
	public void logout(Context context) {
		SessionManager.getInstance().setUser(null);
		// The wristband manager is released after the user is cleared, so the next getInstance()
		// call builds a fresh manager.
		WristbandManager.getInstance().release();
		ActivityStack.getInstance().clearActivities();

		Intent intent = new Intent(context, UserLoginActivity.class);
		// NEW_TASK lets the login screen start from a non-Activity context; the caller's screen is
		// finished only when the context is an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((T9Activity) context).finish();
		}
	}

}
