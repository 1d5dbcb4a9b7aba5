/*
 * Schedules a waking broadcast every five minutes through AlarmManager. pull keeps the alarm
 * manager and the pending intent in static fields, and cancelAlarm cancels the same alarm through
 * them.
 */
package com.lorbevio.sdk.localPush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorbevio.sdk.util.StringUtil;

/**
 * Repeating alarm that broadcasts LORBEVIO_ELITOR_CLOCK to LocalPushReceiver, which sdkInit
 * registers. A new pull replaces the alarm; cancelAlarm stops it.
 */
public class LocalPush {

	private static final String ACTION = "LORBEVIO_ELITOR_CLOCK";

	/**
	 * 5 * 60 * 1000 = 300000 ms; the first broadcast also waits one full interval.
	 */
	private static final long INTERVAL = 5 * 60 * 1000;

	private static AlarmManager alarmManager;

	private static PendingIntent pendingIntent;

	public static void pull(Activity activity) {
		Context context = activity.getApplicationContext();
		Intent intent = new Intent(ACTION);
		// Limits delivery to receivers in this app's own package.
		intent.setPackage(context.getPackageName());
		// The same request code 0 and action give back the same PendingIntent, which
		// FLAG_UPDATE_CURRENT refreshes. FLAG_IMMUTABLE keeps the intent from being changed by
		// others.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, INTERVAL, pendingIntent);
		StringUtil.showLog("LocalPush-pull-interval:" + INTERVAL);
	}

	public static void cancelAlarm() {
		StringUtil.showLog("LocalPush-cancelAlarm:" + pendingIntent);
		// Before any pull both fields are null, so cancelling does nothing.
		if (alarmManager != null && pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
		}
	}
}
