package com.lorbevio.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static void showLog(String msg) {
		Log.i("POPPACESDK", String.valueOf(msg));
	}

	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * A JSON array of objects as a list of maps; empty for empty or bad text, never null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Map<String, Object>> List<T> stringToMap(String json) {
		List<T> list = new ArrayList<T>();
		try {
			JSONArray array = JSON.parseArray(json);
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					list.add((T) new HashMap<String, Object>(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			showLog("stringToMap-e:" + e.getMessage());
		}
		return list;
	}

	/** Device, OS and app version, for reports. */
	public static String getDeviceInfo(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName + "(" + info.versionCode + ")";
		} catch (Exception e) {
			showLog("getDeviceInfo-e:" + e.getMessage());
		}
		return "device:" + Build.BRAND + " " + Build.MODEL + ",os:" + Build.VERSION.RELEASE
				+ "(" + Build.VERSION.SDK_INT + "),app:" + version;
	}

	/** Asks the platform which social rewards of this role are granted, records them, tells the listener. */
	public static void rewardCheck(Context context, String serverId, String roleId, PopIntergratedListener listener) {
		PopApi.sharedInstance().rewardCheck(context, serverId, roleId, listener);
	}
}
