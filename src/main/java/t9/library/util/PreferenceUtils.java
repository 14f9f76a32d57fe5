/*
 * Static access to the private preferences file named T9, held in one shared field.
 */
package t9.library.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	/**
	 * Set by init, and every getter and setter dereferences it, so init must run before any of
	 * them.
	 */
	private static SharedPreferences prefs;
	public static String getString(String key){
		return getString(key,"");
	}
	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	public static void init(Context context) {
		prefs=context.getSharedPreferences("T9", Context.MODE_PRIVATE);
	}
	public static boolean getBoolean(String key,boolean defValue){
		return prefs.getBoolean(key, defValue);
	}
	public static void putString(String key,String value) {
		// commit writes synchronously before returning, and its success result is ignored.
		prefs.edit().putString(key, value).commit();
	}
	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
		
	}
	public static void putString2(String key, String value) {
		putString(key, value);
	}
	public static void putBoolean2(String key, boolean value) {
		putBoolean(key, value);
	}
}
