// The start: plays Unity's part. Starts the platform-server stand-in, launches the real MainActivity,
// makes the calls a game's scripts make and prints every message that reached Unity.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.calvelio.lorbevio.MainActivity;
import com.iflytek.cloud.SpeechRecognizer;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.EnumType.SDKInfoType;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's URL is stored under "popServerUrl" before MainActivity starts;
        // PopApi.serverUrl reads that key on every post, so all requests go to this server.
        PlatformServer server = PlatformServer.start();
        PreferenceUtil.pubString(app, "popServerUrl", server.url());
        // An installed game has a signing certificate (Facebook.init reads it); Robolectric's has none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // The finally block stops the server even when an await throws its AssertionError.
        try {
            // setup() takes the activity through create, start and resume, which triggers the SDK
            // startup awaited next.
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Passing both the success and the failure code lets the run go on whatever the
            // outcome; await fails only on timeout.
            await(0, sdk(SDKInfoType.OnInitSuccess), sdk(SDKInfoType.OnInitFail));
            await(0, "VoiceRecognizer|0", "VoiceRecognizer|1");

            // The message count before the call makes await look only at newer messages, so an
            // earlier answer of the same kind is not mistaken for this one.
            int n = UnityPlayer.messages.size();
            game.Login();
            await(n, sdk(SDKInfoType.OnUserLoginSuccess), sdk(SDKInfoType.OnUserLoginFail));
            game.SetSID("1");
            n = UnityPlayer.messages.size();
            game.DataReport("{\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"vip\":3}");
            await(n, sdk(SDKInfoType.OnReportSuccess), sdk(SDKInfoType.OnReportFail));
            Thread.sleep(1100); // the player taps "buy" a moment later (the SDK drops double taps)
            n = UnityPlayer.messages.size();
            game.Pay("{\"cpOrderId\":\"order-1\",\"productId\":\"gems_60\",\"price\":\"0.99\","
                    + "\"description\":\"60 gems\",\"otherCurrency\":\"USD\",\"otherPrice\":\"0.99\"}");
            await(n, sdk(SDKInfoType.OnPayWait), sdk(SDKInfoType.OnPayFail));
            n = UnityPlayer.messages.size();
            game.SubMethod("Achievement|first_win");
            await(n, sdk(SDKInfoType.OnSubMethodCallBack));

            game.SetVoiceTime("10000_5000_1800");
            SpeechRecognizer.speak("hello", " ", "world");
            n = UnityPlayer.messages.size();
            game.StartVoiceRecognize();
            await(n, "VoiceRecognizer|5", "VoiceRecognizer|4");
            game.HideSplash();
            // Runs whatever is still queued on the main looper before the messages are listed.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
        System.out.println("Messages that reached Unity:");
        for (String msg : UnityPlayer.messages) {
            System.out.println("  " + msg);
        }
    }

    static String sdk(SDKInfoType type) {
        // The code is the enum's ordinal, so reordering SDKInfoType changes every expected string:
        // a type at ordinal 3 gives "GameSDK|3".
        return "GameSDK|" + type.ordinal();
    }

    /** Idles the main looper until a message from index `from` on has one of the codes ("Type|code"). */
    static void await(int from, String... codes) throws InterruptedException {
        // Waits at most 15 seconds per awaited answer.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // Idling runs the main-looper tasks, which is where PopApi delivers its answers;
            // without it they would stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            // Holding the list's lock keeps it from changing while its tail is scanned; a subList
            // view throws if the list changes structurally during iteration.
            synchronized (UnityPlayer.messages) {
                for (String msg : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
                    for (String code : codes) {
                        // A message matches exactly or with a ":" payload, so "GameSDK|5:{...}"
                        // matches "GameSDK|5" but "GameSDK|50" does not.
                        if (msg.equals(code) || msg.startsWith(code + ":")) {
                            return;
                        }
                    }
                }
            }
            // The short sleep lets the request threads make progress between looper passes.
            Thread.sleep(20);
        }
        throw new AssertionError("no answer with " + String.join(" or ", codes));
    }
}
