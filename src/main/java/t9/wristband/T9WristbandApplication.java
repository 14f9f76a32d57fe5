/*
 * Sets up process-wide services once at startup: logging, preferences, image loading and the Baidu
 * map SDK, then installs the crash reporter as the default uncaught-exception handler.
 */
package t9.wristband;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

import t9.library.net.image.ImageLoader;
import t9.library.util.Logger;
import t9.library.util.PreferenceUtils;
import t9.wristband.support.CrashReporter;

public class T9WristbandApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.setEnabled(true);
		PreferenceUtils.init(this);
		ImageLoader.init(this);
		SDKInitializer.initialize(this);
		CrashReporter.getInstance().init(this);
	}

}
