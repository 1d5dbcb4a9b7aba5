/*
 * Robolectric tests for the integrated menu, pay channel, product, five-star comment and reward
 * video screens, driven through PopSDKApi against a local platform server. setUp builds a host
 * Activity, binds the server to it, resets the click guard and registers an integrated listener
 * that records reward outcomes into rewards. Each test starts a screen through the SDK, builds it
 * from the started intent with build, taps views and waits for the next started activity, a toast,
 * an order on the server or a reward. GooglePayApi.onDestroy runs after every test.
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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lorbevio.sdk.customservice.CustomServiceActivity;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.integratedinterface.PopFiveStartCommentActivity;
import com.lorbevio.sdk.integratedinterface.PopIntegratedInterfaceActivity;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.integratedinterface.PopVideoRewardInterfaceActivity;
import com.lorbevio.sdk.integratedinterface.PopVideoShowInterfaceActivity;
import com.lorbevio.sdk.payinterface.PaySelectOtherMehodActivity;
import com.lorbevio.sdk.payinterface.PaySelectProductActivity;
import com.lorbevio.sdk.payinterface.PaySuccessfullyRewardActivity;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.PlatformServer;

/** The integrated menu, pay channels, reward products, five-star and reward video screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Activity game;
	private PlatformServer server;
	/**
	 * Listener outcomes: a success adds its type, a failure adds "type:msg". Callbacks may write
	 * from another thread while await reads, hence the copy-on-write list.
	 */
	private final List<String> rewards = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		server = TestSupport.server(game);
		NoDoubleClickUtil.initLastClickTime();
		PopApi.setPopIntergratedListener(new PopIntergratedListener() {
			public void onSuccess(String type) { rewards.add(type); }
			public void onFailed(String type, String msg) { rewards.add(type + ":" + msg); }
		});
	}

	@After
	public void tearDown() {
		GooglePayApi.onDestroy();
	}

	/**
	 * Inits the SDK and waits until "videoAll" is stored, which marks the configuration as
	 * fetched.
	 */
	private void awaitConfig() {
		PopApi.sharedInstance().init(game);
		await(new Callable<Boolean>() { public Boolean call() { return !"".equals(PreferenceUtil.getString(game, "videoAll")); } });
	}

	/**
	 * Waits for an exact success type; a failure entry such as "video:msg" never matches.
	 */
	private void awaitReward(final String type) {
		await(new Callable<Boolean>() { public Boolean call() { return rewards.contains(type); } });
	}

	/**
	 * Resets the guard before each tap so consecutive taps in one test all count, and asserts that
	 * performClick found a click listener.
	 */
	private static void click(Activity screen, int id) {
		NoDoubleClickUtil.initLastClickTime();
		assertTrue(screen.findViewById(id).performClick());
	}

	/** Where the laid-out view id sits in its window. */
	private static Rect bounds(Activity screen, int id) {
		View view = screen.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// A view at window position (100, 40) sized 200 by 80 gives Rect(100, 40, 300, 120).
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@Test
	@Config(qualifiers = "w1080dp-h600dp")
	public void vipMenuLeadsToFiveStarVideoAndDiscounts() {
		awaitConfig();
		// Called after the configuration arrives; with these arguments the cover is hidden and the
		// five-star and video rows are shown.
		PopSDKApi.sdkShowInterface(game, 2, "cp1", null);
		Intent open = awaitStarted(game, PopIntegratedInterfaceActivity.class);
		PopIntegratedInterfaceActivity menu = build(PopIntegratedInterfaceActivity.class, open);
		assertEquals(View.GONE, menu.findViewById(R.id.pop_sdk_integrated_interface_relativeLayout).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pop_sdk_integrated_interface_fivestar_relativeLayout).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pop_sdk_integrated_interface_video_relativeLayout).getVisibility());
		// The three rewards side by side, each with its red dot on it.
		Rect discounts = bounds(menu, R.id.pop_sdk_integrated_interface_discounts), fivestar = bounds(menu, R.id.pop_sdk_integrated_interface_fivestar), video = bounds(menu, R.id.pop_sdk_integrated_interface_video);
		// Left edges must not precede the previous right edge, so the three tiles sit left to
		// right without overlap.
		assertTrue(discounts.width() > 0 && fivestar.width() > 0 && video.width() > 0 && fivestar.left >= discounts.right && video.left >= fivestar.right);
		assertTrue(discounts.contains(bounds(menu, R.id.pop_sdk_integrated_interface_red)) && fivestar.contains(bounds(menu, R.id.pop_sdk_integrated_interface_fivestar_red)) && video.contains(bounds(menu, R.id.pop_sdk_integrated_interface_video_red)));
		click(menu, R.id.pop_sdk_integrated_interface_fivestar);
		// Tapping five-star starts the comment screen with "isshow" set and finishes the menu.
		assertTrue(awaitStarted(game, PopFiveStartCommentActivity.class).getBooleanExtra("isshow", false));
		assertTrue(menu.isFinishing());

		// The previous menu finished, so each further tap uses a new menu built from the same
		// intent.
		click(build(PopIntegratedInterfaceActivity.class, open), R.id.pop_sdk_integrated_interface_video);
		assertTrue(awaitStarted(game, PopVideoRewardInterfaceActivity.class).getBooleanExtra("isshow", false));
		click(build(PopIntegratedInterfaceActivity.class, open), R.id.pop_sdk_integrated_interface_discounts);
		awaitStarted(game, PaySelectOtherMehodActivity.class);
		assertTrue(PreferenceUtil.getString(game, "payOtherChannel").contains("Card")); // the channels of "US"

		// The day's videos used up: the button only says so.
		PreferenceUtil.pubInt(game, "videoNum", -1);
		// With "videoNum" at -1, the video button starts nothing and only shows the daily-limit
		// toast.
		menu = build(PopIntegratedInterfaceActivity.class, open);
		click(menu, R.id.pop_sdk_integrated_interface_video);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The free rewards have reached the limits today"));
	}

	@Test
	@Config(qualifiers = "w1080dp-h600dp")
	public void nonVipMenuOffersServiceFacebookAndClose() {
		// Without awaiting the configuration, and with these arguments, the cover is visible and
		// the five-star row is gone.
		PopSDKApi.sdkShowInterface2(game, 0, "cp1", null);
		Intent open = awaitStarted(game, PopIntegratedInterfaceActivity.class);
		PopIntegratedInterfaceActivity menu = build(PopIntegratedInterfaceActivity.class, open);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pop_sdk_integrated_interface_relativeLayout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.pop_sdk_integrated_interface_fivestar_relativeLayout).getVisibility());
		// row is the layout holding the reward tiles. The cover must be at least as wide and tall
		// as row to hide it.
		View row = (View) menu.findViewById(R.id.pop_sdk_integrated_interface_fivestar_relativeLayout).getParent(), cover = menu.findViewById(R.id.pop_sdk_integrated_interface_relativeLayout);
		assertTrue(row.getHeight() > 0 && cover.getWidth() >= row.getWidth() && cover.getHeight() >= row.getHeight()); // the cover hides the whole reward row
		click(menu, R.id.pop_sdk_integrated_interface_service);
		awaitStarted(game, CustomServiceActivity.class);
		click(build(PopIntegratedInterfaceActivity.class, open), R.id.pop_sdk_integrated_interface_facebook);
		awaitStarted(game, FacebookTabActivity.class);
		menu = build(PopIntegratedInterfaceActivity.class, open);
		// Close finishes the menu without starting any other screen.
		click(menu, R.id.pop_sdk_integrated_interface_close);
		assertTrue(menu.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void propPayOrdersTheGamesProductThroughTheClickedChannel() {
		// The stored country decides which channels the pay screen lists.
		PreferenceUtil.pubString(game, "popcountry", "US");
		PreferenceUtil.pubString(game, "popcountryen", "United States");
		PopSDKApi.sdkShowPropPay(game, "cp7", "gems_60", "0.99", "60 gems", "", "0");
		PaySelectOtherMehodActivity channels = build(PaySelectOtherMehodActivity.class, awaitStarted(game, PaySelectOtherMehodActivity.class));
		// The daily gift is hidden when the channels are opened for a single product.
		assertEquals(View.GONE, channels.findViewById(R.id.pop_sdk_integrated_interface_daily_gift).getVisibility());
		AdapterView<?> list = (AdapterView<?>) channels.findViewById(R.id.pop_sel_other_pay_listView);
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 1, 1); // a double click orders once
		await(new Callable<Boolean>() { public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; } });
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 6, true), ShadowToast.getTextOfLatestToast()); // web pay, no browser here
		// Only one order reaches the server despite the two clicks.
		assertEquals(1, server.orders.size());
		Map<String, String> order = server.orders.get("O1");
		// The four fields are joined with "|" so one assertion compares them all.
		assertEquals("9|gems_60|0.99|cp7", order.get("pay_id") + "|" + order.get("product_id") + "|" + order.get("price") + "|" + order.get("cp_order_id"));

		// Back finishes the channel screen and starts nothing else.
		channels.onBackPressed();
		assertTrue(channels.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void interfacePayOffersTheDailyGiftAndTheChannelsProducts() {
		PopSDKApi.sdkShowInterfaceByPay(game, "cp8");
		PaySelectOtherMehodActivity channels = build(PaySelectOtherMehodActivity.class, awaitStarted(game, PaySelectOtherMehodActivity.class));
		// The daily gift grants "dgift" and stores the "lorbevioPayGet" flag.
		click(channels, R.id.pop_sdk_integrated_interface_daily_gift);
		awaitReward("dgift");
		assertTrue(PreferenceUtil.getBoolean(game, "lorbevioPayGet"));

		((AdapterView<?>) channels.findViewById(R.id.pop_sel_other_pay_listView)).performItemClick(null, 0, 0);
		// Row 0 opens the product screen with payId "2" and creates no order until a product is
		// chosen.
		assertEquals("2", awaitStarted(game, PaySelectProductActivity.class).getStringExtra("payId"));
		assertTrue(server.orders.isEmpty());

		// Closing the channels goes back to the integrated menu and finishes this screen.
		click(channels, R.id.pop_sel_other_pay_close);
		awaitStarted(game, PopIntegratedInterfaceActivity.class);
		assertTrue(channels.isFinishing());
	}

	@Test
	public void rewardProductPaidOnGooglePlayEndsInTheRewardScreen() {
		// TestSupport.payOnGooglePlay is set up before the product screen opens.
		TestSupport.payOnGooglePlay(game);
		PopApi.sharedInstance().paySelectProduct(game, "2");
		PaySelectProductActivity products = build(PaySelectProductActivity.class, awaitStarted(game, PaySelectProductActivity.class));
		final AdapterView<?> tiles = (AdapterView<?>) products.findViewById(R.id.pop_sel_product_pay_listView);
		// The three rows are built once, so the polling below keeps inspecting the same views
		// while their pictures load.
		final View[] rows = {tiles.getAdapter().getView(0, null, tiles), tiles.getAdapter().getView(1, null, tiles), tiles.getAdapter().getView(2, null, tiles)};
		// Each tile shows its own picture from the platform, not the stub image (a BitmapDrawable).
		await(new Callable<Boolean>() { public Boolean call() {
			// Returns false while any tile still holds a BitmapDrawable, meaning its platform
			// picture has not replaced it yet.
			for (View row : rows) if (((ImageView) row.findViewById(R.id.sel_product_pay_item)).getDrawable() instanceof BitmapDrawable) return false;
			return true;
		} });
		// Tile 1 orders gems_300 at 4.99. The order ends as "paid" and the reward screen starts.
		tiles.performItemClick(null, 1, 1);
		awaitStarted(game, PaySuccessfullyRewardActivity.class);
		Map<String, String> order = server.orders.get("O1");
		assertEquals("2|gems_300|4.99|paid", order.get("pay_id") + "|" + order.get("product_id") + "|" + order.get("price") + "|" + order.get("status"));

		// A channel with no products: the empty screen still closes back to the channels.
		PreferenceUtil.pubString(game, "paySelectProduct", "[]");
		// Built from a plain intent with no extras, so the screen reads the stored "[]" and shows
		// no products.
		click(build(PaySelectProductActivity.class, new Intent(game, PaySelectProductActivity.class)), R.id.pop_sel_product_pay_close);
		awaitStarted(game, PaySelectOtherMehodActivity.class);
	}

	@Test
	public void fiveStarOpensTheStorePageAndGrantsTheCommentRewardOnce() {
		PopSDKApi.fiveStarShow(game); // nothing fetched yet: asks for the comment activity
		// The first call fetches the comment URL in the background and stores it.
		await(new Callable<Boolean>() { public Boolean call() { return !"".equals(PreferenceUtil.getString(game, "fiveStartCommentURL")); } });
		assertNull(shadowOf(game).getNextStartedActivity());

		// With the URL stored, the second call starts the comment screen.
		PopSDKApi.fiveStarShow(game);
		PopFiveStartCommentActivity comment = build(PopFiveStartCommentActivity.class, awaitStarted(game, PopFiveStartCommentActivity.class));
		click(comment, R.id.pop_fivestart_commtent_imageview);
		// Tapping the picture opens the store page as a view intent.
		assertEquals("market://details?id=com.calvelio.lorbevio", shadowOf(game).getNextStartedActivity().getDataString());
		// The comment reward follows and the comment screen finishes.
		awaitReward("comment");
		assertTrue(comment.isFinishing());
		// Once the reward has been granted, further calls start nothing.
		PopSDKApi.fiveStarShow(game);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void rewardVideoPlaysOpensItsPageAndGrantsTheNextVideo() {
		awaitConfig();
		PopSDKApi.sdkVideoShow(game);
		Intent ask = awaitStarted(game, PopVideoRewardInterfaceActivity.class);
		// Opened by sdkVideoShow rather than from the menu, the ask screen gets "isshow" false.
		assertFalse(ask.getBooleanExtra("isshow", true));
		click(build(PopVideoRewardInterfaceActivity.class, ask), R.id.pop_video_yes_btn);
		PopVideoShowInterfaceActivity show = build(PopVideoShowInterfaceActivity.class, awaitStarted(game, PopVideoShowInterfaceActivity.class));
		VideoView video = (VideoView) show.findViewById(R.id.pop_new_video_view);
		// The player's URI is built from the server's URL plus the video path.
		assertEquals(server.url() + "/video/1.mp4", shadowOf(video).getVideoURIString());
		// Tapping the video opens its page and leaves the player running.
		click(show, R.id.pop_new_video_view);
		assertEquals("https://lorbevio.example/trailer", shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(show.isFinishing());

		// Completion is fired by hand through the shadow's listener. It finishes the player,
		// grants "video" and raises the stored "videoNum" to 2.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(show.isFinishing());
		awaitReward("video");
		assertEquals(2, PreferenceUtil.getInt(game, "videoNum"));
	}
}
