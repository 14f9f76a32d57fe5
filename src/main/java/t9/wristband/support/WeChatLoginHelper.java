package t9.wristband.support;

import android.content.Context;

import com.e.b.b.h.a;

public class WeChatLoginHelper {

	private Context context;

	private a api;

	/**
	 * The API is set up in the constructor, so sendLoginRequest can be called right away.
	 */
	public WeChatLoginHelper(Context context) {
		this.context = context;
		initApi();
	}

	private void initApi() {
		api = com.e.b.b.h.e.a(context, "YOUR_WECHAT_APP_ID", false);
		api.a("YOUR_WECHAT_APP_ID");
	}

	public void sendLoginRequest() {
		com.e.b.b.f.f req = new com.e.b.b.f.f();
		req.c = "snsapi_userinfo";
		req.d = context.getPackageName();
		api.a(req);
	}

}
