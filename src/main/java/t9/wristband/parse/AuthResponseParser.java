/*
 * Converts authentication replies into ObjectHolder results. Both parse overrides route on
 * request.getCode(): codes 201 and 203 arrive as raw strings and go to resultFromCode, while 202,
 * 205, 206 and 207 arrive as XML roots and each go to one element reader. Any other code returns
 * null. Each holder carries an enabled flag with either data or a message text.
 */
package t9.wristband.parse;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.holder.ObjectHolder;

public class AuthResponseParser extends BaseParser {

    public AuthResponseParser(ApiRequest request, RequestCallback callback) {
        super(request, callback);
    }

    private ObjectHolder parseStatusText(Element root) {
        // Code 206: Boolean.valueOf is true only for "true" in any letter case, so "True" gives
        // true and "0" or "" give false.
        String value = root.getTextTrim();
        boolean status = Boolean.valueOf(value).booleanValue();
        return new ObjectHolder(status);
    }

    /**
     * <Star>
     * <IsOk>True</IsOk>
     * <ImgStr>55wAABFFJRgABAQAAAQ</ImgStr>
     * </Star>
     */
    private ObjectHolder parseImgResult(Element root) {
        // Both branches read ImgStr: with IsOk true it becomes data, otherwise it becomes the
        // message text. A missing IsOk reads as null and so counts as false.
        boolean value = Boolean.valueOf(root.getChildText("IsOk")).booleanValue();
        ObjectHolder holder = new ObjectHolder();
        if (value) {
            holder.setEnabled(true);
            holder.setData(root.getChildText("ImgStr"));
        } else {
            holder.setEnabled(false);
            holder.setText(root.getChildText("ImgStr"));
        }
        return holder;
    }


    /**
     * <?xml version="1.0" encoding="utf-8"?>
     * <string xmlns="http://tempuri.org/">0</string>
     */
    public ObjectHolder parseBooleanText(Element root) {
        // Code 202: the sample body "0" is not "true", so it yields false.
        String text = root.getTextTrim();
        boolean value = Boolean.valueOf(text).booleanValue();
        return new ObjectHolder(value);
    }

    /**
     * <Uid>
     * <IsOk>True</IsOk>
     * <Uid>...</Uid>
     * </Uid>
     * <p/>
     * <Uid>
     * <IsOk>False</IsOk>
     * <Uid>False</Uid>
     * <ErrorMsg>无效帐号</ErrorMsg>
     * </Uid>
     */
    public ObjectHolder parseUidResult(Element root) {
        boolean value = Boolean.valueOf(root.getChildText("IsOk")).booleanValue();
        ObjectHolder holder = new ObjectHolder(value);
        // On success the inner Uid child becomes data. On failure ErrorMsg becomes the message,
        // and the inner Uid ("False" in the sample) is ignored.
        if (value) {
            holder.setData(root.getChildText("Uid"));
        } else {
            holder.setText(root.getChildText("ErrorMsg"));
        }
        return holder;
    }

    /**
     * Codes 0 and 1 enable the holder. Codes 10001 to 10007 do not set it and attach a fixed
     * message, with 10002 and 10003 sharing one. Other numbers give a bare holder. Text that is
     * not a plain integer, such as "" or " 0", makes Integer.valueOf throw NumberFormatException.
     */
    public ObjectHolder resultFromCode(String code) {
        ObjectHolder holder = new ObjectHolder();
        switch (Integer.valueOf((code))) {
            case 0:
                holder.setEnabled(true);
                break;
            case 1:
                holder.setEnabled(true);
                break;
            case 10001:// 手机号码已经注册
                holder.setText("手机号已经注册");
                break;
            case 10002:// 验证码发送失败
                holder.setText("验证码发送失败");
                break;
            case 10003:
                holder.setText("验证码发送失败");
                break;
            case 10004:// 手机号码错误
                holder.setText("手机号错误");
                break;
            case 10005:// 验证码异常
                holder.setText("验证码异常");
                break;
            case 10006:
                holder.setText("验证码错误");
                break;
            case 10007:// 没有获取验证码
                holder.setText("没有获取验证码");
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    protected Object parse(ApiRequest request, String result) {
        return parseStringResponse(request, result);
    }

    @Override
    protected Object parse(ApiRequest request, Element root) {
        return parseResponse(request, root);
    }

    protected ObjectHolder parseStringResponse(ApiRequest request, String result) {
        ObjectHolder holder = null;
        switch (request.getCode()) {
            case 201:
            case 203:
                holder = resultFromCode(result);
                break;
        }
        return holder;
    }

    protected ObjectHolder parseResponse(ApiRequest request, Element root) {
        ObjectHolder holder = null;
        switch (request.getCode()) {
            case 202:
                holder = parseBooleanText(root);
                break;
            case 205:
                holder = parseUidResult(root);
                break;
            case 207:
                holder = parseImgResult(root);
                break;
            case 206:
                holder = parseStatusText(root);
                break;
        }
        return holder;
    }
}
