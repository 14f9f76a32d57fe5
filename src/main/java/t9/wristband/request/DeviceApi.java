/*
 * Sends the device, configuration and feedback requests, each wrapped with the caller's callback
 * in a ConfigParser before the RequestSender singleton sends it. Most methods fill a parameter map
 * first, but the Android version check sets none. The bind call sends the wristband's Bluetooth
 * id, version number and name, and the unbind call sends the user id with empty device fields.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.wristband.parse.ConfigParser;

/**
 * 设备请求
 */
public class DeviceApi {

    /**
     * 获取新的安卓版本
     * 
     * @param callback
     */
    public static void getNewAndroidVersion(Context context, RequestCallback callback) {
        // No setParams call is made, so only the operation name and code 612 identify this
        // request.
        ApiRequest request = new ApiRequest("GetNewAndroidVersion", 612);
        ConfigParser parser = new ConfigParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取问题分类
     * 
     * @param callback
     */
    public static void getProblems(Context context, String desc, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetProblems", 1401);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ProDesStr", desc);// 问题描述信息
        // ProType is fixed at 0, so only the description text changes from one call to the next.
        params.put("ProType", 0);
        request.setParams(params);

        ConfigParser parser = new ConfigParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取群数量
     * 
     * @param context
     * @param userId
     * @param callback
     */
    public static void getGroupCount(Context context, String userId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetGroupCount", 603);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        request.setParams(params);

        ConfigParser parser = new ConfigParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 绑定新手环
     * 
     * @param context
     */
    public static void bindNewWristband(Context context, String userId, String deviceId, String bluetoothId,
            RequestCallback callback, int braVerNum, String devName) {
        // In this signature callback comes before braVerNum and devName, unlike every other method
        // in this class, so callers must pass it in that position.
        ApiRequest request = new ApiRequest("WristBindNew", 1201);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("DeviceId", "000000");
        params.put("BluetoothId", bluetoothId);
        params.put("BraVerNum", braVerNum);
        // DevType is fixed at 1 for every bind.
        params.put("DevType", 1);
        params.put("DevName", devName);
        request.setParams(params);

        ConfigParser parser = new ConfigParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 解绑手环
     * 
     * @param context
     */
    public static void unbindWristband(Context context, String userId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("WristUnbundling", 1202);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        // Both device fields are sent as empty strings, so the unbind request is keyed by UserId
        // alone.
        params.put("DeviceId", "");
        params.put("BluetoothId", "");
        request.setParams(params);

        ConfigParser parser = new ConfigParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

}
