/*
 * Drives MainActivity's Unity-facing SDK methods under Robolectric and checks the GameSDK messages
 * that come back, read through MainActivityTest's messages and waitFor helpers. Each test starts
 * from a cleared message list and a game whose init answer has arrived. Screens the SDK opens are
 * found with waitForStarted, which takes intents off the activity's started queue. The codes are
 * SDKInfoType ordinals as EnglishSDK sends them, e.g. 3 for a login and 23 for a SubMethod answer.
 */
package com.calvelio.lorbevio;

import static com.calvelio.lorbevio.MainActivityTest.messages;
import static com.calvelio.lorbevio.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.TestSupport;
import com.lorbevio.sdk.customservice.CustomServiceActivity;
import com.lorbevio.sdk.google.googleAdMob.GoogleAdMobBannerVideoActivity;
import com.lorbevio.sdk.google.googleAdMob.GoogleAdMobInterstitialVideoActivity;
import com.lorbevio.sdk.google.googleAdMob.GoogleAdMobRewardedVideoActivity;
import com.lorbevio.sdk.integratedinterface.PopIntegratedInterfaceActivity;
import com.lorbevio.sdk.payinterface.PaySelectOtherMehodActivity;
import com.lorbevio.sdk.poppacelogin.LoginDialogActivity;
import com.lorbevio.sdk.poppacelogin.UpdateFailActivity;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Unity's SDK calls on MainActivity and the GameSDK answers they bring. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    Application app;
    MainActivity game;

    @Before
    public void setUp() {
        // The message list is static and shared by all tests, so it is emptied before a new game
        // starts.
        UnityPlayer.messages.clear();
        app = RuntimeEnvironment.getApplication();
        TestSupport.server(app);
        // Signed before the activity is built, because Facebook init during start reads the
        // signing certificate.
        MainActivityTest.sign(app);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test begins only after init success, so its SDK calls do not overlap the init.
        waitFor("GameSDK|0");
        NoDoubleClickUtil.initLastClickTime();
    }

    Intent waitForStarted(final Class<?> screen) {
        // A one-element array so the polling callback can hand its find back out.
        final Intent[] started = new Intent[1];
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes one intent off the queue and drops those for other screens, so a
                // test must wait for screens in the order they start.
                Intent next = shadowOf(game).getNextStartedActivity();
                if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) started[0] = next;
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void loginAnswersUidAndTokenAndLogoutEndsIt() {
        assertEquals("english", game.GetGameSDKCurrFlag());
        assertTrue(game.GetHasLogoutFunc());
        game.Login();
        // The JSON after "GameSDK|3:" carries the uid and token.
        JSONObject login = JSON.parseObject(waitFor("GameSDK|3").substring("GameSDK|3:".length()));
        assertTrue(login.getString("token").length() > 0);
        assertEquals(login.getString("uid"), game.GetMasterID());

        game.Logout();
        assertEquals("GameSDK|8", waitFor("GameSDK|8"));
        assertEquals("", game.GetMasterID());
    }

    @Test
    public void unreachablePlatformFailsLoginAndServerList() {
        // Port 1 on loopback, so the login fails (6) and the server list fails (19).
        PreferenceUtil.pubString(app, "popServerUrl", "http://127.0.0.1:1"); // nothing listens there
        game.Login();
        waitFor("GameSDK|6");
        game.RequestAvailableServer();
        waitFor("GameSDK|19");
        assertEquals("", game.GetMasterID());
    }

    @Test
    public void switchAccountFromTheSdkMenuLogsInByEmail() {
        game.Login();
        String guest = JSON.parseObject(waitFor("GameSDK|3").substring("GameSDK|3:".length())).getString("uid");
        PopApi.sharedInstance().emailBind(game, "sam@example.com", "secret1", null);
        // The bind's result screen is taken off the queue first, so the menu search below starts
        // after it.
        waitForStarted(UpdateFailActivity.class);
        NoDoubleClickUtil.initLastClickTime();
        game.SubMethod("ShowInterface|0|order-9");
        // Answered before the menu is even touched.
        assertEquals("GameSDK|23:ShowInterface|ok", waitFor("GameSDK|23"));
        Intent menu = waitForStarted(PopIntegratedInterfaceActivity.class);
        PopIntegratedInterfaceActivity screen = Robolectric.buildActivity(PopIntegratedInterfaceActivity.class, menu).setup().get();
        screen.findViewById(R.id.pop_sdk_integrated_interface_switchacc).performClick();
        // Pressing switch account sends OnUserSwitchAccount (20) and opens the e-mail login
        // dialog.
        assertEquals("GameSDK|20", waitFor("GameSDK|20"));
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, waitForStarted(LoginDialogActivity.class)).setup().get();
        ((EditText) dialog.findViewById(R.id.login_email_txt)).setText("sam@example.com");
        ((EditText) dialog.findViewById(R.id.login_pwd_txt)).setText("secret1");
        dialog.findViewById(R.id.login_btn).performClick();
        TestSupport.await(new Callable<Boolean>() { public Boolean call() { return messages("GameSDK|3").size() == 2; } });
        // The second login's uid equals the guest's, since the e-mail was bound to that guest
        // account.
        assertEquals(guest, JSON.parseObject(messages("GameSDK|3").get(1).substring("GameSDK|3:".length())).getString("uid"));
    }

    @Test
    public void serverListServerEntryAndRoleReport() {
        game.RequestAvailableServer();
        assertEquals("1", JSON.parseArray(waitFor("GameSDK|18").substring("GameSDK|18:".length())).getJSONObject(0).getString("id"));

        game.SetSID("2");
        assertEquals("2", PreferenceUtil.getString(app, "userOnlineServerId"));
        // SetSID stores the server id and counts the entry.
        assertEquals(1, PreferenceUtil.getInt(app, "openNum"));

        game.DataReport("{\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"vip\":3}");
        assertEquals("GameSDK|21:1001", waitFor("GameSDK|21"));
        assertEquals("Hero", PreferenceUtil.getString(app, "userOnlineRoleName"));
        // DataReport stores the role name and VIP; the VIP is what setServerID later reads.
        assertEquals(3, PreferenceUtil.getInt(app, "roleVIP"));
    }

    @Test
    public void badRoleDataFailsTheReport() {
        game.DataReport("{roleId");
        game.DataReport("{\"roleName\":\"Hero\"}");
        waitFor("GameSDK|22");
        // Malformed JSON and a missing roleId each fail once, and no role data is stored.
        assertEquals(2, messages("GameSDK|22").size());
        assertEquals(0, messages("GameSDK|21").size());
        assertEquals("", PreferenceUtil.getString(app, "userOnlineRoleName"));
    }

    @Test
    public void payWaitsAndOpensThePayChannels() {
        // Not JSON, so it fails (13) before any pay screen opens.
        game.Pay("order-1");
        waitFor("GameSDK|13");
        game.Pay("{\"cpOrderId\":\"order-1\",\"productId\":\"gems_60\",\"price\":\"0.99\","
                + "\"description\":\"60 gems\",\"otherCurrency\":\"USD\",\"otherPrice\":\"0.99\"}");
        // The order waits (11) with its id, and the product id is stored before the pay-method
        // screen opens.
        assertEquals("GameSDK|11:order-1", waitFor("GameSDK|11"));
        assertEquals("gems_60", PreferenceUtil.getString(app, "productId"));
        waitForStarted(PaySelectOtherMehodActivity.class);
    }

    @Test
    public void exitGame() {
        game.ExitGame();
        assertEquals("GameSDK|9", waitFor("GameSDK|9"));
    }

    @Test
    public void subMethodAnswers() {
        game.SubMethod("Social|2");
        waitForStarted(CustomServiceActivity.class);
        game.SubMethod("Ad|banner");
        waitForStarted(GoogleAdMobBannerVideoActivity.class);
        game.SubMethod("Ad|interstitial");
        waitForStarted(GoogleAdMobInterstitialVideoActivity.class);
        game.SubMethod("Ad|rewarded");
        waitForStarted(GoogleAdMobRewardedVideoActivity.class);
        // No score, so reading args[2] throws and the answer is a fail.
        game.SubMethod("Leaderboard|board_1");
        game.SubMethod("Dance");
        waitFor("GameSDK|23");
        // Indexes 0 to 5 follow the six calls in order; the three Ad answers sit at 1 to 3.
        assertEquals("GameSDK|23:Social|ok", messages("GameSDK|23").get(0));
        assertEquals("GameSDK|23:Ad|ok", messages("GameSDK|23").get(3));
        assertTrue(messages("GameSDK|23").get(4).startsWith("GameSDK|23:Leaderboard|fail|"));
        assertEquals("GameSDK|23:Dance|fail|unknown", messages("GameSDK|23").get(5));
    }
}
