/*
 * Requests one page of the video list by sending GetVideoList (code 1501) through an
 * ExpertsVideoParser bound to the caller's callback.
 */
package t9.wristband.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import t9.library.network.http.ApiRequest;
import t9.library.net.request.RequestCallback;
import t9.library.network.http.RequestSender;
import t9.wristband.parse.ExpertsVideoParser;

public class VideoApi
{
	/**
	 * 获取视频列表
	 */
	public static void getVideoList(Context context,
	        int pageIndex,
	        int size,
	        RequestCallback callback)
	{
		ApiRequest request = new ApiRequest("GetVideoList", 1501);

		// The map holds Objects so that pageIndex and size go in as boxed Integers rather than
		// strings.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("pageIndex", pageIndex);
		args.put("size", size);
		request.setParams(args);

		ExpertsVideoParser parser = new ExpertsVideoParser(request, callback);
		RequestSender.getInstance().send(context, parser);
	}
}
