/*
 * Wraps the activity endpoints as static calls. Each method puts an operation name and a numeric
 * code in an ApiRequest, fills a HashMap of parameters, wraps the request and the caller's
 * RequestCallback in an ActivityParser, and hands that parser to the shared RequestSender with the
 * given Context. The methods keep no state and return nothing, so they can be called in any order
 * and any reply reaches the caller through the callback inside the parser.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.wristband.parse.ActivityParser;

/**
 * 活动请求
 */
public class ActivityApi {
    /**
     * 获取我的活动列表
     */
    public static void getMyActivityList(Context context, String userId, int pageIndex, int pageSize,
            RequestCallback callback) {
        // The user's own activity list uses code 1101, while getActivityList sends the same three
        // keys with code 1102. Only the name and code decide which list is requested.
        ApiRequest request = new ApiRequest("MyActivityList", 1101);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // Keys are case-sensitive, and these capitalised PageIndex and PageSize keys differ from
        // the lowercase paging keys used in CorpApi. They must stay exactly as written for these
        // operations.
        request.setParams(params);

        ActivityParser parser = new ActivityParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 排行榜
     * 
     * @param pageIndex
     *            页数
     * @param pageSize
     *            每页显示记录数
     */
    public static void getActRank(Context context, String userId, String activityId, int pageIndex, int pageSize,
            RequestCallback callback) {
        // The ranking is narrowed to one activity by ActivityId, on top of the same PageIndex and
        // PageSize paging keys that the list calls use.
        ApiRequest request = new ApiRequest("ActRank", 1105);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("ActivityId", activityId);// 活动id
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        request.setParams(params);

        ActivityParser parser = new ActivityParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 参加活动
     */
    public static void applyActivity(Context context, String userId, String activityId, int type,
            RequestCallback callback) {
        ApiRequest request = new ApiRequest("ActivityApply", 1104);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("ActivityId", activityId);// 活动id
        // type is sent unchanged with no range check, so zero or a negative value reaches the
        // server as is.
        params.put("Type", type);
        request.setParams(params);

        ActivityParser parser = new ActivityParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取活动详情
     */
    public static void getActivityDetail(Context context, String userId, String activityId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("ActivityDetail", 1103);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("ActivityId", activityId);
        request.setParams(params);

        ActivityParser parser = new ActivityParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取活动列表
     */
    public static void getActivityList(Context context, String userId, int pageIndex, int pageSize,
            RequestCallback callback) {
        ApiRequest request = new ApiRequest("ActivityList", 1102);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        request.setParams(params);

        ActivityParser parser = new ActivityParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

}
