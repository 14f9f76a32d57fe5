/*
 * Drives a chained WeChat OAuth exchange in which one handler instance answers every request. The
 * stage field decides how onSuccess reads the JSON, and each step sets the next stage before it
 * issues a new request with this as the handler. Stage 11 reads a token reply and requests a
 * refresh. Stage 12 stores the access token and openid and checks them at /sns/auth. Stage 13
 * fetches /sns/userinfo if the check passes, and stage 14 turns that reply into a T9User. Error
 * replies, exceptions while handling and the String failure callback all end the chain through
 * onUserInfoFailed.
 */
package t9.wristband.ui.callback;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

import t9.library.T9User;
import t9.library.net.http.HttpClient;
import t9.wristband.R;

public class WeChatUserInfoHandler extends JsonHttpResponseHandler
{
	private Context context;
	private String openId;
	private String accessToken;
	private int stage;
	private SocialCallbacks callback;
	
	/**
	 * httpType becomes the starting stage, and onSuccess acts only on 11 through 14, so a caller
	 * handing over a token reply passes 11.
	 */
	public WeChatUserInfoHandler(Context context, int httpType, SocialCallbacks callback)
	{
		this(context, callback);
		stage = httpType;
	}
	
	/**
	 * This constructor leaves stage at 0, which matches no branch in onSuccess, so replies are
	 * ignored until stage is set.
	 */
	public WeChatUserInfoHandler(Context context, SocialCallbacks callback)
	{
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * 处理获取token后的请求结果
	 */
	private void handleTokenResponse(JSONObject response) throws JSONException
	{
		if (response.has("errcode"))
		{
			callback.onUserInfoFailed(response.getString("errmsg"));
		}
		else
		{
			response.getString("access_token");
			String refreshToken = response.getString("refresh_token");
			
			RequestParams params = new RequestParams();
			params.put("appid", "YOUR_WECHAT_APP_ID");
			params.put("refresh_token", refreshToken);
			params.put("grant_type", "refresh_token");
			// Stage is set before the request so that the reply to the refresh call is routed to
			// handleAuthResponse.
			stage = 12;
			HttpClient
					.request(context,
							context.getString(R.string.wechat_api_url) + "/sns/oauth2/refresh_token",
							params, this);
		}
	}
	
	/**
	 * 处理token刷新过后的请求结果
	 */
	private void handleAuthResponse(JSONObject response) throws JSONException
	{
		if (response.has("errcode"))
		{
			callback.onUserInfoFailed(response.getString("errmsg"));
		}
		else
		{
			String accessToken = response.getString("access_token");
			String openId = response.getString("openid");
			// Kept in fields because the /sns/userinfo request and the T9User built from its reply
			// both read them later.
			this.accessToken = accessToken;
			this.openId = openId;
			
			RequestParams params = new RequestParams();
			params.put("access_token", accessToken);
			params.put("openid", openId);
			stage = 13;
			HttpClient.request(context, context.getString(R.string.wechat_api_url) + "/sns/auth", params,
					this);
		}
	}
	
	/**
	 * 处理access_token校验的请求结果，校验通过后获取用户信息
	 */
	private void handleAuthCheckResponse(JSONObject response)
			throws JSONException
	{
		// This reply is read through errcode directly, so a missing key makes getInt throw, and
		// onSuccess reports that as a failure.
		int errCode = response.getInt("errcode");
		if (errCode != 0)
		{
			callback.onUserInfoFailed(response.getString("errmsg"));
		}
		else
		{
			RequestParams params = new RequestParams();
			params.put("access_token", accessToken);
			params.put("openid", openId);
			stage = 14;
			HttpClient.request(context, context.getString(R.string.wechat_api_url) + "/sns/userinfo",
					params, this);
		}
	}
	
	private void handleUserInfoResponse(JSONObject response)
			throws JSONException
	{
		if (response.has("errcode"))
		{
			callback.onUserInfoFailed(response.getString("errmsg"));
		}
		else
		{
			String nickName = response.getString("nickname");
			int gender = response.getInt("sex");
			String headUrl = response.getString("headimgurl");
			
			T9User userInfo = new T9User();
			userInfo.setOpenId(openId);
			userInfo.setNickName(nickName);
			userInfo.setAvatarUrl(headUrl);
			String[] genders = context.getResources().getStringArray(
					R.array.account_gender);
			// A sex value of 1 picks the first account_gender entry; any other value, including 0,
			// picks the second.
			if (gender == 1)
			{
				userInfo.setGender(genders[0]);
			}
			else
			{
				userInfo.setGender(genders[1]);
			}
			
			callback.onUserInfoSuccessed(userInfo);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable error)
	{
		callback.onUserInfoFailed(error.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		try
		{
			// Stages outside 11 to 14 fall through every branch, so the reply is dropped without
			// any callback.
			if (stage == 11)
			{
				handleTokenResponse(response);
			}
			else if (stage == 12)
			{
				handleAuthResponse(response);
			}
			else if (stage == 13)
			{
				handleAuthCheckResponse(response);
			}
			else if (stage == 14)
			{
				handleUserInfoResponse(response);
			}
		}
		catch (Exception e)
		{
			// A JSONException from a missing key, or any other exception raised while handling,
			// ends the chain with its message as the reason.
			e.printStackTrace();
			callback.onUserInfoFailed(e.getMessage());
		}
	}
}
