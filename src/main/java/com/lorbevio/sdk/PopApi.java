package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Context;

import com.lorbevio.sdk.facebook.FacebookListener;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.poppacelogin.BindListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SKELETON (contract): the platform client. Bodies are being written.
 */
public class PopApi {

	public interface LoginListener {
		void onLoginSuccess(String uid, String token);

		void onLoginFailed(String msg);
	}

	/** Answer of the game's server list. */
	public interface ServerListListener {
		void onSuccess(String json);

		void onFailed(String msg);
	}

	private static PopApi instance;
	private static boolean testflag;
	private static FacebookListener facebookListener;
	private static PopIntergratedListener popIntergratedListener;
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

	public void init(Context context) {}
	public void gameActivty(Context context, String type) {}
	public void facebookSocailSuccess(Context context, String type, PopIntergratedListener listener) {}
	public boolean isNotice(Context context) { return false; }
	public void rewardCheck(Context context, String serverId, String roleId, PopIntergratedListener listener) {}

	public void autoLogin(Context context, LoginListener listener) {}
	public void initLogin(Context context, LoginListener listener) {}
	public void emailLogin(Context context, String email, String pwd, LoginListener listener) {}
	public void emailBind(Context context, String email, String pwd, BindListener listener) {}
	public void otherLoginPlat(Context context, int plat, String uid, String token, int mode, LoginListener loginListener, BindListener bindListener) {}
	public void forgetPwPlatByMailCode(Context context, String email) {}
	public void forgetPwPlat(Context context, String email, String code, String pwd, String repwd, LoginListener listener) {}
	public void initBind(Context context) {}
	public void logout(Context context) {}
	public void refreshToken(Context context) {}
	public void gameUserOnline(Context context) {}
	public void intoTheLoginService(Context context) {}
	public void serverList(Context context, ServerListListener listener) {}

	public void payOtherChannel(Context context, String country, String price) {}
	public void payOtherCountry(Context context, String keyword) {}
	public void paySelectProduct(Context context, String payId) {}
	public void payOrder(Context context, String payId, String productId, String price) {}
	public void googlePayVerify(Context context, String orderId, String sku, String purchaseToken, PopIntergratedListener listener) {}

	public void searchfaq(Context context) {}
	public void searchLorbevioNews(Context context) {}
	public void crashLog(Context context, String info, StringBuffer log, String type) {}
}
