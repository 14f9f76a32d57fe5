/*
 * After init, replaces the process's default uncaught-exception handler and keeps the previous
 * one. On a crash it builds a text report of user, time, device, app and Bluetooth state plus the
 * stack trace, uploads it through DeviceApi, and pauses briefly. It then closes all activities and
 * passes the exception on to the saved handler. init must run before any crash, since reporting
 * and teardown both use the stored context.
 */
package t9.wristband.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import t9.library.connect.BluetoothScanner;
import t9.library.util.DateUtils;
import t9.wristband.device.SessionManager;
import t9.wristband.request.DeviceApi;
import t9.wristband.ui.activity.ActivityStack;

/**
 * 针对应用未捕获的异常进行全局处理。上传崩溃日志后交给系统默认的处理器，不做应用重启
 * 
 */

public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private static CrashReporter instance;
	private static Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的uncaughtException处理类

	private Context context; // 上下文

	/**
	 * 获取实例 ,单例模式
	 */
	public static CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before replacement so that uncaughtException can chain to
		// it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/* 上报崩溃日志 */

	public void reportCrash(Throwable ex) {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		ex.printStackTrace(pw);

		// Closing the PrintWriter flushes the printed trace into the StringWriter before it is
		// read.
		pw.close();

		String time = DateUtils.currentDateTime();
		String name = AppInfoUtils.getAppName(context);
		String appVersion = AppInfoUtils.getVersionName(context);
		// Each field is a label, a value and ";\n"; when no user is stored the ID is empty.
		String userId = "用户ID：" + (SessionManager.getInstance().getUser(context) == null ? "" : SessionManager.getInstance().getUser(context).getUserId()) + ";\n";
		time = "上传时间：" + time + ";\n";
		String osVersion = "系统版本：" + Build.VERSION.RELEASE + ";\n";
		name = "应用名称：" + name + ";\n";
		appVersion = "应用版本：" + appVersion + ";\n";
		String model = "手机型号：" + Build.MODEL + ";\n";
		String brand = "生产厂商：" + Build.BRAND + ";\n";
		BluetoothScanner scanner = new BluetoothScanner();
		String enabled = "蓝牙状态：" + scanner.isBluetoothEnabled() + ";\n";
		String supported = "低功耗支持：" + scanner.supportsBle(context) + ";\n";
		String crash = sw.toString();
		crash = "错误信息：" + crash;
		// The report order is user ID, time, OS version, app name, app version, model, brand,
		// Bluetooth enabled, BLE support, then the stack trace.
		crash = userId + time + osVersion + name + appVersion + model + brand + enabled + supported + crash;

		DeviceApi.getProblems(context, crash, new CrashUploadCallback(this));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		reportCrash(ex);

		try {
			// Pauses 500 ms after starting the upload, before activities are closed; an interrupt
			// is only printed.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 关闭所有Activity
		ActivityStack.getInstance().clearActivities();

		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.killBackgroundProcesses(context.getPackageName());

		// 交给系统默认的处理器
		defaultHandler.uncaughtException(thread, ex);

	}

}
