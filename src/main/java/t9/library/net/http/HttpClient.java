package t9.library.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts form params to an outside JSON API (WeChat) through one shared async client; the
 * handler is called back on the caller's looper.
 */
public class HttpClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void request(Context context, String url, RequestParams params, JsonHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}
}
