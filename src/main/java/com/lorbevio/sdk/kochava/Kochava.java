/*
 * Wraps the Kochava Tracker in static calls. init configures the tracker with the application
 * context and GUID. The event methods forward event names, mostly fixed, with a string payload,
 * and getAttribution copies the tracker's attribution into preferences for later reads.
 */
package com.lorbevio.sdk.kochava;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.kochava.base.Tracker;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * Kochava install tracking and game events. Events sent before init are dropped by the tracker.
 */
public class Kochava {

	public static void init(Context context, String guid) {
		StringUtil.showLog("Kochava-init-guid:" + guid);
		// The application context keeps the tracker from holding the calling activity.
		Tracker.configure(context.getApplicationContext(), guid);
	}

	public static String myKochavaDeviceId() {
		String deviceId = Tracker.getDeviceId();
		StringUtil.showLog("Kochava-deviceId:" + deviceId);
		return deviceId;
	}

	public static void registrationComplete(Context context, String name, String type) {
		// The fastjson object is sent as one JSON string, with the user name and the registration
		// method under fixed keys.
		JSONObject data = new JSONObject();
		data.put("user_name", name);
		data.put("registration_method", type);
		Tracker.sendEvent("Registration Complete", data.toJSONString());
	}

	public static void CustomEvents(Context context, String type, String id) {
		// Here the caller's type becomes the event name and id its data, unlike the fixed names of
		// the other methods.
		Tracker.sendEvent(type, id);
	}

	public static void levelComplete(Context context, String level) {
		Tracker.sendEvent("Level Complete", level);
	}

	public static void achievement(Context context, String achievement) {
		Tracker.sendEvent("Achievement", achievement);
	}

	public static void view(Context context, String content) {
		Tracker.sendEvent("View", content);
	}

	/**
	 * Stores the install attribution under kochavaAttributionData, or "popsdkfail" while the tracker
	 * has none, so LocalPushReceiver asks again later.
	 */
	public static void getAttribution(Context context) {
		String data = Tracker.getAttribution();
		StringUtil.showLog("Kochava-getAttribution:" + data);
		// Blank text or the word "null" counts as missing (StringUtil.isNull) and stores the
		// marker instead.
		PreferenceUtil.pubString(context, "kochavaAttributionData", StringUtil.isNull(data) ? "popsdkfail" : data);
	}
}
