package t9.wristband;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import t9.backend.Backend;
import t9.library.T9User;
import t9.wristband.device.SessionManager;
import t9.wristband.support.CrashReporter;
import t9.wristband.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update (MainActivity, DownloadManager, installer) and the crash report, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndCrashTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		// The crash test reads problems().get(0) and get(1) as its own two reports, so stale
		// problems left from an earlier test would shift them.
		Backend.start().reset();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		SessionManager.getInstance().saveUser(new T9User("10001"));
		// The installed build is 1.0, as new as the server's (stubs/server/backend-data.xml): nothing shows.
		AppStart.open(new Intent(app, MainActivity.class));
		// Forty steps of about 20 ms sleep plus 50 ms idle each give the start-up check time to
		// answer; null means no dialog with update_version appeared in that time.
		assertNull(awaitUpdateDialog(40));
		// The host: an older build (0.9) is installed, signed like the update the server offers (1.0, not forced).
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// The shadow hands out this same PackageInfo, so changing its fields changes what the app
		// reads on its next start.
		PackageInfo installed = pm.getInternalMutablePackageInfo(app.getPackageName());
		installed.versionName = "0.9";
		installed.signatures = new Signature[] {new Signature("0a0b0c")};
		AppStart.open(new Intent(app, MainActivity.class));
		// The longer wait of 200 steps covers the version reply coming over loopback before the
		// dialog is built.
		Dialog dialog = awaitUpdateDialog(200);
		assertEquals("v 1.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
		assertEquals("当前版本", ((TextView) dialog.findViewById(R.id.update_log)).getText().toString());
		// Exactly one view with this text must be present; an offer without it would not match
		// what this test expects.
		assertEquals(1, withText(dialog, "以后再说").size());
		withText(dialog, "立即更新").get(0).performClick();

		// The host's download manager completes the download with an APK of this app (aapt's, from the build).
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The click must have enqueued a download; the shadow's query lists it, and its first row
		// gives the id used to fetch the request.
		Cursor c = dm.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals("http://127.0.0.1:8097/files/t9-wristband-1.0.apk", shadowOf(request).getUri().toString());
		File apk = new File(shadowOf(request).getDestination().getPath());
		// Files.copy throws FileAlreadyExistsException when the destination exists, so the app
		// must not have created the file already.
		Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
		// Robolectric reads the APK's manifest but not its signature: the host supplies the signature.
		PackageInfo archive = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		// The archive's signatures are set equal to the installed ones, so any signature
		// comparison the app makes on the downloaded file succeeds.
		archive.signatures = installed.signatures;
		pm.setPackageArchiveInfo(apk.getPath(), archive);
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The status is set before the notification, so whatever reacts to this change already
		// sees a successful download; idling then runs that reaction on the main looper.
		app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
		AppStart.idle(100);

		// Other activities may have been started on the way, so started intents are skipped until
		// the ACTION_VIEW one that hands the file to the installer.
		Intent install = shadowOf(app).getNextStartedActivity();
		while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aCrashIsReportedWithUserAndTraceThenHandedOn() throws Exception {
		List<Throwable> handedOn = new ArrayList<>();
		// The saved handler is restored in the finally block, so the recording lambda does not
		// outlive this test.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// As on a device, the platform's handler is in place when the Application installs the reporter.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		CrashReporter.getInstance().init(app);
		try {
			// With no user, the report's user id is empty, which is what the check on the first
			// problem expects.
			SessionManager.getInstance().setUser(null);
			crash("before login");
			SessionManager.getInstance().saveUser(new T9User("10002"));
			crash("logged in");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		List<String> problems = Backend.start().problems();
		// Polls up to 100 times with 50 ms between polls, about 5 s, until both reports have
		// reached the backend.
		for (int i = 0; i < 100 && problems.size() < 2; i++, problems = Backend.start().problems()) Thread.sleep(50);
		assertTrue(problems.get(0), problems.get(0).startsWith("用户ID：;\n"));
		assertTrue(problems.get(0).contains("错误信息：java.lang.RuntimeException: before login\n\tat t9.wristband.UpdateAndCrashTest"));
		assertTrue(problems.get(1), problems.get(1).startsWith("用户ID：10002;\n"));
		assertEquals(List.of("before login", "logged in"), List.of(handedOn.get(0).getMessage(), handedOn.get(1).getMessage()));
	}

	/**
	 * Throwing on a fresh thread sends the exception to the default uncaught handler; join waits
	 * until that handler is done, so the two reports arrive in order.
	 */
	private static void crash(String message) throws InterruptedException {
		Thread t = new Thread(() -> {
			throw new RuntimeException(message);
		});
		t.start();
		t.join();
	}

	/** Idles the main looper (50 ms a step) while the reply comes over loopback; returns the update dialog once shown. */
	private static Dialog awaitUpdateDialog(int steps) throws InterruptedException {
		// The sleep and idle sit in the update clause, so the first check runs before any idling,
		// and each later check follows one 20 ms sleep and 50 ms of looper time.
		for (int i = 0; i < steps; i++, Thread.sleep(20), AppStart.idle(50)) {
			// The update dialog is recognised by containing an update_version view, not by being
			// the latest dialog shown.
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.update_version) != null) return d;
		}
		return null;
	}

	private static List<View> withText(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
		// longer label containing it is counted too.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}
}
