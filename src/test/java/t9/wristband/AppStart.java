package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import t9.library.T9User;
import t9.library.holder.ObjectHolder;
import t9.library.net.request.RequestCallback;
import t9.library.connect.ble.BleDeviceManager;
import t9.library.connect.ble.handler.BraceletSyncHandler;
import t9.wristband.device.SessionManager;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.receiver.MessageReceiver;
import t9.wristband.ui.receiver.PhoneReceiver;
import t9.wristband.request.RegisterApi;
import java.util.function.BooleanSupplier;

import t9.backend.Backend;
import t9.device.Wristband;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric. Starts the backend stand-in, launches the manifest's
 * launcher activity with the manifest's Application, idles the main looper and follows each screen the app
 * starts, printing it, the notices shown and what the backend "sends" (its outbox).
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dregister=NAME:PWD] [-Dlogin=NAME -Dpassword=PWD] [-Dband=NAME]
 * The wristband stand-in (a bracelet TG-000001, or a pedometer named YDY_pbx) is in range throughout.
 * It launches twice: a fresh install (splash, guide, login; with -Dlogin it logs in there), then a later
 * launch (splash, login, and the main screen when the stored account logs in by itself).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();
	private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
	private static int sent;
	private static Object toast, notice;

	/** Starts the backend stand-in (once), then the launcher activity the way the launcher does. */
	public static Activity launch() {
		Backend.start();
		// A frame each 16 ms, as on a device (Robolectric's default of 1 ms makes looping animations slow).
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		OPEN.clear();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			OPEN.add(controller);
			System.out.println("screen: " + type.getSimpleName());
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper up to the given time; opens and returns the next screen started, or null. */
	public static Activity next(long millis) {
		for (long waited = 0; waited <= millis; waited += 100) {
			closeFinished();
			report();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				return open(started);
			}
			pause();
			idle(100);
		}
		return null;
	}

	/** Idles the main looper, with short real pauses for replies, until the condition holds; false after millis. */
	public static boolean until(BooleanSupplier condition, long millis) {
		for (long waited = 0; !condition.getAsBoolean(); waited += 100) {
			if (waited > millis) return false;
			report();
			pause();
			idle(100);
		}
		report();
		return true;
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Prints what came up since the last call: the backend's new outbox entries, toasts, notices under the title. */
	static void report() {
		List<String> out = Backend.start().outbox();
		for (sent = Math.min(sent, out.size()); sent < out.size(); sent++) System.out.println("outbox: " + out.get(sent));
		if (ShadowToast.getLatestToast() != toast && (toast = ShadowToast.getLatestToast()) != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (ActivityController<? extends Activity> c : OPEN) {
			View v = (View) field(field(c.get(), "croutonCreation"), "current");
			if (v != notice && v instanceof TextView) System.out.println("notice: " + ((TextView) v).getText());
			if (v != null) notice = v;
		}
	}

	/** The notice shown under the screen's title now, or null. */
	public static String notice(Activity screen) {
		View v = (View) field(field(screen, "croutonCreation"), "current");
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	private static Object field(Object o, String name) {
		for (Class<?> c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/** Types into the text fields with the given ids (values in order), then clicks the view with id click. */
	public static void type(Activity screen, int click, Object... idsAndValues) {
		for (int k = 0; k < idsAndValues.length; k += 2) {
			((TextView) screen.findViewById((Integer) idsAndValues[k])).setText((String) idsAndValues[k + 1]);
		}
		screen.findViewById(click).performClick();
	}

	/** Launches and follows the screens, skipping the guide of a first launch at once; returns where it settles. */
	public static Activity launchAndFollow() {
		launch();
		Activity screen = next(3000);
		if (screen.findViewById(R.id.guide_skip_btn) != null) {
			System.out.println("(taps skip)");
			screen.findViewById(R.id.guide_skip_btn).performClick();
		}
		return follow(screen, 3000);
	}

	/** Creates an account in the backend stand-in (registration through the app is another job): EmailRegister. */
	public static void register(String name, String password) {
		Backend.start();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Backend.BASE + "/t9/EmailRegister").openConnection();
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("LoginName=" + URLEncoder.encode(name, "UTF-8") + "&LoginPwd=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
			}
			String reply = new String(conn.getInputStream().readAllBytes(), "UTF-8");
			if (!reply.contains("IsOk&gt;True")) throw new IllegalStateException("register " + name + ": " + reply);
			System.out.println("backend: account " + name + " registered");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper's tasks due within the given time, one by one. Unlike idleFor it ends while a
	 * screen animates without end (each frame moves Robolectric's clock on).
	 */
	public static void idle(long millis) {
		services();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + millis;
		for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end;) {
			looper.runOneTask();
		}
		if (SystemClock.uptimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
		}
	}

	/** The host's part for services (Robolectric only records startService and stopService): runs and ends them. */
	static void services() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication host = shadowOf(app);
		SERVICES.values().removeIf(c -> c.get().getApplication() != app);
		for (Intent i; (i = host.getNextStartedService()) != null;) {
			ResolveInfo info = app.getPackageManager().resolveService(i, 0);
			if (info == null || SERVICES.containsKey(info.serviceInfo.name)) continue;
			try {
				SERVICES.put(info.serviceInfo.name, Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), i).create());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (Intent i; (i = host.getNextStoppedService()) != null;) {
			ResolveInfo info = app.getPackageManager().resolveService(i, 0);
			ServiceController<? extends Service> running = info == null ? null : SERVICES.remove(info.serviceInfo.name);
			if (running != null) running.destroy();
		}
	}

	/** Takes each finished screen through to destroyed, as the host does. */
	static void closeFinished() {
		for (Iterator<ActivityController<? extends Activity>> it = OPEN.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> controller = it.next();
			if (controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
				it.remove(); // left over from an earlier test's app
			} else if (controller.get().isFinishing()) {
				// Its window goes, and with it what the screen's views had posted (as on a device, where
				// such a view no longer draws or animates).
				Handler window = controller.get().getWindow().getDecorView().getHandler();
				if (window != null) {
					window.removeCallbacksAndMessages(null);
				}
				controller.pause().stop().destroy();
				it.remove();
			}
		}
	}

	/** Sends a request through the app's own API and returns its result once it came back. */
	public static Object send(Consumer<RequestCallback<Object>> request) {
		Object[] result = {null, null};
		request.accept(new RequestCallback<Object>() {
			@Override
			public void onRequestSuccess(int code, Object data) {
				result[0] = data;
				result[1] = "done";
			}
		});
		if (!until(() -> result[1] != null, 5000)) throw new AssertionError("no reply");
		return result[0];
	}

	/** Registers an account through the app's own RegisterApi; returns its user id. */
	public static String signUp(String email) {
		return (String) ((ObjectHolder) send(cb -> RegisterApi.registerByEmail(RuntimeEnvironment.getApplication(), email, "secret1", cb))).getData();
	}

	/** A signed-in user, registered through the app's own RegisterApi. */
	public static String signIn(String email) {
		T9User user = new T9User(signUp(email));
		user.setAccount(email);
		SessionManager.getInstance().saveUser(user);
		return user.getUserId();
	}

	/** The text of the TextView with the given id in a screen or view. */
	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The first view of the given type in a view's tree, or null. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	/** The app's statics outlive a test in this one JVM (ble.md W13); puts them back as a new process has them. */
	public static void newProcess() {
		ReflectionHelpers.setStaticField(WristbandManager.class, "instance", null);
		ReflectionHelpers.setStaticField(PhoneReceiver.class, "callPending", false);
		ReflectionHelpers.setStaticField(PhoneReceiver.class, "phoneStateListener", null);
		ReflectionHelpers.setStaticField(MessageReceiver.class, "smsPending", false);
		ReflectionHelpers.setStaticField(BraceletSyncHandler.class, "minuteDataDone", false);
		BleDeviceManager.mode = 4097;
		// Animations a test left running would keep the next one's from ever getting a frame.
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
	}

	/** The rows of a list, without its headers and footers. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps XListView's refresh header, or its load-more footer. */
	public static void tap(ListView list, boolean footer) {
		int position = footer ? list.getAdapter().getCount() - 1 : 0;
		((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0).performClick();
	}

	/** Follows screens until none is started for the given time; returns the last one. */
	public static Activity follow(Activity from, long quietMillis) {
		for (Activity next; (next = next(quietMillis)) != null;) {
			from = next;
		}
		return from;
	}

	@Test
	public void start() {
		Backend.start().reset();
		Wristband band = new Wristband(RuntimeEnvironment.getApplication(), System.getProperty("band", "TG-000001"), "C0:FF:EE:00:00:01");
		newProcess();
		String account = System.getProperty("register", "");
		if (account.contains(":")) register(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		System.out.println("-- first launch");
		Activity login = launchAndFollow();
		if (System.getProperty("login") != null) {
			System.out.println("(types " + System.getProperty("login") + " and the password, taps login)");
			type(login, R.id.user_login_submit_btn, R.id.user_login_account_et, System.getProperty("login"),
					R.id.user_login_pwd_et, System.getProperty("password", ""));
			follow(login, 3000);
		}
		System.out.println("-- later launch");
		follow(launch(), 3000);
		band.advertise(); // the app's scan, if it runs one, sees the band; a bound user's app connects to it
		until(() -> WristbandManager.getInstance().isConnected(), 2000);
		System.out.println("band " + band.device.getName() + ": " + (WristbandManager.getInstance().isConnected() ? "connected" : "not connected") + ", writes " + band.writes);
		t9.backend.Backend.start().problems().forEach(p -> System.out.println("crash report received (GetProblems):\n" + p));
	}
}
