/*
 * Runs one server call per send. The network check and onRequestStart happen on the caller's side,
 * then a new daemon thread posts the form and reads the whole body, and finish parses it and calls
 * back on the main looper. Network and parse failures meet in one catch and become onRequestFail.
 * The callback may be null; the stages then run without notifying anyone.
 */
package t9.library.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

import t9.library.net.api.BaseParser;
import t9.library.net.request.RequestCallback;
import t9.library.util.Logger;
import t9.library.util.NetworkUtils;
import t9.library.util.XmlUtils;

/**
 * Posts a request form-encoded to {server_url}/{name} on a worker thread. Back on the main thread
 * (parsers share DateUtils' formatters with the screens) it unwraps the
 * {@code <string xmlns="http://tempuri.org/">} reply, hands the payload to the parser and calls back.
 */
public class RequestSender {
	/**
	 * The instance is created lazily and shared; it has no fields of its own.
	 */
	private static RequestSender instance;

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public void send(Context context, final BaseParser parser) {
		final RequestCallback callback = parser.getCallback();
		final int code = parser.getRequest().getCode();
		// Without a network nothing is posted, and onRequestStart is never called.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			deliver(() -> { if (callback != null) callback.onNetworkUnvaliable(); });
			return;
		}
		final String url = serverUrl(context) + "/" + parser.getRequest().getName();
		// When send runs on the main thread, deliver calls onRequestStart at once, before the
		// worker starts.
		deliver(() -> { if (callback != null) callback.onRequestStart(code); });
		Thread worker = new Thread(() -> {
			String reply = null;
			Exception error = null;
			try {
				reply = post(url, parser.getRequest().getParams());
			} catch (Exception e) {
				error = e;
			}
			final String body = reply;
			final Exception ioError = error;
			// Both the body and any error go to the main thread, where finish decides between
			// success and failure.
			deliver(() -> finish(parser, code, body, ioError));
		}, "RequestSender-" + code);
		worker.setDaemon(true);
		worker.start();
	}

	private static void finish(BaseParser parser, int code, String body, Exception error) {
		RequestCallback callback = parser.getCallback();
		Object result = null;
		try {
			if (error != null) {
				// Rethrowing lets one catch report transport errors and parse errors the same way.
				throw error;
			}
			result = parse(parser, body);
		} catch (Exception e) {
			Logger.error("request " + code + " failed: " + e);
			if (callback != null) {
				// Falls back to toString when the exception has no message, so the callback never
				// receives a null message.
				callback.onRequestFail(code, e.getMessage() != null ? e.getMessage() : e.toString());
			}
			return;
		}
		if (callback != null) {
			// If both parser branches return null, the call still counts as a success and the
			// callback receives a null result.
			callback.onRequestSuccess(code, result);
		}
	}

	private static String serverUrl(Context context) {
		int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
		String url = context.getString(id);
		// Drops one trailing slash so that the join in send leaves a single slash before the name;
		// a value ending in "/svc/" becomes ".../svc".
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	private static String post(String url, Map<String, ?> params) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				Object value = entry.getValue();
				// Null becomes an empty value, byte[] becomes unwrapped Base64, and anything else
				// becomes its String.valueOf text (Integer 5 gives "5"). Both key and value are
				// then URL-encoded as UTF-8.
				String text = value == null ? "" : value instanceof byte[]
						? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : String.valueOf(value);
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			int status = conn.getResponseCode();
			// Any status outside 2xx fails the call, and its "HTTP <status> <message>" text
			// reaches onRequestFail.
			if (status < 200 || status >= 300) {
				throw new java.io.IOException("HTTP " + status + " " + conn.getResponseMessage());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) bytes.write(buffer, 0, n);
				return bytes.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Text branch first; a null result goes on as the payload's XML root, or the outer element for plain text. */
	private static Object parse(BaseParser parser, String reply) throws Exception {
		Document doc = XmlUtils.parseXml(reply);
		// The reply must parse as XML with a root named "string". Anything else, including a null
		// from XmlUtils.parseXml, fails as "unexpected reply".
		if (doc == null || !"string".equals(doc.getRootElement().getName())) {
			throw new java.io.IOException("unexpected reply");
		}
		Element outer = doc.getRootElement();
		// getText returns the element's text with entities resolved, so an XML payload sent
		// escaped inside the wrapper comes back as markup.
		String payload = outer.getText();
		Object result = parser.fromText(payload);
		if (result == null) {
			// Only a payload starting with '<' is parsed again. If that parse gives null, or the
			// payload is plain text, parseXml receives the outer "string" element instead.
			Element root = payload.trim().startsWith("<") ? XmlUtils.parseRootElement(payload) : null;
			result = parser.fromXml(root != null ? root : outer);
		}
		return result;
	}

	/**
	 * The task runs inline on the main thread and is posted there from any other thread, so every
	 * callback stage reaches the main thread.
	 */
	private static void deliver(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
