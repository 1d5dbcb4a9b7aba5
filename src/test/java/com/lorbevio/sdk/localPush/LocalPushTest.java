/*
 * Schedules the repeating local-push alarm with LocalPush.pull and fires it into
 * LocalPushReceiver, registered for the same action as at SDK start. The outcome depends on how
 * important the app's process is. In the background, the first delivery sets LPRGameUserOnline to
 * 1 and keeps the alarm, and the second sets it to 0 and cancels the alarm. In the foreground, a
 * delivery reports /online, replaces poptoken, stores Kochava attribution, resets the counter and
 * keeps the alarm.
 */
package com.lorbevio.sdk.localPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.TestSupport;
import com.lorbevio.sdk.kochava.Kochava;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.PlatformServer;

/** The local-push alarm and what LocalPushReceiver does with it. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

	Activity activity;
	ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// As PopSDKApi.sdkInit registers it.
		activity.registerReceiver(LocalPushReceiver.sharedInstance(), new IntentFilter("LORBEVIO_ELITOR_CLOCK"));
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		LocalPush.pull(activity);
		// A positive interval shows that a repeating alarm, not a one-shot, was scheduled.
		assertTrue(alarms.peekNextScheduledAlarm().interval > 0);
	}

	/**
	 * Fires the next scheduled alarm, then idles the looper so its broadcast reaches the receiver.
	 */
	void ring() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backgroundDeliveriesCountThenCancelTheAlarm() {
		// The app's only process is reported as cached, which the receiver treats as running in
		// the background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, new String[] {activity.getPackageName()});
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

		ring();
		assertEquals(1, PreferenceUtil.getInt(activity, "LPRGameUserOnline"));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ring();
		assertEquals(0, PreferenceUtil.getInt(activity, "LPRGameUserOnline"));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void foregroundDeliveryReportsOnlineRefreshesTokenAndStoresAttribution() {
		final PlatformServer server = TestSupport.server(activity);
		final String[] token = new String[1];
		// Logging in supplies the first token. The check below needs poptoken to differ from it
		// after the alarm.
		PopApi.sharedInstance().autoLogin(activity, new PopApi.LoginListener() {
			@Override
			public void onLoginSuccess(String uid, String t) {
				token[0] = t;
			}

			@Override
			public void onLoginFailed(String msg) {
			}
		});
		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return token[0] != null;
			}
		});
		Kochava.init(activity, "kolorbevio-test");
		// The counter starts at 1 so the test can see a foreground delivery reset it to 0.
		PreferenceUtil.pubInt(activity, "LPRGameUserOnline", 1);

		ring();
		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				boolean online = false;
				for (Map<String, String> request : server.requests) {
					online |= "/online".equals(request.get("path"));
				}
				// Both must hold: an /online request was sent, and poptoken was replaced with a
				// new token.
				return online && !token[0].equals(PreferenceUtil.getString(activity, "poptoken"));
			}
		});
		assertEquals(0, PreferenceUtil.getInt(activity, "LPRGameUserOnline"));
		assertTrue(PreferenceUtil.getString(activity, "kochavaAttributionData").contains("\"attribution\""));
		// A foreground delivery leaves the alarm scheduled, unlike the second background one.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
