/*
 * Exercises MainActivity under Robolectric, reading results from UnityPlayer's message list, from
 * log output, from started intents and alarms, and from requests that reach a local HTTP server.
 * setUp prepares the platform server, signs the package and builds a started activity. Helpers let
 * tests poll for a message code (waitFor), list every message for a code (messages) and search the
 * log (logged). startLocal records each request as "METHOD uri body" and replies with the status
 * and answer fields, which a test may change between requests; tearDown stops it.
 */
package com.calvelio.lorbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.view.ViewGroup;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.iflytek.cloud.SpeechRecognizer;
import com.lorbevio.sdk.CrashCatchHandler;
import com.lorbevio.sdk.TestSupport;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import common.Constants;

/** What Unity's calls on MainActivity do, read from what reached the Unity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app;
    ActivityController<MainActivity> controller;
    MainActivity game;
    HttpServer local;
    /**
     * Written from the HTTP server's handler threads while the test thread reads it, hence a
     * copy-on-write list.
     */
    final List<String> received = new CopyOnWriteArrayList<String>();
    /**
     * Read at each request, so a test can change status and answer between calls.
     */
    int status = 200;
    String answer = "ok";

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        app = RuntimeEnvironment.getApplication();
        TestSupport.server(app);
        sign(app);
        NoDoubleClickUtil.initLastClickTime();
        // setup() runs create, start and resume, so the SDK's init has begun before a test body
        // runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace period, and only when the test started a server.
        if (local != null) local.stop(0);
    }

    /** An installed app has a signing certificate (Facebook.init reads it); Robolectric's has none. */
    static void sign(Application app) {
        // Any signature bytes do; the certificate only has to exist.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
    }

    /** Messages with this "Type|code", latest last. */
    static List<String> messages(String code) {
        List<String> found = new CopyOnWriteArrayList<String>();
        // A snapshot array, so messages arriving meanwhile do not disturb the loop.
        for (String msg : UnityPlayer.messages.toArray(new String[0])) {
            // The code must end there or be followed by ":", so "GameSDK|2" does not match
            // "GameSDK|21:1001".
            if (msg.equals(code) || msg.startsWith(code + ":")) found.add(msg);
        }
        return found;
    }

    static String waitFor(final String code) {
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages(code).isEmpty();
            }
        });
        List<String> found = messages(code);
        // The latest match, since earlier messages with the same code may exist.
        return found.get(found.size() - 1);
    }

    /** A local HTTP server recording "METHOD uri body" and answering status/answer. */
    String startLocal() throws IOException {
        // Port 0 lets the system pick a free port, read back in the returned address.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter makes the whole body one token; an empty body has none and is
                // recorded as "".
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (body.hasNext() ? body.next() : ""));
                byte[] bytes = answer.getBytes("UTF-8");
                // The declared length is the byte count, not the character count, so the whole
                // body is read.
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        local.start();
        return "http://127.0.0.1:" + local.getAddress().getPort();
    }

    @Test
    public void startInitsSdkAndVoiceAndShowsSplashUntilHidden() {
        // The SDK and the voice recognizer each answer init with code 0 of their own type.
        assertEquals("GameSDK|0", waitFor("GameSDK|0"));
        assertEquals("VoiceRecognizer|0", waitFor("VoiceRecognizer|0"));
        assertSame(CrashCatchHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The first child of the content view is the player view; its only child is the splash,
        // which has a background.
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, player.getChildCount());
        assertTrue(player.getChildAt(0).getBackground() != null);

        game.HideSplash();
        // The splash is removed through the main thread's queue, so the looper is run before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void deviceInfo() {
        String uuid = game.GetUUID();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, game.GetUUID());
        assertEquals(Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE, game.GetDeviceInfo());
        assertEquals(Build.BRAND + " " + Build.MODEL, game.GetDeviceModelName());
        assertEquals("", game.GetIMEI()); // READ_PHONE_STATE not granted
        assertTrue(game.GetTotalMemory() > 0);
        assertTrue(game.GetUsedMemory() >= 0);
        String mac = game.GetLocalMacAddress();
        // Either nothing or six upper-case hex pairs, e.g. "0A:1B:2C:3D:4E:5F".
        assertTrue(mac, mac.isEmpty() || mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        // Allows one second of drift between the two clock reads.
        assertTrue(Math.abs(Long.parseLong(game.GetCurTimeSecond()) - System.currentTimeMillis() / 1000) <= 1);
    }

    /** The outside IP service is reached through a proxy setting pointing at this machine. */
    @Test
    public void netIpFallsBackThenReadsTheServiceAnswer() throws Exception {
        String proxy = startLocal();
        String oldHost = System.getProperty("http.proxyHost");
        String oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", proxy.substring(proxy.lastIndexOf(':') + 1));
        try {
            status = 503;
            // A 503 answer makes GetNetIp fall back to the loopback address.
            assertEquals("127.0.0.1", game.GetNetIp());
            status = 200;
            answer = "var returnCitySN = {\"cip\": \"203.0.113.7\", \"cname\": \"X\"};";
            // The address is taken from the "cip" field of the service's script-like answer.
            assertEquals("203.0.113.7", game.GetNetIp());
            assertEquals(2, received.size());
            // A request through a proxy carries the full URL, so the recorded URI starts with the
            // service's address.
            assertTrue(received.get(0), received.get(0).startsWith("GET http://pv.sohu.com/cityjson"));
        } finally {
            // Restored in finally so later tests do not send their HTTP through this server.
            restore("http.proxyHost", oldHost);
            restore("http.proxyPort", oldPort);
        }
    }

    /**
     * True when any log line under the tag contains the text.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    static void restore(String key, String value) {
        // System.setProperty rejects a null value, so a property that was unset is cleared
        // instead.
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    @Test
    public void roleInfoGoesIntoMarkPointsAndHttpCallsReachTheirServer() throws Exception {
        final String url = startLocal();
        answer = "noted";
        game.m_selfMarkPointUrl = url + "/point";
        game.m_selfMarkPointOpen = true;
        game.SetUID("u 1");
        game.SetCID("7");
        game.SetATID("3");
        game.SetAPPVersion("1.2");
        game.SetResVersion("5");
        game.SetRoleName("Hero");
        // Has no "|", and only two requests are awaited below, so it is expected to send nothing.
        game.MarkPoint("no separator");
        game.MarkPoint("20|EnterGame");
        // The query becomes the POST body as it stands: "x%20y" arrives unchanged.
        game.HttpPost(url + "/post?a=1&b=x%20y");
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waits for the log line of the POST's answer, so the response has been read
                // before the checks.
                return received.size() == 2 && logged(Constants.MARK_POINT, url + "/post -> 200:noted");
            }
        });
        // The two requests run on their own threads and may arrive in either order, so each is
        // picked by its method.
        String get = received.get(0).startsWith("GET") ? received.get(0) : received.get(1);
        String post = received.get(0).startsWith("POST") ? received.get(0) : received.get(1);
        // The UUID loses its dashes and "u 1" is form-encoded as "u+1"; step is the number before
        // the pipe in "20|EnterGame".
        assertTrue(get, get.startsWith("GET /point?platform=Korea&step=20&sid=0&uuid=" + game.GetUUID().replace("-", "")
                + "&cid=7&atid=3&uid=u+1&appversion=1.2&resversion=5&tp="));
        assertEquals("POST /post a=1&b=x%20y", post);
        // Form encoding: a space becomes "+" and "&" becomes "%26".
        assertEquals("a+b%26c", game.URLEncode("a b&c"));
    }

    @Test
    public void systemActionsStartTheirIntents() {
        shadowOf(game).clearNextStartedActivities(); // the push permission request made at start
        game.OpenUrl("https://example.org/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());

        game.InstallAPK("/sdcard/update.apk");
        Intent install = shadowOf(game).getNextStartedActivity();
        // Android's own check on an intent that leaves the app: from target 24 on it refuses a file:// URI.
        if (game.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) StrictMode.enableDeathOnFileUriExposure();
        install.prepareToLeaveProcess(game);
        StrictMode.disableDeathOnFileUriExposure();
        assertEquals("file:///sdcard/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        game.openAppDetail("{\"marketPkg\":\"com.android.vending\",\"appPkg\":\"\"}");
        Intent market = shadowOf(game).getNextStartedActivity();
        // An empty appPkg falls back to the game's own package.
        assertEquals("market://details?id=com.calvelio.lorbevio", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        game.openAppDetail("not json");
        // Text that is not JSON starts nothing.
        assertNull(shadowOf(game).getNextStartedActivity());

        // ExitApp ends the JVM (System.exit), so only the restart is run here.
        game.doRestart();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, restart.getType());
        // The alarm's saved intent starts MainActivity again; the activity then finishes and its
        // process is killed.
        assertEquals(MainActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void voiceJoinsWordsPerSessionAndReportsErrors() {
        waitFor("VoiceRecognizer|0");
        game.SetVoiceTime("9000_4000_1000");
        SpeechRecognizer.speak("good", " ", "morning");
        game.StartVoiceRecognize();
        // The recognized pieces are joined as given, so "good", " ", "morning" give "good
        // morning".
        assertEquals("VoiceRecognizer|5:good morning", waitFor("VoiceRecognizer|5"));
        assertEquals(1, messages("VoiceRecognizer|2").size());
        // The session sent exactly one code 2 and one code 3 message along with its result.
        assertEquals(1, messages("VoiceRecognizer|3").size());

        SpeechRecognizer.speak("cancelled");
        game.StartVoiceRecognize();
        // A cancelled session gives no result, so the next result is "again".
        game.CancelVoiceRecognize();
        SpeechRecognizer.speak("again");
        game.StartVoiceRecognize();
        game.EndVoiceRecognize();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages("VoiceRecognizer|5").size() == 2;
            }
        });
        assertEquals("VoiceRecognizer|5:again", messages("VoiceRecognizer|5").get(1));

        game.StartVoiceRecognize(); // nothing heard
        // A session with nothing heard answers code 4 and adds no result.
        waitFor("VoiceRecognizer|4");
        assertEquals(2, messages("VoiceRecognizer|5").size());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        AppEventsLogger.events.clear();
        controller.pause();
        controller.resume();
        // Pause and resume reach the SDK, which logs Facebook's deactivate and activate events in
        // that order.
        assertEquals(Arrays.asList("fb_mobile_deactivate_app", AppEventsConstants.EVENT_NAME_ACTIVATED_APP), AppEventsLogger.events);

        game.onActivityResult(64206, -1, null);
        // The SDK logs each activity result it receives under its own tag.
        assertTrue(logged("POPPACESDK", "onActivityResult..>64206,-1,null"));

        // The push permissions asked at start; their answer starts push registration.
        int code = shadowOf(game).getLastRequestedPermission().requestCode;
        // Both permissions granted (0 is PackageManager.PERMISSION_GRANTED).
        game.onRequestPermissionsResult(code, new String[] {"a", "b"}, new int[] {0, 0});
        // Registration logs a push client id, which must not be null.
        assertTrue(logged("POPPACESDK", "Gpush-cid:") && !logged("POPPACESDK", "Gpush-cid:null"));

        // The clock receiver is registered while the game lives and gone after destroy.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("LORBEVIO_ELITOR_CLOCK")));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("LORBEVIO_ELITOR_CLOCK")));
    }
}
