// Stand-in for the WeChat app: the entry screen the open SDK's sendReq starts; it answers an auth request as its user does.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import t9.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the request as WeChat does (the SDK's checksum, the auth command), then starts the asking app's
 * {package}.wxapi.WXEntryActivity with a SendAuth.Resp in the form the SDK's handleIntent takes: a code from the
 * backend stand-in when its user approves, else the error code.
 */
public class WXEntryActivity extends Activity {
	private static final String WX = "com.tencent.mm";
	private static String openid, nickname;
	private static int sex, errCode;

	/** Installs WeChat on the host; its user approves the next auth request as this WeChat user (sex 1 male, 2 female). */
	public static void approve(String openid, String nickname, int sex) {
		answer(openid, nickname, sex, BaseResp.ErrCode.ERR_OK);
	}

	/** Installs WeChat on the host; its user refuses the next auth request (ERR_USER_CANCEL or ERR_AUTH_DENIED). */
	public static void refuse(int errCode) {
		answer(null, null, 0, errCode);
	}

	private static void answer(String id, String nick, int s, int err) {
		openid = id;
		nickname = nick;
		sex = s;
		errCode = err;
		PackageInfo wx = new PackageInfo();
		wx.packageName = WX;
		wx.signatures = new Signature[] {new Signature("5758")}; // a stand-in's key, not WeChat's: the SDK's signature checks fail
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(wx);
		pm.addActivityIfNotPresent(new ComponentName(WX, WXEntryActivity.class.getName()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent req = getIntent();
		String content = req.getStringExtra("_mmessage_content"), app = req.getStringExtra("_mmessage_appPackage");
		int sdk = req.getIntExtra("_mmessage_sdkVersion", 0);
		if (!Arrays.equals(com.tencent.mm.opensdk.channel.a.b.a(content, sdk, app), req.getByteArrayExtra("_mmessage_checksum"))
				|| req.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) {
			throw new IllegalStateException("not an auth request from the SDK: " + req.getExtras());
		}
		SendAuth.Req auth = new SendAuth.Req(req.getExtras());
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.transaction = auth.transaction;
		resp.state = auth.state;
		resp.errCode = errCode;
		if (errCode == BaseResp.ErrCode.ERR_OK) {
			resp.code = Backend.start().weChatAuthCode(openid, nickname, sex);
			resp.authResult = true;
		} else {
			resp.errStr = errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "用户拒绝授权";
		}
		Bundle answer = new Bundle();
		resp.toBundle(answer);
		String back = "weixin://sendresp?appid=" + Uri.parse(content).getQueryParameter("appid");
		startActivity(new Intent().setClassName(app, app + ".wxapi.WXEntryActivity").putExtras(answer)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_appPackage", WX)
				.putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_content", back)
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(back, sdk, WX)));
		finish();
	}
}
