/*
 * Checks the banner, interstitial and rewarded AdMob screens against the JSON unit list in
 * payGoogleAdmobAdsList. Each screen skips unit ids already listed in its comma-prefixed
 * used-string preference and appends the id it used. When no usable unit remains, the banner falls
 * back to one default ad view, and the interstitial and rewarded screens finish.
 */
package com.lorbevio.sdk.google.googleAdMob;

import static com.lorbevio.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Each AdMob screen shows the first ad unit of its type not used yet, and records it once used. */
@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
	/**
	 * Two units of each type, listed in order. With ",b1" already used, the banner picks b2. The
	 * interstitial and rewarded screens move on to i2 and r2 in the same way.
	 */
	private static final String ADS = "[{\"type\":\"Banner\",\"adid\":\"b1\",\"constant\":\"BANNER\"},"
			+ "{\"type\":\"Interstitial\",\"adid\":\"i1\",\"constant\":\"\"},{\"type\":\"Rewarded\",\"adid\":\"r1\",\"constant\":\"\"},"
			+ "{\"type\":\"Banner\",\"adid\":\"b2\",\"constant\":\"LARGE_BANNER\"},{\"type\":\"Interstitial\",\"adid\":\"i2\",\"constant\":\"\"},"
			+ "{\"type\":\"Rewarded\",\"adid\":\"r2\",\"constant\":\"\"}]";
	/** Units that fail to load: the stand-in refuses a request with no unit id. */
	private static final String FAILING = "[{\"type\":\"Interstitial\",\"adid\":\"\"},{\"type\":\"Rewarded\",\"adid\":\"\"}]";

	@Before
	public void setUp() {
		// Every test starts from the full list. Some tests later overwrite it with FAILING or a
		// one-unit list.
		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsList", ADS);
	}

	private static String used(String key) {
		return PreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
	}

	@Test
	public void bannerActivityRecordsClickedUnit() {
		// b1 counts as used, so the screen loads b2, and clicking it appends ",b2".
		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsBannerVideoString", ",b1");
		Activity screen = Robolectric.buildActivity(GoogleAdMobBannerVideoActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ViewGroup banner = (ViewGroup) screen.findViewById(R.id.google_admob_banner_activity_my_relativelayout);
		banner.getChildAt(0).performClick();
		assertEquals(",b1,b2", used("payGoogleAdmobAdsBannerVideoString"));

		// Every banner used: the default unit at banner size.
		screen = Robolectric.buildActivity(GoogleAdMobBannerVideoActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.google_admob_banner_activity_my_relativelayout)).getChildCount());
	}

	@Test
	public void bannerFragmentRecordsClickedUnit() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleAdMobBannerVideoFragment fragment = new GoogleAdMobBannerVideoFragment();
		// The fragment is given its activity before it is added. With nothing used yet, it shows
		// b1, so a click records ",b1".
		fragment.setActivity(host);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ShadowLooper.idleMainLooper();
		((ViewGroup) fragment.getView()).getChildAt(0).performClick();
		assertEquals(",b1", used("payGoogleAdmobAdsBannerVideoString"));

		// A size this SDK doesn't name: banner size.
		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsList", "[{\"type\":\"Banner\",\"adid\":\"b3\",\"constant\":\"ADAPTIVE\"}]");
		fragment = new GoogleAdMobBannerVideoFragment();
		fragment.setActivity(host);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// ADAPTIVE is not a constant this SDK names, yet the fragment still shows exactly one ad
		// view.
		assertEquals(1, ((ViewGroup) fragment.getView()).getChildCount());
	}

	@Test
	public void interstitialRecordsClickedUnitAndClosesScreen() {
		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsInterVideoString", ",i1");
		Activity screen = Robolectric.buildActivity(GoogleAdMobInterstitialVideoActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		Dialog ad = ShadowDialog.getLatestDialog();
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(",i1,i2", used("payGoogleAdmobAdsInterVideoString"));
		assertTrue(screen.isFinishing());

		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsList", FAILING);
		screen = Robolectric.buildActivity(GoogleAdMobInterstitialVideoActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// With only units that have empty ids, loading fails and the screen finishes without
		// showing an ad.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rewardedRecordsRewardedUnitAndClosesScreen() {
		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsRewardVideoString", ",r1");
		final Activity screen = Robolectric.buildActivity(GoogleAdMobRewardedVideoActivity.class).setup().get();
		// The reward arrives through the looper, so the test waits for the screen to finish before
		// reading the used string.
		await(new Callable<Boolean>() { public Boolean call() { return screen.isFinishing(); } });
		assertEquals(",r1,r2", used("payGoogleAdmobAdsRewardVideoString"));

		PreferenceUtil.pubString(RuntimeEnvironment.getApplication(), "payGoogleAdmobAdsList", FAILING);
		Activity failed = Robolectric.buildActivity(GoogleAdMobRewardedVideoActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(failed.isFinishing());
	}
}
