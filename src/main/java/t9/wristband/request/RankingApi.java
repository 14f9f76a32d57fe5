/*
 * Requests the activity ranking for one user with Type fixed at 0, and passes the reply to a
 * RankingParser through the RequestSender singleton.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.wristband.parse.RankingParser;

/**
 * 排名
 */
public class RankingApi {

    /**
     * 获取活动排名
     */
    public static void getActivityRanking(Context context, String userId, RequestCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Type", 0);// 类型
        params.put("UserId", userId);
        // Filling the map before the request exists does no harm, because setParams attaches it on
        // the next line.
        ApiRequest request = new ApiRequest("ActivityRanking", 401);
        request.setParams(params);

        RankingParser parser = new RankingParser(request, callback);

        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }

}
