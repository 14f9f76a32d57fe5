/*
 * Issues the company and group requests. Each static method builds an ApiRequest with an operation
 * name and a code in the 800 range, puts its arguments into a parameter map, wraps the request and
 * callback in a GroupParser and sends it through the RequestSender singleton. Paging uses the
 * lowercase keys pagecount and pageindex, while ids go out as strCorpId, corpId or UserId
 * depending on the call, so each key must match its operation exactly. The two ranking calls also
 * work out a date range each time they run, and nothing is kept between calls.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.DateUtils;
import t9.wristband.parse.GroupParser;

/**
 * 集团群请求
 */
public class CorpApi {

    /**
     * 按类型获取企业列表
     * 
     * @param corpType
     *            企业类型
     */
    public static void getCorpListByType(Context context, int corpType, int pageIndex, int pageCount,
            RequestCallback callback) {
        // Page arguments are boxed into the map unchanged. For example, pageIndex 2 and pageCount
        // 20 give the entries pageindex 2 and pagecount 20.
        ApiRequest request = new ApiRequest("GetCorpListByType", 802);
        Map<String, Object> params = new HashMap<String, Object>();
        // corpType is passed through unchecked, so a zero or unknown type reaches the server as
        // is.
        params.put("CorpType", corpType);// 企业类型
        params.put("pagecount", pageCount);// 每页数
        params.put("pageindex", pageIndex);// 第几页
        request.setParams(params);

        GroupParser parser = new GroupParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 添加新企业用户
     * 
     * @param context
     * @param userId
     * @param corpId
     * @param verifyMsg
     *            验证信息
     * @param callback
     */
    public static void addCorpUser(Context context, String userId, String corpId, String verifyMsg,
            RequestCallback callback) {
        ApiRequest request = new ApiRequest("AddCorpUser", 803);
        Map<String, Object> params = new HashMap<String, Object>();
        // The user and company ids use the str-prefixed keys here, unlike the plain UserId key in
        // getUserCorpList.
        params.put("strUserId", userId);
        params.put("strCorpId", corpId);
        params.put("VerifyMsg", verifyMsg);
        request.setParams(params);

        GroupParser parser = new GroupParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取企业列表
     * 
     * @param userId
     * @param callback
     */
    public static void getUserCorpList(Context context, String userId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetUserCorpList", 801);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        request.setParams(params);

        GroupParser parser = new GroupParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取企业排名
     * 
     * @param corpId
     *            集团或群id
     * @param pageIndex
     *            当前页数
     * @param pageCount
     *            每页数量
     */
    public static void getCorpUserOrder(Context context, String corpId, int pageIndex, int pageCount,
            RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetCorpUserOrder", 804);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("strCorpId", corpId);
        // type is fixed at 3 for every call, so callers cannot pick another ranking type through
        // this method.
        params.put("type", 3);
        // The date range is worked out on each call. The start is DateUtils.formatDate(0L), the
        // zero timestamp, and the end is the current time formatted the same way, so the ranking
        // spans everything up to the day the call is made.
        params.put("ds", DateUtils.formatDate(0L));
        params.put("dt", DateUtils.formatDate(System.currentTimeMillis()));
        params.put("pagecount", pageCount);
        params.put("pageindex", pageIndex);
        request.setParams(params);

        GroupParser parser = new GroupParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 获取排名 (806): parameters as getCorpUserOrder (804); GroupParser reads the reply like 804
     */
    public static void getUserCorpOrder(Context context, String corpId, int pageIndex, int pageCount,
            RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetUserCorpOrder", 806);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("strCorpId", corpId);
        params.put("type", 3);
        params.put("ds", DateUtils.formatDate(0L));
        params.put("dt", DateUtils.formatDate(System.currentTimeMillis()));
        params.put("pagecount", pageCount);
        params.put("pageindex", pageIndex);
        request.setParams(params);
        RequestSender.getInstance().send(context, new GroupParser(request, callback));
    }

    /**
     * 获取企业下属部门列表
     */
    public static void getCorpDepartList(Context context, String corpId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetCorpDepartList", 805);
        Map<String, Object> params = new HashMap<String, Object>();
        // This call uses the lowercase key corpId, not the strCorpId key used by the join and
        // ranking calls.
        params.put("corpId", corpId);
        request.setParams(params);

        GroupParser parser = new GroupParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

    /**
     * 搜索企业
     * 
     * @param corpType
     *            未使用，始终按类型0搜索
     */
    public static void searchCorpList(Context context, String searchKey, int corpType, int pageIndex, int pageCount,
            RequestCallback callback) {
        ApiRequest request = new ApiRequest("CorpListSearch", 807);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CorpType", 0);
        // The search text goes into CorpName as given, with no trimming, so an empty key is sent
        // as an empty name.
        params.put("CorpName", searchKey);
        params.put("pagecount", pageCount);// 每页数
        params.put("pageindex", pageIndex);// 第几页
        request.setParams(params);

        GroupParser parser = new GroupParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }
}
