/*
 * Wraps the WeChat open SDK for login: the constructor creates and registers an IWXAPI client, and
 * sendLoginRequest sends an authorization request.
 */
package t9.wristband.support;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatLoginHelper {

	private Context context;

	private IWXAPI api;

	public WeChatLoginHelper(Context context) {
		this.context = context;
		initApi();
	}

	private void initApi() {
		api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void sendLoginRequest() {
		com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
		// The scope asks for user-info access, and state carries this app's package name with the
		// request.
		req.scope = "snsapi_userinfo";
		req.state = context.getPackageName();
		api.sendReq(req);
	}

}
