package t9.wristband;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric. Launches the manifest's launcher activity with the
 * manifest's Application, idles the main looper and follows each screen the app starts, printing it.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It launches twice: a fresh install (splash, guide, login), then a later launch (splash, login).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

	/** Starts the launcher activity the way the launcher does. */
	public static Activity launch() {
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
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				return open(started);
			}
			idle(100);
		}
		return null;
	}

	/**
	 * Runs the main looper's tasks due within the given time, one by one. Unlike idleFor it ends while a
	 * screen animates without end (each frame moves Robolectric's clock on).
	 */
	public static void idle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + millis;
		for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end;) {
			looper.runOneTask();
		}
		if (SystemClock.uptimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
		}
	}

	/** Takes each finished screen through to destroyed, as the host does. */
	static void closeFinished() {
		for (Iterator<ActivityController<? extends Activity>> it = OPEN.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> controller = it.next();
			if (controller.get().isFinishing()) {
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

	/** Follows screens until none is started for the given time; returns the last one. */
	public static Activity follow(Activity from, long quietMillis) {
		for (Activity next; (next = next(quietMillis)) != null;) {
			from = next;
		}
		return from;
	}

	@Test
	public void start() {
		System.out.println("-- first launch");
		launch();
		Activity guide = next(3000);
		System.out.println("(taps skip)");
		guide.findViewById(R.id.guide_skip_btn).performClick();
		follow(guide, 3000);
		System.out.println("-- later launch");
		follow(launch(), 3000);
		t9.backend.Backend.start().problems().forEach(p -> System.out.println("crash report received (GetProblems):\n" + p));
	}
}
