package com.lorbevio.sdk;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubs.server.PlatformServer;

/** Shared test helpers: a fresh platform-server stand-in per test, and waiting on the main looper. */
public class TestSupport {

	private static PlatformServer server;

	/** Call once per test: stops the previous test's server, starts a clean one and points the SDK at it. */
	public static PlatformServer server(Context context) {
		if (server != null) {
			server.stop();
		}
		server = PlatformServer.start();
		PreferenceUtil.pubString(context, "popServerUrl", server.url());
		return server;
	}

	/** Idles the main looper until cond holds; fails after 10 s. */
	public static void await(Callable<Boolean> cond) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("condition not met in 10 s");
				}
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next screen that from starts, which must be screen. */
	public static Intent awaitStarted(final Activity from, Class<?> screen) {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() { public Boolean call() { return (next[0] = shadowOf(from).getNextStartedActivity()) != null; } });
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The billing stand-in never answers paid: this hands GooglePayApi's purchase listener a paid purchase, as Google Play would. */
	public static void payOnGooglePlay(Context context) {
		IabHelper paid = new IabHelper(context, "key") {
			@Override
			public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Paid"), new Purchase(extraData, sku, UUID.randomUUID().toString()));
			}
		};
		try {
			Field helper = GooglePayApi.class.getDeclaredField("mHelper");
			helper.setAccessible(true);
			helper.set(null, paid);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens screen with intent, as a fresh tap (the double-tap guard reset). */
	public static <T extends Activity> T build(Class<T> screen, Intent intent) {
		NoDoubleClickUtil.initLastClickTime();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
