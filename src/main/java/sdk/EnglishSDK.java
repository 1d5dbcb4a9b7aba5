/*
 * Connects the game's Unity side to the platform SDK: MainActivity forwards its lifecycle and
 * Unity's calls here, most calls go on to PopSDKApi or PopApi, and each outcome returns to Unity
 * as a GameSDK message through CallUnity. onCreate must run first, since it stores the activity
 * that every later call hands on, and it reports init success or failure. Login, logout, server
 * list, pay and role report each answer with their own SDKInfoType. SubMethod dispatches the many
 * small features, and its answers, like those of the reward and Facebook listeners, go through
 * Answer as pipe-joined text under OnSubMethodCallBack.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorbevio.sdk.CrashCatchHandler;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.PopSDKApi;
import com.lorbevio.sdk.authorized.AuthorizedActivityListener;
import com.lorbevio.sdk.facebook.FacebookListener;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.google.googleAdMob.GoogleAdMobBannerVideoActivity;
import com.lorbevio.sdk.google.googleAdMob.GoogleAdMobInterstitialVideoActivity;
import com.lorbevio.sdk.google.googleAdMob.GoogleAdMobRewardedVideoActivity;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.poppacelogin.BindListener;
import com.lorbevio.sdk.poppacelogin.ChangeAccountListener;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import common.EnumType;
import common.UnityCommunicator;

/**
 * The Lorbevio platform SDK (English edition): runs PopSDKApi for MainActivity and answers Unity
 * with GameSDK messages. SubMethod answers "name|ok", "name|fail|reason" or a listener's answer.
 */
public class EnglishSDK implements ISDK {

    // The game's configuration on the platform; the YOUR_* keys are the game's own to fill in.
    static final String   SDK_FLAG          = "english";
    static final int      GAME_ID           = 27;       // not 26: push registration runs
    /**
     * GAME_ID and APP_ID are handed both to CrashCatchHandler.init and to sdkInit in onCreate, so
     * crash reports and the SDK's own calls name the same game and app.
     */
    static final int      APP_ID            = 1;
    static final String   LANGUAGE          = "en";
    static final String   FONT_NAME         = "popsdk.ttf";
    static final String   GOOGLE_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
    /**
     * An empty array is passed to sdkInit as the list of Google Play products.
     */
    static final String[] GOOGLE_SKUS       = {};
    static final String   KOCHAVA_GUID      = "YOUR_KOCHAVA_GUID";
    static final String   CURRENCY          = "USD";
    static final String   GAME_NAME         = "Lorbevio"; // shown in the storage permission text
    static final int      GAME_SENSOR       = 0;          // 1 portrait SDK screens, else landscape
    static final String   AIHELP_APP_KEY    = "YOUR_AIHELP_APP_KEY";
    static final String   AIHELP_DOMAIN     = "YOUR_AIHELP_DOMAIN";
    static final String   AIHELP_APP_ID     = "YOUR_AIHELP_APP_ID";
    static final String   GCM_SENDER_ID     = "YOUR_GCM_SENDER_ID";

    /**
     * Set once in onCreate; every other method passes it to the SDK or reads preferences through
     * it, so a call that arrives before onCreate would hand on null.
     */
    Activity    m_activity;

    /**
     * Given to sdkGetRoleInfo by DataReport; its results reach Unity through Answer, e.g. a failed
     * type "daily" with message "x" becomes "Reward|fail|daily|x".
     */
    PopIntergratedListener m_rewardListener = new PopIntergratedListener() {
        @Override
        public void onSuccess(String type) {
            Answer("Reward", "ok", type);
        }

        @Override
        public void onFailed(String type, String msg) {
            Answer("Reward", "fail", type, msg);
        }
    };

    /**
     * Shared by DataReport and the FBSociety sub-method, so answers from both arrive in the same
     * "Facebook|ok|type" or "Facebook|fail|type|msg" form.
     */
    FacebookListener m_facebookListener = new FacebookListener() {
        @Override
        public void onSuccess(String type) {
            Answer("Facebook", "ok", type);
        }

        @Override
        public void onFailed(String type, String msg) {
            Answer("Facebook", "fail", type, msg);
        }
    };

    @Override
    public void onCreate(Activity activity) {
        // Stored before anything can throw, so the lifecycle calls still have the activity even
        // when init fails.
        m_activity = activity;
        try {
            // Set up before sdkInit; MainActivityTest finds it installed as the default
            // uncaught-exception handler once start has run.
            CrashCatchHandler.getInstance().init(activity, GAME_ID, APP_ID);
            // The package name is where Facebook.init looks up the key hash ("fbapp_pack").
            PopSDKApi.sdkInit(activity, activity.getPackageName(), GAME_ID, LANGUAGE, APP_ID,
                    GOOGLE_PUBLIC_KEY, GOOGLE_SKUS, FONT_NAME, KOCHAVA_GUID, CURRENCY, GAME_NAME,
                    GAME_SENSOR, AIHELP_APP_KEY, AIHELP_DOMAIN, AIHELP_APP_ID, GCM_SENDER_ID);
            FacebookLog.init(activity);
            // Sent only after all three inits returned without throwing; the tests see it as
            // "GameSDK|0".
            CallUnity(EnumType.SDKInfoType.OnInitSuccess, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the three inits lands here and goes to Unity as its text; nothing
            // stops later calls from still reaching PopSDKApi.
            CallUnity(EnumType.SDKInfoType.OnInitFail, e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PopSDKApi.onRequestPermissionsResult(m_activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        PopSDKApi.onResume(m_activity);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestory() {
        PopSDKApi.onDestroy(m_activity);
    }

    @Override
    public void onPause() {
        PopSDKApi.onPause(m_activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        PopSDKApi.onActivityResult(m_activity, requestCode, resultCode, data);
        // Always true, which by ISDK's contract lets MainActivity run its own onActivityResult as
        // well.
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    @Override
    public void setServerID(String serverId) {
        // Enters the chosen server first, then the server interface with the VIP level last stored
        // under "roleVIP"; GameSdkTest sees DataReport store that value, so a report made before
        // this call carries its VIP here.
        PopSDKApi.intoTheLoginService(m_activity, serverId);
        PopSDKApi.intoServerInterface(m_activity, PreferenceUtil.getInt(m_activity, "roleVIP"));
    }

    /**
     * Shared by Login (mode 0) and the switch-account e-mail login in SubMethod (mode 1), so both
     * end as the same login messages to Unity.
     */
    PopApi.LoginListener m_loginListener = new PopApi.LoginListener() {
        @Override
        public void onLoginSuccess(String uid, String token) {
            // The ordered form keeps "uid" before "token" in the text, e.g.
            // {"uid":"42","token":"t1"}.
            JSONObject jo = new JSONObject(true);
            jo.put("uid", uid);
            jo.put("token", token);
            CallUnity(EnumType.SDKInfoType.OnUserLoginSuccess, jo.toJSONString());
        }

        @Override
        public void onLoginFailed(String msg) {
            CallUnity(EnumType.SDKInfoType.OnUserLoginFail, msg);
        }
    };

    @Override
    public void Login() {
        PopSDKApi.sdkLogin(m_activity, 0, m_loginListener);
    }

    @Override
    public void Logout() {
        PopApi.sharedInstance().logout(m_activity);
        // Sent as soon as logout returns, without waiting on the platform; GameSdkTest then finds
        // GetMasterID empty.
        CallUnity(EnumType.SDKInfoType.OnUserLogoutResult, null);
    }

    @Override
    public void RequestAvailableServer() {
        PopApi.sharedInstance().serverList(m_activity, new PopApi.ServerListListener() {
            @Override
            public void onSuccess(String json) {
                // The server list JSON goes through unchanged; GameSdkTest reads it as an array of
                // objects with an "id".
                CallUnity(EnumType.SDKInfoType.OnAllServerSuccess, json);
            }

            @Override
            public void onFailed(String msg) {
                CallUnity(EnumType.SDKInfoType.OnAllServerError, msg);
            }
        });
    }

    /**
     * payInfo: {"cpOrderId","productId","price","description","otherCurrency","otherPrice"}. The
     * game's server confirms the delivery, so Unity only hears that the order waits.
     */
    @Override
    public void Pay(String payInfo) {
        try {
            // Text that is not a JSON object throws here, so "order-1" alone ends as OnPayFail
            // with the exception text and no pay screen.
            JSONObject order = JSON.parseObject(payInfo);
            String cpOrderId = order.getString("cpOrderId");
            PopSDKApi.sdkShowPropPay(m_activity, cpOrderId, order.getString("productId"),
                    order.getString("price"), order.getString("description"),
                    order.getString("otherCurrency"), order.getString("otherPrice"));
            // Sent once sdkShowPropPay returns, meaning the pay screens were opened, not that
            // payment finished; a null cpOrderId makes this a message with no text, since
            // CallUnity drops null.
            CallUnity(EnumType.SDKInfoType.OnPayWait, cpOrderId);
        } catch (Exception e) {
            CallUnity(EnumType.SDKInfoType.OnPayFail, e.toString());
        }
    }

    /**
     * roleInfo: {"roleId","roleName","roleLevel","vip"}; roleId is required.
     */
    @Override
    public void DataReport(String roleInfo) {
        try {
            JSONObject role = JSON.parseObject(roleInfo);
            String roleId = role.getString("roleId");
            // Example: {"roleName":"Hero"} stops here with "no roleId:" followed by that same
            // text, before anything reaches the SDK, so nothing of the role is stored.
            if (StringUtil.isNull(roleId)) {
                CallUnity(EnumType.SDKInfoType.OnReportFail, "no roleId:" + roleInfo);
                return;
            }
            // Hands both listeners over so reward and Facebook results for this role come back
            // later through Answer.
            PopSDKApi.sdkGetRoleInfo(m_activity, roleId, role.getString("roleName"),
                    m_rewardListener, m_facebookListener, role.getIntValue("vip"));
            // Only checks that the key exists, so a "roleLevel" present with a null value still
            // gets through.
            if (role.containsKey("roleLevel")) {
                PopSDKApi.sdkDataAnalysisLevelComplete(m_activity, role.getString("roleLevel"));
            }
            // Unity gets the roleId back, e.g. "GameSDK|21:1001" in GameSdkTest.
            CallUnity(EnumType.SDKInfoType.OnReportSuccess, roleId);
        } catch (Exception e) {
            CallUnity(EnumType.SDKInfoType.OnReportFail, e.toString());
        }
    }

    @Override
    public void ExitGame() {
        // Only tells Unity; nothing is closed or released here.
        CallUnity(EnumType.SDKInfoType.OnGameExit, null);
    }

    @Override
    public String GetGameSDKCurrFlag() {
        return SDK_FLAG;
    }

    /**
     * PopApi keeps the logged-in account's uid as "game_account" (empty after a logout).
     */
    @Override
    public String GetMasterID() {
        // Example: after a login with uid "42" this returns "42", and after Logout GameSdkTest
        // finds it empty.
        return PreferenceUtil.getString(m_activity, "game_account");
    }

    @Override
    public boolean GetHasLogoutFunc() {
        return true;
    }

    /**
     * "name|args": ShowInterface|vip|cpOrderId, Social|1..4, Kefu, FBSociety, Share|url, Video,
     * FiveStar, Bind, PayInterface|cpOrderId, Leaderboard|id|score, AchievementIncrement|id|step,
     * AchievementUnlock|id, LevelComplete|level, Achievement|name, Tutorial|name, View|name,
     * CustomEvent|type|id, Authorized|permission|showClose|text, Ad|banner, Ad|interstitial,
     * Ad|rewarded (the AdMob screens).
     */
    @Override
    public void SubMethod(String arg) {
        // split takes a regex, so the pipe is escaped; trailing empty parts are dropped, so
        // "Share|" gives one element and throws only when the branch reads args[1].
        String[] args = arg.split("\\|");
        // Final so the Bind and Authorized listeners can use it in their answers.
        final String name = args[0];
        // Index and number errors from a short or bad argument list fall into the catch below,
        // e.g. "Leaderboard|board_1" has no score and answers "Leaderboard|fail|" followed by the
        // exception text.
        try {
            if ("ShowInterface".equals(name)) {
                // Unity hears "ShowInterface|ok" as soon as this call returns; the account switch
                // comes later, only if the player presses it.
                PopSDKApi.sdkShowInterface2(m_activity, Integer.parseInt(args[1]), args[2], new ChangeAccountListener() {
                    @Override
                    public void onClick() {
                        // Sent before the e-mail login starts, so Unity hears the switch before
                        // any new OnUserLoginSuccess.
                        CallUnity(EnumType.SDKInfoType.OnUserSwitchAccount, null);
                        // The SDK's e-mail login; the account logged into reaches Unity as a login.
                        PopSDKApi.sdkLogin(m_activity, 1, m_loginListener);
                    }
                });
            } else if ("Social".equals(name)) {
                PopSDKApi.sdkOpenSDKSocail(m_activity, Integer.parseInt(args[1]));
            } else if ("Kefu".equals(name)) {
                PopSDKApi.sdkOpenSDKKefu(m_activity);
            } else if ("FBSociety".equals(name)) {
                PopSDKApi.sdkFBSociety(m_activity, m_facebookListener);
            } else if ("Share".equals(name)) {
                PopSDKApi.sdkFacebookShare(m_activity, args[1]);
            } else if ("Video".equals(name)) {
                PopSDKApi.sdkVideoShow(m_activity);
            } else if ("FiveStar".equals(name)) {
                PopSDKApi.fiveStarShow(m_activity);
            } else if ("Bind".equals(name)) {
                PopSDKApi.sdkBindAccount(m_activity, new BindListener() {
                    @Override
                    public void onBindSuccess(String uid) {
                        Answer(name, "ok", uid);
                    }

                    @Override
                    public void onBindFailed(String msg) {
                        Answer(name, "fail", msg);
                    }
                });
                // Returns without the common "ok", because the bind listener sends the real
                // answer.
                return;
            } else if ("PayInterface".equals(name)) {
                PopSDKApi.sdkShowInterfaceByPay(m_activity, args[1]);
            } else if ("Leaderboard".equals(name)) {
                PopSDKApi.submitLeaderboardsScore(m_activity, args[1], Long.parseLong(args[2]));
            } else if ("AchievementIncrement".equals(name)) {
                PopSDKApi.submitAchievementsIncrement(m_activity, args[1], Integer.parseInt(args[2]));
            } else if ("AchievementUnlock".equals(name)) {
                PopSDKApi.submitAchievementsUnlock(m_activity, args[1]);
            } else if ("LevelComplete".equals(name)) {
                PopSDKApi.sdkDataAnalysisLevelComplete(m_activity, args[1]);
            } else if ("Achievement".equals(name)) {
                PopSDKApi.sdkDataAnalysisAchievement(m_activity, args[1]);
            } else if ("Tutorial".equals(name)) {
                PopSDKApi.sdkDataAnalysisCompletedTutorial(args[1]);
            } else if ("View".equals(name)) {
                PopSDKApi.sdkDataAnalysisView(m_activity, args[1]);
            } else if ("CustomEvent".equals(name)) {
                PopSDKApi.sdkDataAnalysisCustomEvents(m_activity, args[1], args[2]);
            } else if ("Ad".equals(name) && "banner".equals(args[1])) {
                m_activity.startActivity(new Intent(m_activity, GoogleAdMobBannerVideoActivity.class));
            } else if ("Ad".equals(name) && "interstitial".equals(args[1])) {
                m_activity.startActivity(new Intent(m_activity, GoogleAdMobInterstitialVideoActivity.class));
            } else if ("Ad".equals(name) && "rewarded".equals(args[1])) {
                m_activity.startActivity(new Intent(m_activity, GoogleAdMobRewardedVideoActivity.class));
            } else if ("Authorized".equals(name)) {
                // Boolean.parseBoolean treats anything but "true" (in any case) as false and never
                // throws, so only a missing args[2] or args[3] fails here.
                PopSDKApi.onOpenAuthorizedActivity(m_activity, args[1], Boolean.parseBoolean(args[2]), args[3],
                        new AuthorizedActivityListener() {
                            @Override
                            public void onAuthorizedSuccess() {
                                Answer(name, "ok");
                            }

                            @Override
                            public void onAuthorizedFailed() {
                                Answer(name, "fail");
                            }
                        });
                // As with Bind, the listener answers instead of the common "ok".
                return;
            } else {
                // Unknown names are answered rather than ignored, e.g. "Dance" gives
                // "Dance|fail|unknown".
                Answer(name, "fail", "unknown");
                return;
            }
            // Reached by every branch that did not return: "ok" means the SDK call was made
            // without throwing, not that the action finished.
            Answer(name, "ok");
        } catch (Exception e) {
            Answer(name, "fail", e.toString());
        }
    }

    static void Answer(String... parts) {
        // Example: Answer("Bind", "ok", "42") sends "Bind|ok|42" under OnSubMethodCallBack, which
        // GameSdkTest sees as "GameSDK|23:Bind|ok|42".
        CallUnity(EnumType.SDKInfoType.OnSubMethodCallBack, TextUtils.join("|", parts));
    }

    /**
     * Unity receives the enum's ordinal, so reordering SDKInfoType changes every code Unity
     * expects; a null text sends the code alone, e.g. "GameSDK|8", and any other text follows it,
     * e.g. "GameSDK|21:1001".
     */
    static void CallUnity(EnumType.SDKInfoType type, String text) {
        if (text == null) {
            UnityCommunicator.CallUnity(EnumType.MsgType.GameSDK, type.ordinal());
        } else {
            UnityCommunicator.CallUnity(EnumType.MsgType.GameSDK, type.ordinal(), text);
        }
    }
}
