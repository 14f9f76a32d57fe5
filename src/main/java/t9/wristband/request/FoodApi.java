/*
 * Requests the calorie total of the food one user has taken in today, and the reply is handled by
 * a CaloriesParser wrapping the request and callback.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.library.util.DateUtils;
import t9.wristband.parse.CaloriesParser;

/**
 * 饮食请求
 */
public class FoodApi {

    /**
     * 获取今日摄入数的热量
     * 
     * @param callback
     */
    public static void getDayFoodCalorie(Context context, String userId, RequestCallback callback) {
        ApiRequest request = new ApiRequest("GetDayFoodCalorie", 604);
        // today is formatted once and used for both start and end. The range is therefore a single
        // day, and both ends stay equal even if the clock passes midnight between the two puts.
        String today = DateUtils.formatDate(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("start", today);
        params.put("end", today);
        request.setParams(params);

        CaloriesParser parser = new CaloriesParser(request, callback);
        // 发送请求
        RequestSender.getInstance().send(context, parser);
    }
}
