package t9.wristband.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Facts about the installed app (name, version) and installing a downloaded update.
 */
public class AppInfoUtils {

	/** versionName from the manifest, or "" when the package can't be read. */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The application's label. */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Compares dotted numbers part by part ("1.10" is newer than "1.9"; missing parts count as 0,
	 * and only the leading digits of a part count). True only when remote is greater.
	 */
	public static boolean isNewerVersion(String installed, String remote) {
		String[] a = installed == null ? new String[0] : installed.trim().split("\\.");
		String[] b = remote == null ? new String[0] : remote.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
			if (x != y) return y > x;
		}
		return false;
	}

	private static long number(String part) {
		int end = 0;
		while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) end++;
		return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
	}

	/** Opens the system installer for the apk at path. */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
