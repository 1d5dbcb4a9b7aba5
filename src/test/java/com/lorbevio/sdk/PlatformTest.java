/*
 * Robolectric tests that drive the SDK's public entry points against a local platform server and
 * check the screens, stored preferences, started intents and requests that result. Each test gets
 * a freshly built bare Activity as the host game, a server bound to it through TestSupport, and a
 * reset double-click guard. SDK work finishes in the background, so the tests poll with await or
 * awaitStarted before asserting. Preferences under the game's context and static SDK singletons
 * carry state between calls, so the order of steps inside each test matters.
 */
package com.lorbevio.sdk;

import static com.lorbevio.sdk.TestSupport.await;
import static com.lorbevio.sdk.TestSupport.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.lorbevio.sdk.aihelp.AIHelp;
import com.lorbevio.sdk.customservice.CustomServiceActivity;
import com.lorbevio.sdk.customservice.CustomServiceMainActivity;
import com.lorbevio.sdk.payinterface.PaySelectOtherCountryActivity;
import com.lorbevio.sdk.payinterface.PaySelectOtherMehodActivity;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	/**
	 * Host activity passed as the context to every SDK call; rebuilt before each test.
	 */
	private Activity game;
	/**
	 * Server whose recorded requests, such as crash reports, the tests inspect; one test stops it
	 * to simulate a network failure.
	 */
	private PlatformServer server;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can launch the SDK's
		// screens.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		server = TestSupport.server(game);
		// Cleared before each test, and again before later simulated taps, so the click guard does
		// not drop a tap as a repeat.
		NoDoubleClickUtil.initLastClickTime();
	}

	/**
	 * Polls until the stored string under key contains part. This is needed because the SDK writes
	 * fetched configuration from background responses.
	 */
	private void awaitStored(final String key, final String part) {
		await(new Callable<Boolean>() { public Boolean call() { return PreferenceUtil.getString(game, key).contains(part); } });
	}

	/**
	 * Builds every adapter row fresh with a null convertView and reads the TextView with the given
	 * id. The labels come back in adapter order, so four countries give a four-element list.
	 */
	private static List<String> rows(ListView list, int text) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(text)).getText().toString());
		}
		return rows;
	}

	@Test
	public void countryScreenListsFiltersAndPicksTheChannelsOfACountry() {
		// The screen is built from the intent the SDK actually started, so it receives the same
		// extras.
		PopApi.sharedInstance().payOtherCountry(game, null);
		PaySelectOtherCountryActivity screen = Robolectric.buildActivity(PaySelectOtherCountryActivity.class, awaitStarted(game, PaySelectOtherCountryActivity.class)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.pop_sel_other_country_listView);
		assertEquals(Arrays.asList("United States", "Russia", "Germany", "United Arab Emirates"), rows(list, R.id.sel_other_pay_country_item_textview));
		((EditText) screen.findViewById(R.id.search_pop_sel_other_country_text)).setText("RUS");
		// Looked up again so the assertion reads the list as it stands after filtering.
		list = (ListView) screen.findViewById(R.id.pop_sel_other_country_listView);
		assertEquals(Arrays.asList("Russia"), rows(list, R.id.sel_other_pay_country_item_textview));

		// Position 0 of the filtered list is Russia. Picking it stores its code under "newcountry"
		// and starts the channel screen.
		list.performItemClick(null, 0, 0);
		assertEquals("RU", PreferenceUtil.getString(game, "newcountry"));
		PaySelectOtherMehodActivity channels = Robolectric.buildActivity(PaySelectOtherMehodActivity.class, awaitStarted(game, PaySelectOtherMehodActivity.class)).setup().get();
		assertEquals(Arrays.asList("Google Play", "Wallet"), rows((ListView) channels.findViewById(R.id.pop_sel_other_pay_listView), R.id.sel_other_pay_item_textview));
		// The channel screen's header shows the name of the country picked on the previous screen.
		assertEquals("Russia", ((TextView) channels.findViewById(R.id.pop_sel_other_pay_country_textview)).getText().toString());
	}

	@Test
	public void customServiceShowsNewsRowsBySortPerLanguageWithTheirActions() {
		// sdkInit's configuration brings the news, so the first open shows them.
		PreferenceUtil.pubString(game, "popsdklang", "en");
		// The language is stored before init so the configuration fetched with it carries English
		// news.
		PopApi.sharedInstance().init(game);
		awaitStored("pop_cumstomer_service_news", "Help centre");
		// The service screen must not start until the news is stored; otherwise the first open
		// would show no rows.
		PopSDKApi.sdkOpenSDKSocail(game, 2);
		Intent open = awaitStarted(game, CustomServiceActivity.class);
		CustomServiceActivity screen = Robolectric.buildActivity(CustomServiceActivity.class, open).setup().get();
		// The screen stays open because news rows exist to show.
		assertFalse(screen.isFinishing());
		// The FAQ articles arrive separately, so the test waits for them too before reading the
		// list.
		awaitStored("faq_cumstomer_service_articles", "bind my account");
		ListView list = (ListView) screen.findViewById(R.id.pop_service_customer_listView);
		assertEquals(Arrays.asList("Help centre", "Chat with us", "Our Facebook page", "Game website"), rows(list, R.id.service_dialog_textview));
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// launch caused by its own click.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cs_icon_button).performClick();
		assertEquals(CustomServiceMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		list.getAdapter().getView(2, null, list).findViewById(R.id.cs_icon_button).performClick();
		// Rows 2 and 3 open their links as view intents carrying the stored URL.
		assertEquals("https://www.facebook.com/lorbevio", shadowOf(screen).getNextStartedActivity().getDataString());
		list.getAdapter().getView(3, null, list).findViewById(R.id.cs_icon_button).performClick();
		assertEquals("https://lorbevio.example", shadowOf(screen).getNextStartedActivity().getDataString());

		// Help chat: storage is asked for first; once granted the chat opens, here and by sdkOpenSDKKefu.
		PreferenceUtil.pubString(game, "aiHelpAppkey", "key");
		// The chat needs its app key stored before AIHelp.init.
		AIHelp.init(game);
		// The chat counter is static and survives earlier calls, so later checks compare against
		// this snapshot rather than zero.
		int shown = ELvaChatServiceSdk.shownCount;
		// Without storage permission the first tap only requests it and does not show the chat.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cs_icon_button).performClick();
		assertEquals(shown, ELvaChatServiceSdk.shownCount);
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		int[] answers = new int[asked.requestedPermissions.length];
		// Answering with every permission denied still leaves the chat unshown.
		Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
		assertEquals(shown, ELvaChatServiceSdk.shownCount);
		Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
		// The same request answered with all grants shows the chat once: shown + 1.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
		assertEquals(shown + 1, ELvaChatServiceSdk.shownCount);
		// With the permissions now granted app-wide, the row tap and sdkOpenSDKKefu each open the
		// chat directly: shown + 1 + 2 = shown + 3.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		list.getAdapter().getView(1, null, list).findViewById(R.id.cs_icon_button).performClick();
		PopSDKApi.sdkOpenSDKKefu(game);
		assertEquals(shown + 3, ELvaChatServiceSdk.shownCount);

		// After switching the language to "ru", re-init stores the Russian news. A rebuilt screen
		// lists only the two rows that language has.
		PreferenceUtil.pubString(game, "popsdklang", "ru");
		PopApi.sharedInstance().init(game);
		awaitStored("pop_cumstomer_service_news", "Центр помощи");
		screen = Robolectric.buildActivity(CustomServiceActivity.class, open).setup().get();
		list = (ListView) screen.findViewById(R.id.pop_service_customer_listView);
		assertEquals(Arrays.asList("Центр помощи", "Чат с поддержкой"), rows(list, R.id.service_dialog_textview));
	}

	@Test
	public void crashIsReportedToTheServer() {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		// The recorder is installed as the default handler before init, so CrashCatchHandler
		// captures it as the handler to pass crashes on to.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) { passedOn.add(ex); }
		});
		CrashCatchHandler.getInstance().init(game, 7, 8);
		// The list must equal exactly one entry, so a second init must not chain the handler to
		// itself and report the crash twice.
		CrashCatchHandler.getInstance().init(game, 7, 8); // the game's activity created again
		// The global default is restored at once. CrashCatchHandler keeps its own reference to the
		// recorder.
		Thread.setDefaultUncaughtExceptionHandler(previous);
		IllegalStateException boom = new IllegalStateException("boom");
		// Invoked directly rather than by throwing, so the test thread keeps running.
		CrashCatchHandler.getInstance().uncaughtException(Thread.currentThread(), boom);
		assertEquals(Arrays.asList(boom), passedOn); // the system's handler still ends the process
		// The report is sent in the background, so the test waits until the server has exactly
		// one.
		await(new Callable<Boolean>() { public Boolean call() { return server.crashes.size() == 1; } });
		assertEquals("crash", server.crashes.get(0).get("type"));
		// game_id is the first number given to init, here 7.
		assertEquals("7", server.crashes.get(0).get("game_id"));
		assertTrue(server.crashes.get(0).get("log").contains("IllegalStateException: boom"));
		assertTrue(server.crashes.get(0).get("info").startsWith("device:"));
	}

	@Test
	public void testFlagChoosesTheSandboxWhenNoServerIsSet() throws Exception {
		// An empty server URL makes the SDK fall back to its built-in host, which depends on the
		// environment flag.
		PreferenceUtil.pubString(game, "popServerUrl", "");
		// Ephemeral loopback port with a backlog of 5. The 10-second accept timeout makes a
		// missing request fail the test instead of hanging it.
		ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		proxy.setSoTimeout(10000);
		ProxySelector system = ProxySelector.getDefault();
		// Every connection is routed to this proxy, so the target host shows up in the CONNECT
		// request line.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
		try {
			// true selects the sandbox host and false the production host, both on port 443.
			PopSDKApi.sdkEnvironment(true);
			assertEquals("CONNECT sandbox-platform.example:443", firstWords(proxy));
			PopSDKApi.sdkEnvironment(false);
			assertEquals("CONNECT platform.example:443", firstWords(proxy));
		} finally {
			// Restores the global proxy selector and clears the test flag so later tests use the
			// normal settings.
			ProxySelector.setDefault(system);
			PopApi.setTestflag(false);
			proxy.close();
		}
	}

	/** The request line a login sends through the proxy; the proxy refuses the tunnel, so nothing leaves the machine. */
	private String firstWords(ServerSocket proxy) throws Exception {
		// Collects the login callback's outcome; a success adds "no", which would fail the message
		// assertion.
		final List<String> failed = new ArrayList<String>();
		// Reset because this is the second login in the same test, and the guard would otherwise
		// drop it.
		NoDoubleClickUtil.initLastClickTime();
		PopSDKApi.sdkLogin(game, 0, new PopApi.LoginListener() {
			public void onLoginSuccess(String uid, String token) { failed.add("no"); }
			public void onLoginFailed(String msg) { failed.add(msg); }
		});
		String line;
		do { // other clients still running (image loads) may reach the proxy first: each is refused
			Socket socket = proxy.accept();
			BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// The first line is the request line, for example "CONNECT platform.example:443
			// HTTP/1.1".
			line = request.readLine();
			for (String head = line; head != null && !head.isEmpty(); head = request.readLine()) {
				// the whole request head is read so that the answer isn't cut off by a reset
			}
			// A 502 refuses the tunnel, so the login fails with a network error.
			socket.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes());
			socket.close();
		} while (line == null || !line.startsWith("CONNECT"));
		await(new Callable<Boolean>() { public Boolean call() { return failed.size() == 1; } });
		// The failure message must equal the SDK's network-error text for code 5.
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 5, true), failed.get(0));
		// Cutting at the last space drops the protocol: "CONNECT platform.example:443 HTTP/1.1"
		// becomes "CONNECT platform.example:443".
		return line.substring(0, line.lastIndexOf(' '));
	}

	@Test
	public void serverDownLeavesTheFailMarkerAndAToast() {
		// With the server stopped, the channel screen still starts. The SDK stores "fail" as the
		// channel list, the screen finishes as soon as it is built, and a network-error toast is
		// shown.
		server.stop();
		PopSDKApi.sdkShowInterfaceByPay(game, "cp-1");
		Intent open = awaitStarted(game, PaySelectOtherMehodActivity.class);
		assertEquals("fail", PreferenceUtil.getString(game, "payOtherChannel"));
		assertTrue(Robolectric.buildActivity(PaySelectOtherMehodActivity.class, open).setup().get().isFinishing());
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 5, true), ShadowToast.getTextOfLatestToast());
	}
}
