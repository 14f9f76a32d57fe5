/*
 * Passes WeChat authorisation results to a SocialCallbacks. The success action hands
 * onAuthSuccessed the auth code extra, and the failure action reads the same extra key for
 * onAuthFailed. Without a callback, both are ignored.
 */
package t9.wristband.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import t9.wristband.ui.callback.SocialCallbacks;

/**
 * 微信授权回调广播接收器
 *
 */
public class WechatAuthReceiver extends BroadcastReceiver {

	private SocialCallbacks authListener;
	
	public WechatAuthReceiver(SocialCallbacks authListener) {
		this.authListener = authListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(authListener != null) {
			String action = intent.getAction();
			if (action.equals("WechatReceiver.AUTH.SUCCESSED")) {//成功
				String code = intent.getStringExtra("wechat_auth_code");
				authListener.onAuthSuccessed(code);
			} else if (action.equals("WechatReceiver.AUTH.FAILED")) {//失败
				String error = intent.getStringExtra("wechat_auth_code");
				authListener.onAuthFailed(error);
			}
		}
	}
	
}
