/*
 * Checks that sdkWebPay posts the checkout form into a WebView, using the sandbox or live endpoint
 * according to the sdkEnvironment flag. When nothing can handle a browser intent, it shows a toast
 * and posts nothing. PostingWebView replaces WebView.postUrl and records the target URL and form
 * body in static fields that the tests read afterwards.
 */
package com.lorbevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPayTest.PostingWebView.class)
public class WebPayTest {
	/** Keeps what a WebView was asked to post. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static because the SDK creates its own WebView. setUp clears url so each test starts
		 * from nothing posted.
		 */
		static String url;
		static String body;

		/**
		 * No page is loaded. The posted bytes are turned back into a string with the default
		 * charset for the prefix and suffix checks.
		 */
		@Implementation
		protected void postUrl(String u, byte[] data) {
			url = u;
			body = new String(data);
		}
	}

	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PostingWebView.url = null;
	}

	@After
	public void tearDown() {
		// The environment flag is global SDK state, so it is put back to live after every test.
		PopSDKApi.sdkEnvironment(false);
	}

	@Test
	public void postsToSandboxOrLiveCheckoutByTestFlag() {
		// Registers a browser for http VIEW intents with the BROWSABLE category. Without this, as
		// in the second test, sdkWebPay only shows a toast.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.browser";
		browser.activityInfo.name = "org.browser.Main";
		Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE);
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(http, browser);
		PreferenceUtil.pubInt(game, "popgameId", 7);
		PreferenceUtil.pubString(game, "game_account", "u1");

		PopSDKApi.sdkEnvironment(true);
		PopSDKApi.sdkWebPay(game, "coins.100", "9");
		assertEquals("https://sandbox-api.payments.example/common/checkout", PostingWebView.url);
		// The body begins with pay_id and game_id, contains the stored account and ends with the
		// product id and platform=1.
		assertTrue(PostingWebView.body, PostingWebView.body.startsWith("pay_id=9&game_id=7&"));
		assertTrue(PostingWebView.body, PostingWebView.body.contains("&game_account=u1&"));
		assertTrue(PostingWebView.body, PostingWebView.body.endsWith("&product_id=coins.100&platform=1"));

		PopSDKApi.sdkEnvironment(false);
		PopSDKApi.sdkWebPay(game, "coins.100", "9");
		assertEquals("https://api.payments.example/common/checkout", PostingWebView.url);
	}

	@Test
	public void withoutBrowserShowsToastAndPostsNothing() {
		PopSDKApi.sdkWebPay(game, "coins.100", "9");
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 6, true), ShadowToast.getTextOfLatestToast());
		assertNull(PostingWebView.url);
	}
}
