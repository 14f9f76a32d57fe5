/*
 * Reads and saves the user's GPS tracks. The list and detail calls send plain parameters. Saving
 * first turns a list of LocationAddress points into one Gps XML element, serialises it with
 * XmlUtils and sends that string as GpsXml. Every reply is handled by a GpsParser that wraps the
 * request and callback.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.XmlUtils;
import t9.wristband.model.LocationAddress;
import t9.wristband.parse.GpsParser;

/**
 * 位置
 */
public class GpsApi {

    /**
     * 获取GPS列表
     */
    public static void getGpsList(Context context, String userId, int pageIndex, int pageSize, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetGpsList", 501);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);// 用户ID
        params.put("pageIndex", pageIndex);// 页号
        // The page length goes under the key size, not PageSize, and pageIndex is camel-case here.
        // Both must stay as written for this operation.
        params.put("size", pageSize);// 页长

        request.setParams(params);
        GpsParser parser = new GpsParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 保存用户GPS信息
     */
    public static void saveUserGps(Context context, String userId, List<LocationAddress> data, RequestCallback callback) {
        // xml构建
        Element element = new Element("Gps");
        element.setAttribute("UserID", userId);// 用户ID
        // A null list throws a NullPointerException here, before any request is built.
        int size = data.size();
        // With an empty list the Gps element carries only UserID, with no start or end point. With
        // a single point, StartPoint and EndPoint both take that point's city.
        if (size > 0) {
            // 起始点和终点
            element.setAttribute("StartPoint", data.get(0).getCity());
            element.setAttribute("EndPoint", data.get(size - 1).getCity());
        }
        // Items are appended in list order. For points A, B and C, the XML holds three GpsItem
        // children in that order, with StartPoint taken from A and EndPoint from C.
        for (int i = 0; i < size; i++) {
            LocationAddress point = data.get(i);
            Element gpsItem = new Element("GpsItem");
            gpsItem.addContent(new Element("LogDate").setText(point.getLogDate()));
            // Numeric fields are written through String.valueOf, so a latitude of 31.5 becomes the
            // text 31.5.
            gpsItem.addContent(new Element("GpsLatitude").setText(String.valueOf(point.getLatitude())));
            gpsItem.addContent(new Element("GpsLongitude").setText(String.valueOf(point.getLongitude())));
            gpsItem.addContent(new Element("GpsSpeed").setText(String.valueOf(point.getSpeed())));
            gpsItem.addContent(new Element("GpsDistance").setText(String.valueOf(point.getDistance())));
            element.addContent(gpsItem);
        }
        // 请求参数
        ApiRequest request = new ApiRequest("SaveUserGps", 502);
        Map<String, Object> params = new HashMap<String, Object>();
        String xml = XmlUtils.elementToString(element);
        params.put("GpsXml", xml);
        request.setParams(params);
        GpsParser parser = new GpsParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取GPS明细
     * 
     * @param gpsId
     */
    public static void getGpsDetailed(Context context, String gpsId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetGpsDetailed", 503);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("GpsId", gpsId);// GPS记录ID
        request.setParams(params);

        GpsParser parser = new GpsParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

}
