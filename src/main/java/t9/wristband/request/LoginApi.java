/*
 * Sends the login, verification-code and password-reset requests, each answered through a
 * UserParser that wraps the request and callback. Most calls pass flat parameter maps. The
 * password reset instead packs login name, code and new password into a User XML element,
 * serialises it with XmlUtils and sends it as userXml.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.XmlUtils;
import t9.wristband.parse.UserParser;

/**
 * 登录请求
 */
public class LoginApi {
    /**
     * 发送验证码
     * 
     * @param context
     * @param loginName
     *            ：邮箱/手机号码
     * @param callback
     */
    public static void sendCode(Context context, String loginName, RequestCallback callback) {
        // Only the login name is sent. The same key serves whether the caller passes an email
        // address or a phone number.
        ApiRequest request = new ApiRequest("SendCode", 102);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", loginName);// 用户名
        request.setParams(params);

        UserParser parser = new UserParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 重置密码
     * 
     * @param context
     * @param loginName
     * @param code
     *            验证码
     * @param newPwd
     * @param callback
     */
    public static void resetPwd(Context context, String loginName, String code, String newPwd, RequestCallback callback) {
        ApiRequest request = new ApiRequest("ResetPwd", 101);
        Element element = new Element("User");
        // Children are added in the order LoginName, Code, NewPwd, and the serialised XML keeps
        // that order.
        element.addContent(new Element("LoginName").setText(loginName));
        element.addContent(new Element("Code").setText(code));
        element.addContent(new Element("NewPwd").setText(newPwd));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userXml", XmlUtils.elementToString(element));
        request.setParams(params);

        UserParser parser = new UserParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 用户登录
     * 
     * @param context
     * @param email
     * @param password
     * @param callback
     */
    public static void userLogin(Context context, String email, String password, RequestCallback callback) {
        // Login uses code 1 and sends the email and password arguments as plain map entries, with
        // no XML wrapping, unlike resetPwd.
        ApiRequest request = new ApiRequest("UserLoginNew", 1);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("password", password);
        request.setParams(params);
        UserParser parser = new UserParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取微信绑定信息
     * 
     * @param weixinOpenId
     *            微信用户openid
     */
    public static void getWeiXinUser(Context context, String weixinOpenId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetWeiXinUser", 9);
        Map<String, Object> params = new HashMap<String, Object>();
        // The openid is sent as given, so an empty string still produces a request.
        params.put("WeixinOpenId", weixinOpenId);
        request.setParams(params);

        UserParser parser = new UserParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }
}
