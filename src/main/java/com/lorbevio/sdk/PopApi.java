/*
 * Sends the platform's requests and turns its answers into stored preferences, opened screens and
 * listener calls. Each public call goes through post, which builds a URL-encoded form from the
 * session preferences plus call-specific pairs and sends it on a new thread. The parsed answer
 * then goes back to an Answer on the main looper: a nonzero "code" or no answer at all calls
 * onFail, and anything else calls onSuccess. The session lives in the preferences "poptoken" and
 * "game_account", which login answers write and every later request sends, so the order of calls
 * matters. The instance holds the list of screens to close; the listeners and the test flag are
 * static.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lorbevio.sdk.facebook.FacebookListener;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.payinterface.PaySelectOtherCountryActivity;
import com.lorbevio.sdk.payinterface.PaySelectOtherMehodActivity;
import com.lorbevio.sdk.payinterface.PaySelectProductActivity;
import com.lorbevio.sdk.poppacelogin.BindAccountActivity;
import com.lorbevio.sdk.poppacelogin.BindListener;
import com.lorbevio.sdk.poppacelogin.LoginDialogActivity;
import com.lorbevio.sdk.poppacelogin.NoticeBindActivity;
import com.lorbevio.sdk.poppacelogin.UpdateFailActivity;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The platform client. It posts forms to the platform server off the main thread and handles the
 * JSON answer ({"code":0,"msg":..,"data":..}) on the main thread.
 */
public class PopApi {

	/**
	 * onLoginSuccess gets the "uid" and "token" from the answer's data. onLoginFailed gets the
	 * server's msg, or the localized network error when no answer came.
	 */
	public interface LoginListener {
		void onLoginSuccess(String uid, String token);

		void onLoginFailed(String msg);
	}

	/** Answer of the game's server list. */
	public interface ServerListListener {
		/**
		 * Receives the answer's "data" as raw JSON text, not parsed.
		 */
		void onSuccess(String json);

		void onFailed(String msg);
	}

	/**
	 * Used only while the "popServerUrl" preference is empty, with testflag choosing between the
	 * two.
	 */
	private static final String LIVE_URL = "https://platform.example";
	private static final String SANDBOX_URL = "https://sandbox-platform.example";
	/**
	 * Preference key of the session token. An empty value means there is no session, which
	 * autoLogin and refreshToken check for.
	 */
	private static final String TOKEN = "poptoken";
	/** Server code of a bind refused because the account or the e-mail/third-party id is bound already. */
	private static final int ALREADY_BOUND = 2;
	/** Server code of an unknown or expired token. */
	private static final int BAD_TOKEN = 401;
	/** Activity type, then the preference keys of its logo and of the page it opens. */
	private static final String[][] ACTIVITY_KEYS = {{"like", "likeLogo", "likeUrl"}, {"share", "shareLogo", "fbRelativeShareurl"},
			{"invite", "inviteLogo", "inviteUrl"}, {"comment", "fiveStartCommentResource", "fiveStartCommentURL"}};
	/** Reward type, then the preference flag set once the platform granted it. */
	private static final String[][] REWARD_FLAGS = {{"share", "facebookShareSocailGet"}, {"comment", "poppacefiveStartGet"},
			{"dgift", "lorbevioPayGet"}};

	private static PopApi instance;
	/**
	 * serverUrl reads this on every post, so changing it redirects later requests without a
	 * restart.
	 */
	private static boolean testflag;
	private static FacebookListener facebookListener;
	private static PopIntergratedListener popIntergratedListener;
	/**
	 * Screens that a login or bind result closes. The getter hands out this live list, so callers
	 * register screens by adding to it.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized PopApi sharedInstance() {
		if (instance == null) {
			instance = new PopApi();
		}
		return instance;
	}

	public static void setTestflag(boolean flag) { testflag = flag; }
	public static boolean isTestflag() { return testflag; }
	public static void setFacebookListener(FacebookListener listener) { facebookListener = listener; }
	public static FacebookListener getFacebookListener() { return facebookListener; }
	public static void setPopIntergratedListener(PopIntergratedListener listener) { popIntergratedListener = listener; }
	public static PopIntergratedListener getPopIntergratedListener() { return popIntergratedListener; }
	public List<Activity> getActivityList() { return activityList; }

	/** What to do with an answer: success runs with the whole answer; a failure by default closes the progress dialog and shows the message. */
	private abstract static class Answer {
		/**
		 * Used for preferences, toasts and starting screens from the main-thread callbacks.
		 */
		final Context context;

		Answer(Context context) {
			this.context = context;
		}

		abstract void onSuccess(JSONObject json);

		/** code -1 and msg null: no answer (network or HTTP error). */
		void onFail(int code, String msg) {
			ProcessDialogUi.dismiss();
			UiUtil.showToast(context, message(context, msg));
		}
	}

	/** An answer nobody waits for: a success needs nothing unless overridden, a failure is only logged. */
	private static class Quiet extends Answer {
		/**
		 * Subclasses that call super.onFail get only this log line, with no toast and no dialog
		 * dismissal.
		 */
		Quiet(Context context) {
			super(context);
		}

		@Override
		void onSuccess(JSONObject json) {
		}

		@Override
		void onFail(int code, String msg) {
			StringUtil.showLog("popapi-quiet-fail:" + code + "," + msg);
		}
	}

	/**
	 * A null msg marks a request that got no answer. It is replaced by the localized network-error
	 * text so listeners never receive null.
	 */
	private static String message(Context context, String msg) {
		return msg != null ? msg : FontAndLangSetUtil.errorNetWork(context, 5, true);
	}

	/**
	 * An empty stored URL falls back to the sandbox or live base, depending on testflag.
	 */
	private static String serverUrl(Context context) {
		String url = PreferenceUtil.getString(context, "popServerUrl");
		if ("".equals(url)) {
			url = testflag ? SANDBOX_URL : LIVE_URL;
		}
		return url;
	}

	/** Posts the game's and the session's fields plus the given name/value pairs (null values left out). */
	private void post(Context context, final String path, final Answer answer, String... params) {
		// Insertion order puts the session fields first. A call-specific pair with the same key
		// replaces that value in place: rewardCheck's "server_id" overrides "userOnlineServerId".
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("game_id", String.valueOf(PreferenceUtil.getInt(context, "popgameId")));
		form.put("app_id", String.valueOf(PreferenceUtil.getInt(context, "popappId")));
		form.put("lang", PreferenceUtil.getString(context, "popsdklang"));
		form.put("token", PreferenceUtil.getString(context, TOKEN));
		form.put("game_account", PreferenceUtil.getString(context, "game_account"));
		form.put("server_id", PreferenceUtil.getString(context, "userOnlineServerId"));
		form.put("role_id", PreferenceUtil.getString(context, "userOnlineRoleId"));
		// Reads the params as name/value pairs. With an odd count the last name is dropped, so
		// five params give two pairs.
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.put(params[i], params[i + 1]);
		}
		final StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : form.entrySet()) {
				// A null value leaves the key out of the body completely instead of sending the
				// text "null".
				if (e.getValue() != null) {
					// Only the first written pair has no leading "&", which gives a body such as
					// "game_id=7&app_id=3&lang=...".
					body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			// An encoding error is only logged, and the request is still sent with the body built
			// so far.
			StringUtil.showLog("popapi-form-e:" + e);
		}
		// Resolved on the calling thread, before the worker starts, so a URL change made later
		// does not affect this request.
		final String url = serverUrl(context) + path;
		StringUtil.showLog("popapi-post:" + url);
		// Each request gets its own thread, so the answers of concurrent requests can arrive in
		// any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// Any status other than 200, like an exception or unparsable JSON, leaves json
					// null, which becomes onFail(-1, null).
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						// Copies the body until read returns -1 at end of stream.
						for (int n; (n = in.read(buffer)) > 0; ) {
							bytes.write(buffer, 0, n);
						}
						in.close();
						json = JSON.parseObject(bytes.toString("UTF-8"));
					}
					conn.disconnect();
				} catch (Exception e) {
					StringUtil.showLog("popapi-" + path + "-e:" + e);
				}
				final JSONObject result = json;
				// Posting to the main looper lets every Answer touch views and start screens
				// without thread hops.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							answer.onFail(-1, null);
						} else if (result.getIntValue("code") != 0) {
							answer.onFail(result.getIntValue("code"), result.getString("msg"));
						} else {
							answer.onSuccess(result);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Clears the list after finishing each screen so a later result does not finish the same
	 * screens again.
	 */
	private void finishActivities() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** The game's configuration: country, ad notice, ad units, ad popups and the activities; with it the service news of the SDK's language. */
	public void init(Context context) {
		// The news and config requests run on separate threads, so either answer may be stored
		// first.
		searchLorbevioNews(context);
		post(context, "/config", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				// Each data field is copied into the preference that the other screens read.
				JSONObject data = json.getJSONObject("data");
				PreferenceUtil.pubString(context, "popcountry", data.getString("country"));
				PreferenceUtil.pubString(context, "popcountryen", data.getString("countryen"));
				PreferenceUtil.pubString(context, "popNotice", data.getString("notice"));
				PreferenceUtil.pubString(context, "payGoogleAdmobAdsList", data.getString("admob"));
				PreferenceUtil.pubString(context, "adpopupList", data.getString("adpopup"));
				JSONObject activities = data.getJSONObject("activity");
				for (String type : activities.keySet()) {
					storeActivity(context, type, activities.getJSONObject(type));
				}
			}

			@Override
			void onFail(int code, String msg) {
				// Quiet's onFail only logs, so a failed configuration shows no toast; it just
				// stores "fail" as the ad list.
				super.onFail(code, msg);
				PreferenceUtil.pubString(context, "payGoogleAdmobAdsList", "fail");
			}
		});
	}

	/**
	 * A "video" entry stores its show flag, list and count. Other types are matched against
	 * ACTIVITY_KEYS, so "share" writes its logo to "shareLogo" and its url to
	 * "fbRelativeShareurl". An unknown type stores nothing.
	 */
	private static void storeActivity(Context context, String type, JSONObject activity) {
		if ("video".equals(type)) {
			PreferenceUtil.pubBoolean(context, "videoShow", activity.getBooleanValue("show"));
			PreferenceUtil.pubString(context, "videoAll", activity.getString("list"));
			PreferenceUtil.pubInt(context, "videoNum", activity.getIntValue("num"));
		}
		for (String[] keys : ACTIVITY_KEYS) {
			if (keys[0].equals(type)) {
				PreferenceUtil.pubString(context, keys[1], activity.getString("logo"));
				PreferenceUtil.pubString(context, keys[2], activity.getString("url"));
			}
		}
	}

	/**
	 * Refreshes a single activity type through the same storeActivity mapping that init uses.
	 */
	public void gameActivty(Context context, final String type) {
		post(context, "/activity", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				storeActivity(context, type, json.getJSONObject("data"));
			}
		}, "type", type);
	}

	/** Reports a done social action (share, like, invite, comment, video, dgift); the platform grants its reward once. */
	public void facebookSocailSuccess(Context context, final String type, final PopIntergratedListener listener) {
		// Only like, share and invite also notify the static Facebook listener; comment, video and
		// dgift tell just the given listener.
		final boolean facebook = "like".equals(type) || "share".equals(type) || "invite".equals(type);
		post(context, "/social", new Answer(context) {
			@Override
			void onSuccess(JSONObject json) {
				ProcessDialogUi.dismiss();
				// Marks the granted reward, so "comment" sets "poppacefiveStartGet". Types not in
				// REWARD_FLAGS, such as like, set no flag.
				for (String[] flag : REWARD_FLAGS) {
					if (flag[0].equals(type)) {
						PreferenceUtil.pubBoolean(context, flag[1], true);
					}
				}
				if ("video".equals(type)) {
					// A video reward replaces the stored remaining count with the server's.
					PreferenceUtil.pubInt(context, "videoNum", json.getJSONObject("data").getIntValue("videoNum"));
				}
				if (listener != null) {
					listener.onSuccess(type);
				}
				if (facebook && facebookListener != null) {
					facebookListener.onSuccess(type);
				}
			}

			@Override
			void onFail(int code, String msg) {
				// Answer's onFail dismisses the progress dialog and shows the toast before the
				// listeners are told.
				super.onFail(code, msg);
				if (listener != null) {
					listener.onFailed(type, message(context, msg));
				}
				if (facebook && facebookListener != null) {
					facebookListener.onFailed(type, message(context, msg));
				}
			}
		}, "type", type);
	}

	/** Whether the ad notice of the last configuration differs from the one seen before; records it as seen. */
	public boolean isNotice(Context context) {
		// Reading the notice also records it as seen. With "popNotice" "A" and "lastNotice" "",
		// the first call returns true and the second returns false.
		String notice = PreferenceUtil.getString(context, "popNotice");
		boolean isNew = !notice.equals(PreferenceUtil.getString(context, "lastNotice"));
		PreferenceUtil.pubString(context, "lastNotice", notice);
		return isNew;
	}

	/**
	 * Quiet's onFail only logs, so a failed check shows no toast. serverId and roleId replace the
	 * stored server and role in the form.
	 */
	public void rewardCheck(Context context, String serverId, String roleId, final PopIntergratedListener listener) {
		post(context, "/reward/check", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				JSONObject data = json.getJSONObject("data");
				for (String[] flag : REWARD_FLAGS) {
					// Overwrites every reward flag with the server's value; a key missing from
					// data reads as false.
					PreferenceUtil.pubBoolean(context, flag[1], data.getBooleanValue(flag[0]));
				}
				PreferenceUtil.pubInt(context, "videoNum", data.getIntValue("videoNum"));
				if (listener != null) {
					listener.onSuccess("rewardCheck");
				}
			}

			@Override
			void onFail(int code, String msg) {
				super.onFail(code, msg);
				if (listener != null) {
					listener.onFailed("rewardCheck", message(context, msg));
				}
			}
		}, "server_id", serverId, "role_id", roleId);
	}

	/** Stores the session, closes the SDK dialogs and tells the listener. */
	private void loggedIn(Context context, JSONObject data, LoginListener listener) {
		// The stored uid and token are sent with every later post, so they must be saved before
		// any further request.
		String uid = data.getString("uid");
		String token = data.getString("token");
		PreferenceUtil.pubString(context, "game_account", uid);
		PreferenceUtil.pubString(context, TOKEN, token);
		// A Google account already signed in on the device has its id saved as "ggid".
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
		if (account != null) {
			PreferenceUtil.pubString(context, "ggid", account.getId());
		}
		ProcessDialogUi.dismiss();
		finishActivities();
		if (listener != null) {
			listener.onLoginSuccess(uid, token);
		}
	}

	/** A login answer: the session is stored and the listener told; an unknown token is dropped. */
	private class Login extends Answer {
		private final LoginListener listener;

		Login(Context context, LoginListener listener) {
			super(context);
			this.listener = listener;
		}

		@Override
		void onSuccess(JSONObject json) {
			loggedIn(context, json.getJSONObject("data"), listener);
		}

		@Override
		void onFail(int code, String msg) {
			super.onFail(code, msg);
			if (code == BAD_TOKEN) {
				PreferenceUtil.pubString(context, TOKEN, "");
			}
			if (listener != null) {
				listener.onLoginFailed(message(context, msg));
			}
		}
	}

	/** The stored session again, or else this device's guest account, which is then offered binding. */
	public void autoLogin(final Context context, final LoginListener listener) {
		// The token-login post adds no extra params; the stored token already travels in the form.
		if (!"".equals(PreferenceUtil.getString(context, TOKEN))) {
			post(context, "/login/token", new Login(context, listener));
			return;
		}
		// Uses ANDROID_ID, or a stored random UUID created the first time, so the same device
		// keeps the same guest account.
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isNull(device)) {
			device = PreferenceUtil.getString(context, "popDeviceId");
			if ("".equals(device)) {
				device = UUID.randomUUID().toString();
				PreferenceUtil.pubString(context, "popDeviceId", device);
			}
		}
		post(context, "/login/guest", new Login(context, listener) {
			@Override
			void onSuccess(JSONObject json) {
				// Runs the normal login first so the session is stored before the bind prompt
				// opens.
				super.onSuccess(json);
				if (!json.getJSONObject("data").getBooleanValue("bound")) {
					context.startActivity(new Intent(context, NoticeBindActivity.class));
				}
			}
		}, "device", device);
	}

	public void initLogin(Context context, LoginListener listener) {
		// The listener is handed to the login screen statically, before that screen starts.
		LoginDialogActivity.setLoginListener(listener);
		context.startActivity(new Intent(context, LoginDialogActivity.class));
	}

	public void emailLogin(Context context, String email, String pwd, LoginListener listener) {
		ProcessDialogUi.show(context);
		post(context, "/login/email", new Login(context, listener), "email", email, "pwd", pwd);
	}

	/** Binds the current account; the result screen shows "3" bound, "2" already bound or "1" failed. */
	private void bind(Context context, String path, final BindListener listener, String... params) {
		ProcessDialogUi.show(context);
		post(context, path, new Answer(context) {
			@Override
			void onSuccess(JSONObject json) {
				result("3");
				if (listener != null) {
					listener.onBindSuccess(json.getJSONObject("data").getString("uid"));
				}
			}

			@Override
			void onFail(int code, String msg) {
				// ALREADY_BOUND gives "2"; any other code, including -1 for no answer, gives "1".
				result(code == ALREADY_BOUND ? "2" : "1");
				if (listener != null) {
					listener.onBindFailed(message(context, msg));
				}
			}

			// Finishes the registered screens, then opens the result screen with its flag.
			private void result(String flag) {
				ProcessDialogUi.dismiss();
				finishActivities();
				Intent intent = new Intent(context, UpdateFailActivity.class);
				intent.putExtra("bindFailFlag", flag);
				context.startActivity(intent);
			}
		}, params);
	}

	public void emailBind(Context context, String email, String pwd, BindListener listener) {
		bind(context, "/bind/email", listener, "email", email, "pwd", pwd);
	}

	/** A third-party account (plat 12: Facebook): mode 0 logs in with it, mode 1 binds it to the current account. */
	public void otherLoginPlat(Context context, int plat, String uid, String token, int mode, LoginListener loginListener, BindListener bindListener) {
		// Only mode 1 binds; every other mode value logs in.
		if (mode == 1) {
			bind(context, "/bind/other", bindListener, "plat", String.valueOf(plat), "openid", uid, "plat_token", token);
		} else {
			ProcessDialogUi.show(context);
			post(context, "/login/other", new Login(context, loginListener), "plat", String.valueOf(plat), "openid", uid, "plat_token", token);
		}
	}

	public void forgetPwPlatByMailCode(Context context, String email) {
		ProcessDialogUi.show(context);
		post(context, "/mailcode", new Answer(context) {
			@Override
			void onSuccess(JSONObject json) {
				ProcessDialogUi.dismiss();
				UiUtil.showToast(context, json.getString("data"));
			}
		}, "email", email);
	}

	/** Sets the new password with the mail code, then logs in with the account and closes the reset screen. */
	public void forgetPwPlat(final Context context, String email, String code, String pwd, String repwd, LoginListener listener) {
		ProcessDialogUi.show(context);
		// Only email, code and pwd are sent. On success the usual login runs, then the calling
		// screen closes if it is an Activity.
		post(context, "/password/reset", new Login(context, listener) {
			@Override
			void onSuccess(JSONObject json) {
				super.onSuccess(json);
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		}, "email", email, "code", code, "pwd", pwd);
	}

	public void initBind(Context context) {
		context.startActivity(new Intent(context, BindAccountActivity.class));
	}

	/**
	 * Clears the session only locally, with no request to the server.
	 */
	public void logout(Context context) {
		PreferenceUtil.pubString(context, TOKEN, "");
		PreferenceUtil.pubString(context, "game_account", "");
		PreferenceUtil.pubString(context, "ggid", "");
	}

	public void refreshToken(Context context) {
		// Does nothing without a session. On success the new token replaces the stored one.
		if (!"".equals(PreferenceUtil.getString(context, TOKEN))) {
			post(context, "/token/refresh", new Quiet(context) {
				@Override
				void onSuccess(JSONObject json) {
					PreferenceUtil.pubString(context, TOKEN, json.getJSONObject("data").getString("token"));
				}
			});
		}
	}

	public void gameUserOnline(Context context) {
		post(context, "/online", new Quiet(context));
	}

	public void intoTheLoginService(Context context) {
		post(context, "/server/enter", new Quiet(context));
	}

	public void serverList(Context context, final ServerListListener listener) {
		// Both callbacks are overridden, so the listener gets every outcome and no toast is shown.
		post(context, "/servers", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				listener.onSuccess(json.getString("data"));
			}

			@Override
			void onFail(int code, String msg) {
				listener.onFailed(message(context, msg));
			}
		});
	}

	/** Stores a list under key ("fail" when none came) and opens the screen that shows it. */
	private void list(Context context, String path, final String key, final Intent intent, String... params) {
		// A failure still opens the screen, with "fail" stored under the key first.
		post(context, path, new Answer(context) {
			@Override
			void onSuccess(JSONObject json) {
				show(json.getString("data"));
			}

			@Override
			void onFail(int code, String msg) {
				show("fail");
			}

			private void show(String value) {
				ProcessDialogUi.dismiss();
				PreferenceUtil.pubString(context, key, value);
				context.startActivity(intent);
			}
		}, params);
	}

	public void payOtherChannel(Context context, String country, String price) {
		list(context, "/pay/channels", "payOtherChannel", new Intent(context, PaySelectOtherMehodActivity.class), "country", country, "price", price);
	}

	public void payOtherCountry(Context context, String keyword) {
		list(context, "/pay/countries", "payOtherCountry", new Intent(context, PaySelectOtherCountryActivity.class), "keyword", keyword);
	}

	public void paySelectProduct(Context context, String payId) {
		list(context, "/pay/products", "paySelectProduct", new Intent(context, PaySelectProductActivity.class).putExtra("payId", payId), "pay_id", payId);
	}

	/** A platform order for the product, then the purchase: channel "2" through Google Play, others on the web. */
	public void payOrder(Context context, final String payId, final String productId, final String price) {
		ProcessDialogUi.show(context);
		post(context, "/pay/order", new Answer(context) {
			@Override
			void onSuccess(JSONObject json) {
				ProcessDialogUi.dismiss();
				JSONObject data = json.getJSONObject("data");
				if ("2".equals(payId)) {
					GooglePayApi.showSDKGameCoin(context, productId, price, data.getString("google_order_id"), data.getString("order_id"));
				} else {
					PopSDKApi.sdkWebPay(context, productId, payId);
				}
			}
		}, "pay_id", payId, "product_id", productId, "price", price, "cp_order_id", PreferenceUtil.getString(context, "sdkCpOrderId"),
				"currency", PreferenceUtil.getString(context, "currency"));
	}

	/**
	 * The listener gets "google" on either outcome.
	 */
	public void googlePayVerify(Context context, String orderId, String sku, String purchaseToken, final PopIntergratedListener listener) {
		post(context, "/pay/google/verify", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				listener.onSuccess("google");
			}

			@Override
			void onFail(int code, String msg) {
				listener.onFailed("google", message(context, msg));
			}
		}, "order_id", orderId, "sku", sku, "purchase_token", purchaseToken);
	}

	public void searchfaq(Context context) {
		post(context, "/faq", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				PreferenceUtil.pubString(context, "faq_cumstomer_service_articles", json.getString("data"));
			}
		});
	}

	public void searchLorbevioNews(Context context) {
		post(context, "/news", new Quiet(context) {
			@Override
			void onSuccess(JSONObject json) {
				PreferenceUtil.pubString(context, "pop_cumstomer_service_news", json.getString("data"));
			}
		});
	}

	public void crashLog(Context context, String info, StringBuffer log, String type) {
		// String.valueOf turns a null log buffer into the text "null".
		post(context, "/crash", new Quiet(context), "info", info, "log", String.valueOf(log), "type", type);
	}
}
