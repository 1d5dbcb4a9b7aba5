// Stand-in for the Kochava tracker (an analytics service): a device id, recorded events and an install attribution.
package com.kochava.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Tracker {

	/** Every event sent, as "name:data". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static String appGuid;
	private static String deviceId;
	private static String attribution = "";

	/** Starts tracking for an app; the install's attribution answers later on the main thread. */
	public static synchronized void configure(final Context context, String guid) {
		if (guid == null || guid.isEmpty()) {
			return;
		}
		if (!guid.equals(appGuid)) {
			appGuid = guid;
			attribution = "";
		}
		if (deviceId == null) {
			deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
		}
		if (!attribution.isEmpty()) {
			return;
		}
		final String pkg = context.getPackageName();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String installer = context.getPackageManager().getInstallerPackageName(pkg);
				JSONObject answer = new JSONObject();
				answer.put("app_guid", appGuid);
				answer.put("kochava_device_id", deviceId);
				answer.put("attribution", installer == null ? "false" : "true");
				answer.put("network", installer == null ? "organic" : installer);
				synchronized (Tracker.class) {
					attribution = answer.toJSONString();
				}
			}
		});
	}

	/** The device id, or "" before configure. */
	public static synchronized String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}

	public static synchronized void sendEvent(String name, String data) {
		if (appGuid == null) {
			System.out.println("Kochava event dropped (not configured): " + name);
			return;
		}
		System.out.println("Kochava event: " + name + ":" + data);
		events.add(name + ":" + data);
	}

	/** The attribution JSON, or "" while none has arrived. */
	public static synchronized String getAttribution() {
		return attribution;
	}
}
