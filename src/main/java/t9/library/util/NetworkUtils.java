/*
 * Answers connectivity checks from the system ConnectivityManager, either for any active network
 * or for Wi-Fi in particular.
 */
package t9.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = getConnectivityManager(context);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// When there is no active network the info is null, which is reported as false rather than
		// failing.
		return info != null && info.isAvailable();
	}

	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivity = getConnectivityManager(context);
		// Looks up Wi-Fi by type, whether or not it is the active network.
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isAvailable();
	}

	private static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
