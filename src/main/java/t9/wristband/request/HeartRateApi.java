/*
 * Fetches and uploads heart-rate data, with every reply handled by a HeartRateParser built around
 * the request and callback. The read calls turn long time values into strings with DateUtils:
 * getAverageRate uses formatDateTime, while the list and detail calls send a day through
 * formatDate. Uploading takes two steps: buildHeartRateXml turns a HeartRate list into an XML
 * string, and the caller then passes that string to saveHeartRate.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

import t9.library.connect.ble.model.HeartRate;
import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.DateUtils;
import t9.library.util.XmlUtils;
import t9.wristband.parse.HeartRateParser;

/**
 * 心率请求
 */
public class HeartRateApi {

    /**
     * 获取平均心率（X日）
     *
     * @param dateTime 心率记录测量日期
     * @param callback
     */
    public static void getAverageRate(Context context, String userId, long dateTime, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetAverageRate", 1001);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);// 用户id
        // formatDateTime keeps the time of day in the string. The list and detail calls below send
        // only the day part through formatDate.
        params.put("date", DateUtils.formatDateTime(dateTime));// 心率记录测量日期
        request.setParams(params);

        HeartRateParser parser = new HeartRateParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取今日心率平均数
     *
     * @param callback
     */
    public static void getTodayAverageRate(Context context, String userId, RequestCallback callback) {
        // This call reuses the GetAverageRate name but with code 605 instead of 1001. It also
        // takes its date from DateUtils.currentDateTime rather than from a time the caller
        // supplies.
        ApiRequest request = new ApiRequest("GetAverageRate", 605);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);// 用户id
        params.put("date", DateUtils.currentDateTime());// 当前日期
        request.setParams(params);

        HeartRateParser parser = new HeartRateParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取每天心率详细数据
     *
     * @param context
     * @param userId
     * @param dateTime
     * @param callback
     */
    public static void getHeartRateList(Context context, String userId, long dateTime, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetHeartRateList", 1002);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);// 用户id
        params.put("day", DateUtils.formatDate(dateTime));// 心率记录测量日期
        request.setParams(params);

        HeartRateParser parser = new HeartRateParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 保存心率
     *
     * @param context
     * @param xml
     * @param callback
     */
    public static void saveHeartRate(Context context, String xml, RequestCallback callback) {
        ApiRequest request = new ApiRequest("SaveHeartRate", 609);
        Map<String, Object> params = new HashMap<String, Object>();
        // xml is sent unchanged, and buildHeartRateXml is the method here that produces a string
        // of this shape from a HeartRate list.
        params.put("xml", xml);
        request.setParams(params);

        HeartRateParser parser = new HeartRateParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 一天的心率详细
     *
     * @param heartId 实时心率编码
     */
    public static void getHeartRateDetailed(Context context, String userId, long day, String heartId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetHeartRateDetailed", 1003);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // heartId picks one heart-rate record, and day, formatted as a date only, goes out with it
        // in the same map.
        params.put("heartId", heartId);
        params.put("day", DateUtils.formatDate(day));// 心率记录测量日期
        request.setParams(params);

        HeartRateParser parser = new HeartRateParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * Each HeartRate supplies its own child element through toElement, and these are appended in
     * list order under a HeartRates root that carries UserId and an empty DevId. An empty list
     * gives just the root with its two attributes, and a null list throws a NullPointerException
     * at data.size().
     */
    public static String buildHeartRateXml(String userId, List<HeartRate> data) {
        // 设置xml
        Element element = new Element("HeartRates");
        element.setAttribute("UserId", userId);
        element.setAttribute("DevId", "");
        int size = data.size();
        for (int i = 0; i < size; i++) {
            Element item = data.get(i).toElement();
            element.addContent(item);
        }
        return XmlUtils.elementToString(element);
    }

}
