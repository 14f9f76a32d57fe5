/*
 * Covers account registration, profile editing and avatar upload, each sent through the
 * RequestSender singleton with an AuthResponseParser wrapping the request and callback. The
 * account check, email sign-up and mobile code calls send flat parameter maps. Creating a mobile
 * user and editing a user build a User XML element, serialise it with XmlUtils and send it as
 * userXml. The avatar upload converts a Drawable to bytes with BitmapUtils and sends those bytes
 * as a parameter. The methods keep no state, so the order of steps in a sign-up is left to the
 * caller.
 */
package t9.wristband.request;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.BitmapUtils;
import t9.library.util.XmlUtils;
import t9.wristband.parse.AuthResponseParser;

/**
 * 注册请求
 */
public class RegisterApi {
    /**
     * 注册检测 系统将使用登录帐号来检测是否可以进行注册
     * 
     * @param context
     * @param account
     * @param callback
     */
    public static void checkRegistration(Context context, String account, RequestCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // type is always 1, and str carries the login account to check.
        params.put("type", 1);// 类型
        params.put("str", account);
        // Here the map is filled before the request is created. That is fine because setParams
        // attaches it only afterwards.
        ApiRequest request = new ApiRequest("CheckReg", 202);
        request.setParams(params);

        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 用户邮件注册
     * 
     * @param context
     * @param loginName
     * @param loginPwd
     * @param callback
     */
    public static void registerByEmail(Context context, String loginName, String loginPwd, RequestCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("LoginName", loginName);// 用户名
        // Both arguments go in as plain map entries keyed LoginName and LoginPwd, with no check
        // here for empty or null values.
        params.put("LoginPwd", loginPwd);
        ApiRequest request = new ApiRequest("EmailRegister", 205);
        request.setParams(params);

        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取手机验证码
     */
    public static void getMobileCertCode(Context context, String phone, RequestCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);// 注册用户的手机号码
        // Asking for the code uses operation MobileCertCode with code 201. The certify call below
        // uses the same name with code 203, so the number is what tells the two apart.
        ApiRequest request = new ApiRequest("MobileCertCode", 201);
        request.setParams(params);

        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 手机用户验证码验证
     * 
     * @param context
     * @param phone
     * @param pwd
     * @param code
     *            验证码
     * @param callback
     */
    public static void certifyMobileCode(Context context, String phone, String pwd, String code, RequestCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);// 注册用户的手机号码
        params.put("pwd", pwd);// 注册用户的登录密码
        params.put("code", code);// 注册获得的验证码
        // Phone, password and code travel together in one request, so all three must be supplied
        // in the same call.
        ApiRequest request = new ApiRequest("MobileCertCode", 203);
        request.setParams(params);

        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 移动注册账号
     * 
     * @param context
     * @param userId
     * @param loginName
     */
    public static void registerMobileUser(Context context, String userId, String loginName, String sex, String birthday,
            String height, String weight, int job, int lifeStyle, int sportFrequency, RequestCallback callback) {
        // Children are written in this fixed order. The int arguments job, lifeStyle and
        // sportFrequency are turned into text with String.valueOf, so job 3 becomes the text 3.
        Element element = new Element("User");
        element.addContent(new Element("UserID").setText(userId));// 用户id
        element.addContent(new Element("LoginName").setText(loginName));// 用户登录名
        // UserName is filled from loginName, so UserName and LoginName carry the same text for a
        // new mobile user.
        element.addContent(new Element("UserName").setText(loginName));// 用户姓名
        // sex, birthday, height and weight are strings passed without parsing, so their format is
        // whatever the caller supplies.
        element.addContent(new Element("Sex").setText(sex));// 性别
        element.addContent(new Element("Birthday").setText(birthday));// 生日
        element.addContent(new Element("Height").setText(height));// 身高
        element.addContent(new Element("Weight").setText(weight));// 体重
        element.addContent(new Element("Job").setText(String.valueOf(job)));// 行业
        element.addContent(new Element("LifeStyle").setText(String.valueOf(lifeStyle)));// 日常生活习惯
        element.addContent(new Element("SportFrequency").setText(String.valueOf(sportFrequency)));// 运动频率
        // RegIP is a fixed literal rather than a value read at run time, so every registration
        // sends the same RegIP.
        element.addContent(new Element("RegIP").setText("203.0.113.124"));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userXml", XmlUtils.elementToString(element));
        ApiRequest request = new ApiRequest("MobileRegUser", 206);
        request.setParams(params);

        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 用户信息编辑
     * 
     * @param context
     * @param userId
     *            用户id
     * @param callback
     */
    public static void editUser(Context context, String userId, String userName, String sex, String birthday, String height,
            String weight, int job, int lifeStyle, int sportFrequency, RequestCallback callback) {
        // The edit XML has the same shape as the registration XML, except that it has no LoginName
        // and UserName comes from its own argument.
        Element element = new Element("User");
        element.addContent(new Element("UserID").setText(userId));// 用户id
        element.addContent(new Element("UserName").setText(userName));// 用户姓名
        element.addContent(new Element("Sex").setText(sex));// 性别
        element.addContent(new Element("Birthday").setText(birthday));// 生日
        element.addContent(new Element("Height").setText(height));// 身高
        element.addContent(new Element("Weight").setText(weight));// 体重
        element.addContent(new Element("Job").setText(String.valueOf(job)));// 行业
        element.addContent(new Element("LifeStyle").setText(String.valueOf(lifeStyle)));// 日常生活习惯
        element.addContent(new Element("SportFrequency").setText(String.valueOf(sportFrequency)));// 运动频率
        element.addContent(new Element("RegIP").setText("203.0.113.124"));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userXml", XmlUtils.elementToString(element));
        // Editing is sent as UserEdit with code 206, the same code as MobileRegUser, so only the
        // operation name separates the two.
        ApiRequest request = new ApiRequest("UserEdit", 206);
        request.setParams(params);

        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 上传用户头像
     * 
     * @param img 头像图片
     */
    public static void uploadPhoto(Context context, String userId, Drawable img, RequestCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);// 用户id
        // The Drawable is converted to a byte array before it goes into the map, so the request
        // carries image bytes rather than the Drawable object.
        params.put("img", BitmapUtils.drawableToBytes(img));// 头像数据
        ApiRequest request = new ApiRequest("PhotoEdit", 207);
        request.setParams(params);

        // The upload reply is handled by the same AuthResponseParser type as the registration
        // calls, so callers read it through the same callback interface.
        AuthResponseParser parser = new AuthResponseParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }
}
