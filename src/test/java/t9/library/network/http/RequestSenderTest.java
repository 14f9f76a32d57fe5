/*
 * Sends requests through the app's request APIs, or through RequestSender directly, and records
 * each callback call as a string in calls, with the last payload in result. Before each test the
 * backend is reset, so every test starts with no accounts. awaitReply polls until the latest
 * recorded call is something other than a start, sleeping so the worker thread can answer and
 * idling the main looper so the delivery runs. The tests pin down how each kind of reply reaches
 * the callback.
 */
package t9.library.network.http;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import t9.backend.Backend;
import t9.library.T9User;
import t9.library.holder.ObjectHolder;
import t9.library.net.request.RequestCallback;
import t9.wristband.AppStart;
import t9.wristband.parse.UserParser;
import t9.wristband.request.LoginApi;
import t9.wristband.request.RegisterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RequestSender against the backend stand-in: what each kind of reply reaches the callback as. */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<>();
	private Object result;

	/**
	 * Records "start", "success" or "fail" with the request code, so a test can compare the whole
	 * call order in one assertEquals.
	 */
	private final RequestCallback<Object> callback = new RequestCallback<Object>() {
		@Override public void onRequestStart(int code) { calls.add("start " + code); }
		@Override public void onRequestSuccess(int code, Object r) { calls.add("success " + code); result = r; }
		@Override public void onRequestFail(int code, String msg) { calls.add("fail " + code); result = msg; }
		@Override public void onNetworkUnvaliable() { calls.add("no network"); }
	};

	@Before
	public void server() {
		Backend.start().reset();
	}

	/** Waits for the worker's reply, then runs its delivery on the main looper. */
	private void awaitReply() throws InterruptedException {
		// Waits at most 200 rounds of a 20 ms sleep plus 10 ms of looper time. An empty list, or
		// one ending in "start", means the reply is still pending; "no network" ends the wait at
		// once.
		for (int i = 0; i < 200 && (calls.isEmpty() || calls.get(calls.size() - 1).startsWith("start")); i++) {
			Thread.sleep(20);
			// The worker's delivery is queued on the main looper and runs only when it is idled
			// here.
			AppStart.idle(10);
		}
	}

	@Test
	public void unwrapsTheReplyAndHandsTheParsedUserOn() throws Exception {
		RegisterApi.registerByEmail(context, "ann@example.com", "pw1", callback);
		awaitReply();
		// The registration's own start and success are dropped, so the assertion below sees only
		// the login's calls.
		calls.clear();
		LoginApi.userLogin(context, "ann@example.com", "pw1", callback);
		awaitReply();
		assertEquals(List.of("start 1", "success 1"), calls);
		ObjectHolder holder = (ObjectHolder) result;
		assertTrue(holder.isSuccess());
		assertEquals("ann@example.com", ((T9User) holder.getData()).getLoginName());
	}

	@Test
	public void aRejectedReplyArrivesAsSuccessWithTheServersText() throws Exception {
		LoginApi.userLogin(context, "nobody@example.com", "x", callback);
		awaitReply();
		// A rejection by the server still arrives through onRequestSuccess; only the holder's
		// isSuccess and its non-empty message tell it apart.
		assertEquals(List.of("start 1", "success 1"), calls);
		assertFalse(((ObjectHolder) result).isSuccess());
		assertFalse(((ObjectHolder) result).getMessage().isEmpty());
	}

	@Test
	public void aReplyThatCannotBeReadFails() throws Exception {
		// The parser gets a reply for a method name it cannot turn into a user, which is reported
		// as "fail 1" after the start.
		RequestSender.getInstance().send(context, new UserParser(new ApiRequest("NoSuchMethod", 1), callback));
		awaitReply();
		assertEquals(List.of("start 1", "fail 1"), calls);
	}

	@Test
	public void withoutNetworkOnlyThatIsReported() throws Exception {
		// With no active network info, the request is never started: the list holds "no network"
		// alone, without "start".
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginApi.userLogin(context, "ann@example.com", "pw1", callback);
		awaitReply();
		assertEquals(List.of("no network"), calls);
	}
}
