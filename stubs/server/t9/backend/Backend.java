// Stand-in for the app's backend server: a loopback HTTP server (POST /t9/{Method}, the WeChat web API, the JD token exchange, files).
package t9.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One per JVM on 127.0.0.1:8097 (the app's server_url and wechat_api_url point there). The state lives in
 * {@link Store}; what the app never creates (groups, activities, videos, version) comes from
 * stubs/server/backend-data.xml (or the path in system property t9.backend.data).
 */
public final class Backend {
	public static final int PORT = 8097;
	public static final String BASE = "http://127.0.0.1:" + PORT;
	private static final String KEY = "t9.backend.instance";
	private static Backend running;

	private final Store store;
	/** The instance another class loader (e.g. a second Robolectric sandbox) started; this one then forwards to it. */
	private final Object peer;

	private Backend(Store store, Object peer) {
		this.store = store;
		this.peer = peer;
	}

	public static synchronized Backend start() {
		if (running != null) return running;
		Object other = System.getProperties().get(KEY);
		if (other != null) return running = new Backend(null, other);
		try {
			File data = new File(System.getProperty("t9.backend.data", "stubs/server/backend-data.xml"));
			Backend b = new Backend(new Store(data.getAbsoluteFile(), BASE), null);
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
			server.createContext("/", b::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "t9-backend");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread so that its dispatcher thread is a daemon too and never holds the JVM open
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.getProperties().put(KEY, b);
			return running = b;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in could not start on " + BASE + ": " + e, e);
		}
	}

	/** Clears every account, upload, join, code and outbox entry, and reloads the data file. */
	public void reset() {
		if (peer != null) {
			call("reset");
			return;
		}
		try {
			store.reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the server "sent" by mail or SMS, oldest first: "sms to PHONE: CODE" / "mail to ADDRESS: CODE". */
	@SuppressWarnings("unchecked")
	public List<String> outbox() {
		if (peer != null) return (List<String>) call("outbox");
		synchronized (store) {
			return new ArrayList<>(store.outbox);
		}
	}

	/** The last code sent to an address (phone or e-mail), or null. */
	public String lastCode(String address) {
		List<String> l = outbox();
		for (int k = l.size() - 1; k >= 0; k--) {
			int c = l.get(k).lastIndexOf(": ");
			if (l.get(k).substring(0, c).endsWith(" to " + address)) return l.get(k).substring(c + 2);
		}
		return null;
	}

	/** The crash reports received by GetProblems (ProDesStr), oldest first. */
	@SuppressWarnings("unchecked")
	public List<String> problems() {
		if (peer != null) return (List<String>) call("problems");
		synchronized (store) {
			return new ArrayList<>(store.problems);
		}
	}

	/** Registers a WeChat user (as the WeChat app would know them) and returns a fresh one-time auth code for them. */
	public String weChatAuthCode(String openid, String nickname, int sex) {
		return peer != null ? (String) call("weChatAuthCode", openid, nickname, sex) : store.weChatAuthCode(openid, nickname, sex);
	}

	/** A one-time JD auth code for user, exchanged by POST /jd/token. */
	public String jdAuthCode(String user) {
		return peer != null ? (String) call("jdAuthCode", user) : store.jdAuthCode(user);
	}

	/** Approves a pending application to a group that needs approval (AddCorpUser answered 2). */
	public boolean approveJoin(String corpId, String userId) {
		if (peer != null) return (Boolean) call("approveJoin", corpId, userId);
		synchronized (store) {
			String[] m = store.members.getOrDefault(corpId, new java.util.LinkedHashMap<>()).get(userId);
			if (m == null) return false;
			m[0] = "joined";
			return true;
		}
	}

	/** Food eaten by a user on a day (yyyy-MM-dd): nothing in the app records it, GetDayFoodCalorie sums it. */
	public void addFood(String userId, String day, double kcal) {
		if (peer != null) {
			call("addFood", userId, day, kcal);
			return;
		}
		synchronized (store) {
			store.foods.merge(userId + "/" + Store.day(day), kcal, Double::sum);
		}
	}

	private Object call(String name, Object... args) {
		try {
			for (Method m : peer.getClass().getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(peer, args);
			}
			throw new NoSuchMethodException(name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> p = form(x.getRequestURI().getRawQuery());
			p.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("/t9/")) {
				String payload = store.call(path.substring(4), p);
				if (payload == null) send(x, 404, "text/plain; charset=utf-8", "no method " + path.substring(4));
				else send(x, 200, "text/xml; charset=utf-8", Xml.reply(payload));
			} else if (path.startsWith("/sns/")) {
				String json = store.weChat(path, p);
				if (json == null) send(x, 404, "text/plain; charset=utf-8", "not found");
				else send(x, 200, "application/json; charset=utf-8", json);
			} else if (path.equals("/jd/token") && x.getRequestMethod().equals("POST")) {
				String json = store.jdToken(p.get("code"));
				if (json == null) send(x, 400, "application/json; charset=utf-8", Xml.json("code", 1002, "error_description", "invalid code"));
				else send(x, 200, "application/json; charset=utf-8", json);
			} else if (path.startsWith("/files/")) {
				String name = path.substring(7);
				byte[] bytes;
				synchronized (store) {
					bytes = store.files.get(name);
				}
				if (bytes == null) send(x, 404, "text/plain; charset=utf-8", "no file " + name);
				else send(x, 200, type(name), bytes);
			} else {
				send(x, 404, "text/plain; charset=utf-8", "not found");
			}
		} catch (Exception e) {
			send(x, 500, "text/plain; charset=utf-8", e.toString());
		} finally {
			x.close();
		}
	}

	private static String type(String name) {
		return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void send(HttpExchange x, int status, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}

	/** Starts the server and prints each outbox entry as it arrives. */
	public static void main(String[] args) throws InterruptedException {
		Backend b = start();
		System.out.println("T9 backend stand-in on " + BASE + "/t9");
		for (int seen = 0;; Thread.sleep(300)) {
			List<String> l = b.outbox();
			if (l.size() < seen) seen = 0;
			for (; seen < l.size(); seen++) System.out.println("outbox: " + l.get(seen));
		}
	}
}
