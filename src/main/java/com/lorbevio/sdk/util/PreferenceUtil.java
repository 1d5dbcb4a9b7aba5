/*
 * Reads and writes SDK settings in one app-private preferences file named by NAME. Each put
 * commits synchronously before returning, so a value written is readable at once by any screen.
 */
package com.lorbevio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, all in one SharedPreferences file. Unset keys read as 0, "" and false.
 */
public class PreferenceUtil {

	public static final String NAME = "popsdk";

	private static SharedPreferences get(Context context) {
		// Every call fetches the file by the same name, so all helpers here see one store.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void pubInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static void pubString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static void pubBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return get(context).getBoolean(key, false);
	}
}
