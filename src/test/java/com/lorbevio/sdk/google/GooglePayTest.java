/*
 * Runs sdkGooglePay against a GooglePayApi set up freshly for each test, with one SKU. It checks
 * that an unpaid purchase and a paid purchase of order O9 both end with a toast, a cleared pay
 * flag and no started screen. payOnGooglePlay swaps in a billing helper that reports a paid
 * purchase.
 */
package com.lorbevio.sdk.google;

import static com.lorbevio.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorbevio.sdk.PopSDKApi;
import com.lorbevio.sdk.TestSupport;
import com.lorbevio.sdk.util.NoDoubleClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.server(game);
		NoDoubleClickUtil.initLastClickTime();
		GooglePayApi.initSDKGoogle(game, "com.android.vending", "key", new String[] {"coins.100"});
	}

	@After
	public void tearDown() {
		// GooglePayApi holds static billing state, so it is torn down after each test.
		GooglePayApi.onDestroy();
	}

	private void awaitToast(String text) {
		// Waits for any toast and then compares its text, so a different message fails with a
		// clear diff instead of a timeout.
		await(new Callable<Boolean>() { public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; } });
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPurchaseIsCancelled() {
		PopSDKApi.sdkGooglePay(game, "GPA.O9", "coins.100", "4.99", "O9");
		awaitToast("Not paid: the purchase was cancelled");
		assertFalse(GooglePayApi.isGooglePayFlag());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void paidPurchaseOfAnUnknownOrderIsNotRewarded() {
		// From here a paid result reaches the purchase listener. The test still expects "Purchase
		// not verified" and no reward screen.
		TestSupport.payOnGooglePlay(game);
		PopSDKApi.sdkGooglePay(game, "GPA.O9", "coins.100", "4.99", "O9");
		awaitToast("Purchase not verified");
		assertFalse(GooglePayApi.isGooglePayFlag());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
