/*
 * Drives the SDK's FAQ centre, Facebook Like/Share/Invite tabs, VIP ad popup and
 * runtime-permission screens under Robolectric, against a fresh test server for each test. setUp
 * builds a plain host activity, points the SDK at the server and registers one Recorder as the
 * integrated and Facebook listener. Each test calls a PopApi or PopSDKApi entry point, then builds
 * the screen that call started from the intent taken off the host's shadow. Work that completes
 * later is waited for by idling the main looper until a stored preference, a listener event or a
 * server request count appears. Listener events build up in the shared heard list, which tests
 * check by content, by order or by frequency.
 */
package com.lorbevio.sdk;

import static com.lorbevio.sdk.TestSupport.await;
import static com.lorbevio.sdk.TestSupport.awaitStarted;
import static com.lorbevio.sdk.TestSupport.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.lorbevio.sdk.aihelp.AIHelp;
import com.lorbevio.sdk.authorized.AuthorizedActivityListener;
import com.lorbevio.sdk.authorized.PopAuthorizedActivity;
import com.lorbevio.sdk.authorized.PopAuthorizedPortraitActivity;
import com.lorbevio.sdk.authorized.RuntimeAuthority;
import com.lorbevio.sdk.customservice.CustomServiceMainActivity;
import com.lorbevio.sdk.customservice.ShowFAQActivity;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookListener;
import com.lorbevio.sdk.facebook.activity.FacebookInviteActivity;
import com.lorbevio.sdk.facebook.activity.FacebookLikeActivity;
import com.lorbevio.sdk.facebook.activity.FacebookShareActivity;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.poppacesdkad.PopSdkAdActivity;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.PlatformServer;

/** FAQ centre, Facebook social tabs, ad popup and permission screens. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
	/**
	 * Host activity that SDK screens are started from. Its shadow's getNextStartedActivity removes
	 * each intent as it is read, so tests read started screens in the order they were started.
	 */
	private Activity game;
	/**
	 * Each recorded request is a map whose "path" entry requests() matches on.
	 */
	private PlatformServer server;
	/**
	 * Copy-on-write, so the await conditions can iterate this list while listener callbacks are
	 * still appending to it.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	/** Hears both the reward listener and the Facebook listener. */
	private class Recorder implements PopIntergratedListener, FacebookListener, AuthorizedActivityListener {
		/**
		 * Success records the bare type, such as "share". Failure records "type:msg", so a refused
		 * share shows up as "share:This reward was already granted".
		 */
		public void onSuccess(String type) { heard.add(type); }
		public void onFailed(String type, String msg) { heard.add(type + ":" + msg); }
		/**
		 * Permission answers are kept as the words "granted" and "refused", so a test can assert
		 * the whole sequence of answers as one list.
		 */
		public void onAuthorizedSuccess() { heard.add("granted"); }
		public void onAuthorizedFailed() { heard.add("refused"); }
	}

	/**
	 * A single instance fills all listener roles, so heard mixes events from every listener in the
	 * order they arrive.
	 */
	private final Recorder recorder = new Recorder();

	/**
	 * The host is built first because TestSupport.server writes the server URL into its
	 * preferences. The listeners are set through static PopApi setters, so each test registers its
	 * own recorder again.
	 */
	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		server = TestSupport.server(game);
		NoDoubleClickUtil.initLastClickTime();
		PopApi.setPopIntergratedListener(recorder);
		PopApi.setFacebookListener(recorder);
	}

	/**
	 * The guard is reset before every click because clicks made in quick succession would
	 * otherwise count as a double tap and be dropped. performClick returns true only when a click
	 * listener ran, so this also fails on a view that has no handler.
	 */
	private static void click(Activity screen, int id) {
		NoDoubleClickUtil.initLastClickTime();
		assertTrue(screen.findViewById(id).performClick());
	}

	/**
	 * Passes once every given event is present, in any order. Extra or repeated events do not stop
	 * it from passing.
	 */
	private void awaitHeard(final String... what) {
		await(new Callable<Boolean>() { public Boolean call() { return heard.containsAll(Arrays.asList(what)); } });
	}

	/**
	 * Used after an SDK call whose result is written to preferences. It waits until the key holds
	 * a value.
	 */
	private void awaitStored(final String key) {
		await(new Callable<Boolean>() { public Boolean call() { return !"".equals(PreferenceUtil.getString(game, key)); } });
	}

	/**
	 * Counts only exact path matches. For example, two recorded "/social" requests give 2.
	 */
	private int requests(String path) {
		int n = 0;
		for (int i = 0; i < server.requests.size(); i++) {
			n += path.equals(server.requests.get(i).get("path")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Each row is rendered with no convertView and read through its R.id.tv text, which gives the
	 * labels in the order the adapter holds them.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv)).getText().toString());
		}
		return rows;
	}

	/**
	 * Returns "<short class name>|<indicator label>", or null when no tab has the tag. Callers use
	 * endsWith because the short class name can keep a leading package part.
	 */
	private static String tab(FacebookTabActivity tabs, String tag) {
		TabHost.TabSpec spec = shadowOf((TabHost) tabs.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
		return spec == null ? null : shadowOf(spec).getContentAsIntent().getComponent().getShortClassName() + "|" + shadowOf(spec).getIndicatorLabel();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void faqCentreDrillsDownShowsAnArticleAndGoesBack() {
		PopApi.sharedInstance().searchfaq(game);
		// The FAQ screen reads the stored articles, so it is built only after searchfaq has saved
		// them.
		awaitStored("faq_cumstomer_service_articles");
		// The contact flag is static and outlives this screen. Here it hides the contact button,
		// and it is reset after the contact-us part below.
		CustomServiceMainActivity.setContactusFlag(false);
		CustomServiceMainActivity faq = build(CustomServiceMainActivity.class, null);
		assertEquals(View.GONE, faq.findViewById(R.id.faqContactusBtn).getVisibility());
		ListView list = (ListView) faq.findViewById(R.id.api_list_view);
		List<String> top = Arrays.asList("Account", "My purchase did not arrive");
		assertEquals(top, rows(list));
		list.performItemClick(null, 0, 0);
		list = (ListView) faq.findViewById(R.id.api_list_view);
		List<String> account = Arrays.asList("How do I bind my account?", "I forgot my password", "Sign-in problems");
		assertEquals(account, rows(list));
		list.performItemClick(null, 1, 1);
		ShowFAQActivity article = build(ShowFAQActivity.class, awaitStarted(game, ShowFAQActivity.class));
		assertEquals("I forgot my password", text(article, R.id.pop_new_faq_title));
		assertTrue(text(article, R.id.pop_new_faq_content).startsWith("Tap Forgot password"));
		click(article, R.id.pop_new_faq_close);
		assertTrue(article.isFinishing());

		// Three levels of categories down, and back up one level at a time.
		list.performItemClick(null, 2, 2);
		list = (ListView) faq.findViewById(R.id.api_list_view);
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Facebook sign-in fails"), rows((ListView) faq.findViewById(R.id.api_list_view)));
		// Each back press moves up one level: from "Facebook sign-in fails" to "Third-party
		// sign-in", then to the Account list, then to the top list.
		faq.onBackPressed();
		assertEquals(Arrays.asList("Third-party sign-in"), rows((ListView) faq.findViewById(R.id.api_list_view)));
		faq.onBackPressed();
		assertEquals(account, rows((ListView) faq.findViewById(R.id.api_list_view)));
		faq.onBackPressed();
		assertEquals(top, rows((ListView) faq.findViewById(R.id.api_list_view)));
		// Back presses that reach the top level leave the screen open. Only the on-screen back
		// button finishes it.
		assertFalse(faq.isFinishing());
		click(faq, R.id.onbackBtn);
		assertTrue(faq.isFinishing());

		// Contact us opens the help chat once storage is allowed.
		CustomServiceMainActivity.setContactusFlag(true);
		// Storage is granted before the click so the contact button goes straight to the help chat
		// rather than asking for permission.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		PreferenceUtil.pubString(game, "aiHelpAppkey", "key");
		AIHelp.init(game);
		// shownCount is a static counter that earlier tests may already have raised, so the test
		// compares against this baseline instead of a fixed number.
		int shown = ELvaChatServiceSdk.shownCount;
		faq = build(CustomServiceMainActivity.class, null);
		click(faq, R.id.faqContactusBtn);
		// The static flag is cleared straight after the click so that later screens start with the
		// contact button hidden.
		CustomServiceMainActivity.setContactusFlag(false);
		assertEquals(shown + 1, ELvaChatServiceSdk.shownCount);
		assertTrue(faq.isFinishing());
	}

	@Test
	public void facebookTabsLikeAndShareReportToTheListenersAndCheckRewardsOnClose() {
		// init stores the Facebook activity logos. Waiting for inviteLogo means the tab screen has
		// something to show.
		PopApi.sharedInstance().init(game);
		awaitStored("inviteLogo");
		Facebook.init(game);
		PopSDKApi.sdkFBSociety(game, recorder);
		// A controller is kept, rather than using build, so the tab screen can be destroyed at the
		// end of the test.
		ActivityController<FacebookTabActivity> controller = Robolectric.buildActivity(FacebookTabActivity.class, awaitStarted(game, FacebookTabActivity.class)).setup();
		FacebookTabActivity tabs = controller.get();
		assertTrue(tab(tabs, "tab01").endsWith("FacebookLikeActivity|Like"));
		assertTrue(tab(tabs, "tab02").endsWith("FacebookShareActivity|Share"));
		assertTrue(tab(tabs, "tab03").endsWith("FacebookInviteActivity|Invite"));

		FacebookLikeActivity like = build(FacebookLikeActivity.class, null);
		assertEquals("Like", text(like, R.id.fblike_btn));
		click(like, R.id.fblike_btn);
		assertEquals("https://www.facebook.com/lorbevio", shadowOf(game).getNextStartedActivity().getDataString());
		// frequency is used instead of awaitHeard because containsAll would pass after the first
		// "like". Exactly two are expected here.
		await(new Callable<Boolean>() { public Boolean call() { return Collections.frequency(heard, "like") == 2; } });

		click(build(FacebookShareActivity.class, null), R.id.fblike_btn);
		awaitHeard("share");
		// The share sets facebookShareSocailGet. Later share entry points read it as the reward
		// already being granted.
		assertTrue(PreferenceUtil.getBoolean(game, "facebookShareSocailGet"));

		click(build(FacebookInviteActivity.class, null), R.id.fblike_btn);
		assertEquals("https://www.facebook.com/lorbevio/invite", shadowOf(game).getNextStartedActivity().getDataString());
		awaitHeard("invite");

		// Tearing down the tab screen is what triggers the reward check. The wait needs exactly
		// one /reward/check request, so a second one arriving first would make it time out.
		controller.pause().stop().destroy();
		await(new Callable<Boolean>() { public Boolean call() { return requests("/reward/check") == 1; } });
	}

	@Test
	public void facebookTabsFollowTheActivitiesOnOffer() {
		// Nothing on offer: the screen says so, fetches the three activities and closes.
		FacebookTabActivity tabs = build(FacebookTabActivity.class, null);
		assertTrue(tabs.isFinishing());
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 5, true), ShadowToast.getTextOfLatestToast());
		awaitStored("likeLogo");
		awaitStored("shareLogo");
		awaitStored("inviteLogo");

		// Clearing shareLogo removes the Share tab. Invite then moves up to tab02, because tags
		// follow position and not kind.
		PreferenceUtil.pubString(game, "shareLogo", "");
		tabs = build(FacebookTabActivity.class, null);
		assertTrue(tab(tabs, "tab01").endsWith("FacebookLikeActivity|Like"));
		assertTrue(tab(tabs, "tab02").endsWith("FacebookInviteActivity|Invite"));
		assertNull(tab(tabs, "tab03"));

		// With likeLogo also cleared, only Invite remains. The gamesensor and language settings
		// are checked through the Russian tab label and the colour of the tab bar.
		PreferenceUtil.pubString(game, "likeLogo", "");
		PreferenceUtil.pubInt(game, "gamesensor", 1);
		PreferenceUtil.pubString(game, "popsdklang", "ru");
		tabs = build(FacebookTabActivity.class, null);
		assertTrue(tab(tabs, "tab01").endsWith("FacebookInviteActivity|Пригласить"));
		assertNull(tab(tabs, "tab02"));
		assertEquals(tabs.getResources().getColor(R.color.fb_tab_banner_color), ((ColorDrawable) tabs.findViewById(android.R.id.tabs).getBackground()).getColor());

		// Types 1 and 4 both open the tab screen. After type 4, fbsharetype reads -1.
		PopSDKApi.sdkOpenSDKSocail(game, 1);
		awaitStarted(game, FacebookTabActivity.class);
		PopSDKApi.sdkOpenSDKSocail(game, 4);
		awaitStarted(game, FacebookTabActivity.class);
		assertEquals(-1, PreferenceUtil.getInt(game, "fbsharetype"));
	}

	@Test
	public void shareEntriesShareUntilTheRewardIsGranted() {
		PreferenceUtil.pubString(game, "fbRelativeShareurl", "https://lorbevio.example/share");
		// Type 3 shares straight away with the stored URL, reports "share" and sets the granted
		// flag.
		PopSDKApi.sdkOpenSDKSocail(game, 3);
		awaitHeard("share");
		assertTrue(PreferenceUtil.getBoolean(game, "facebookShareSocailGet"));
		// With the flag set, a second type-3 call makes no share. A direct sdkFacebookShare then
		// fails with the already-granted message.
		PopSDKApi.sdkOpenSDKSocail(game, 3); // granted: no more share
		PopSDKApi.sdkFacebookShare(game, "https://lorbevio.example/share");
		awaitHeard("share:This reward was already granted");
		assertEquals(2, requests("/social"));

		// The photo share reports "sharephoto", and a second already-granted failure is also
		// expected. frequency checks for both entries, where containsAll would not.
		PopSDKApi.openFacebookSharePhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), recorder);
		awaitHeard("sharephoto");
		await(new Callable<Boolean>() { public Boolean call() { return Collections.frequency(heard, "share:This reward was already granted") == 2; } });
	}

	@Test
	public void adPopupShowsTheAdsOfTheRolesVipLevelOnANewNotice() {
		PopApi.sharedInstance().init(game);
		// init stores the ad list that PopSdkAdActivity chooses from.
		awaitStored("adpopupList");
		PopSDKApi.intoServerInterface(game, 0); // first entry: the notice is only recorded
		PopSDKApi.intoServerInterface(game, 0); // same notice
		assertNull(shadowOf(game).getNextStartedActivity());
		// A different stored popNotice makes the next call treat the notice as new. The vip level
		// passed in travels as the "vip" extra, here 3.
		PreferenceUtil.pubString(game, "popNotice", "2099-01-01");
		PopSDKApi.intoServerInterface(game, 3);
		Intent open = awaitStarted(game, PopSdkAdActivity.class);
		assertEquals(3, open.getIntExtra("vip", -1));

		PopSdkAdActivity ad = build(PopSdkAdActivity.class, open);
		// Opening the ad for vip 3 and then for vip 0 leads to different URLs, so which ad is
		// chosen depends on the vip extra.
		click(ad, R.id.pop_new_ad_image);
		assertEquals("https://lorbevio.example/news/vip", shadowOf(game).getNextStartedActivity().getDataString());
		click(ad, R.id.pop_new_ad_close);
		assertTrue(ad.isFinishing());

		ad = build(PopSdkAdActivity.class, new Intent(game, PopSdkAdActivity.class).putExtra("vip", 0));
		click(ad, R.id.pop_new_ad_image);
		assertEquals("https://lorbevio.example/news/welcome", shadowOf(game).getNextStartedActivity().getDataString());

		// The only ad left needs minvip 5. A vip 4 request has no eligible ad, so the screen
		// finishes at once.
		PreferenceUtil.pubString(game, "adpopupList", "[{\"minvip\":\"5\",\"logo\":\"x\",\"url\":\"y\"}]");
		assertTrue(build(PopSdkAdActivity.class, new Intent(game, PopSdkAdActivity.class).putExtra("vip", 4)).isFinishing());
	}

	@Test
	public void gamePermissionScreenAsksAndTellsTheListener() {
		// Passing false hides the close button. The started intent carries the flag "game1001" and
		// shows the text that was passed in.
		PopSDKApi.onOpenAuthorizedActivity(game, Manifest.permission.CAMERA, false, "Allow the camera", recorder);
		Intent open = awaitStarted(game, PopAuthorizedActivity.class);
		assertEquals("game1001", open.getStringExtra("flag"));
		PopAuthorizedActivity screen = build(PopAuthorizedActivity.class, open);
		assertEquals("Allow the camera", text(screen, R.id.pop_new_authorized_text));
		assertEquals(View.GONE, screen.findViewById(R.id.pop_new_authorized_close).getVisibility());
		// Back is ignored while the close button is hidden, so the only way out is to answer the
		// request.
		screen.onBackPressed(); // no way out but the answer
		assertFalse(screen.isFinishing());
		click(screen, R.id.pop_new_authorized_btn);
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
		// A granted result reports "granted" to the listener and finishes the screen.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Arrays.asList("granted"), heard);
		assertTrue(screen.isFinishing());

		// The same intent is reused. A denied result reports "refused", and so does the close
		// button once isShowCloseButtonPermission makes it available, which gives two "refused"
		// entries in a row.
		screen = build(PopAuthorizedActivity.class, open);
		click(screen, R.id.pop_new_authorized_btn);
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		PreferenceUtil.pubBoolean(game, "isShowCloseButtonPermission", true);
		click(build(PopAuthorizedActivity.class, open), R.id.pop_new_authorized_close);
		assertEquals(Arrays.asList("granted", "refused", "refused"), heard);
	}

	@Test
	public void helpChatAsksForStorageFirstThenExplainsItInTheGamesOrientation() {
		// Without storage permission, OnAIhelp returns false and asks the host activity for both
		// storage permissions.
		assertFalse(RuntimeAuthority.OnAIhelp(game));
		ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
		PreferenceUtil.pubString(game, "aiHelpAppkey", "key");
		AIHelp.init(game);
		int shown = ELvaChatServiceSdk.shownCount;
		// 0 is PackageManager.PERMISSION_GRANTED. Handing both results as granted to PopSDKApi
		// shows the help chat once.
		PopSDKApi.onRequestPermissionsResult(game, asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
		assertEquals(shown + 1, ELvaChatServiceSdk.shownCount);

		// Asked before and refused: the system would not ask again, so the screen explains where to allow it.
		PreferenceUtil.pubString(game, "gameCurrencyName", "Lorbevio");
		// The permission is still not granted here. On this second attempt an explanation screen
		// opens instead of the system prompt, and its text includes gameCurrencyName.
		assertFalse(RuntimeAuthority.OnAIhelp(game));
		Intent open = awaitStarted(game, PopAuthorizedActivity.class);
		PopAuthorizedActivity screen = build(PopAuthorizedActivity.class, open);
		assertEquals("Allow  Lorbevio to access files on your device to continue", text(screen, R.id.pop_new_authorized_text));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pop_new_authorized_close).getVisibility());
		// The button opens this package's application-details settings and finishes without
		// telling any listener, which heard.isEmpty() confirms.
		click(screen, R.id.pop_new_authorized_btn);
		Intent settings = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + game.getPackageName(), settings.getDataString());
		assertTrue(screen.isFinishing());
		assertTrue(heard.isEmpty());

		// With gamesensor set to 1, the portrait variant of the explanation screen is started, and
		// its close button finishes it.
		PreferenceUtil.pubInt(game, "gamesensor", 1);
		assertFalse(RuntimeAuthority.OnAIhelp(game));
		PopAuthorizedPortraitActivity portrait = build(PopAuthorizedPortraitActivity.class, awaitStarted(game, PopAuthorizedPortraitActivity.class));
		click(portrait, R.id.pop_new_authorized_close);
		assertTrue(portrait.isFinishing());

		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Once both storage permissions are granted, OnAIhelp returns true.
		assertTrue(RuntimeAuthority.OnAIhelp(game));
	}
}
