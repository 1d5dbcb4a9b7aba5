// Stand-in for the Facebook SDK's app events (an analytics service): logs each event and keeps it in events.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

	/** Every event logged, as "name" or "name:value". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public static void activateApp(Context context) {
		record(context.getPackageName(), AppEventsConstants.EVENT_NAME_ACTIVATED_APP, null, null);
	}

	public static void deactivateApp(Context context) {
		record(context.getPackageName(), "fb_mobile_deactivate_app", null, null);
	}

	public void logEvent(String eventName) {
		record(packageName, eventName, null, null);
	}

	public void logEvent(String eventName, Bundle parameters) {
		record(packageName, eventName, null, parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		record(packageName, eventName, valueToSum, parameters);
	}

	/**
	 * Only prints the event and keeps it in events, where the Facebook SDK queues events and sends
	 * them to its servers.
	 */
	private static void record(String app, String name, Double value, Bundle parameters) {
		String event = value == null ? name : name + ":" + value;
		StringBuilder params = new StringBuilder();
		if (parameters != null) {
			for (String key : parameters.keySet()) {
				params.append(' ').append(key).append('=').append(parameters.get(key));
			}
		}
		System.out.println("Facebook app event (" + app + "): " + event + params);
		events.add(event);
	}
}
