/*
 * Exposes the SDK to the game as static entry points that mostly store the caller's values in
 * shared preferences under string keys, then hand off to PopApi, Google billing and Games,
 * Kochava, Facebook and the SDK's own activities. The preferences are the shared state: sdkInit
 * writes the game and app ids, intoTheLoginService the server id and sdkGetRoleInfo the role id.
 * Later calls such as sdkWebPay and the reward check read them back, so that call order matters.
 * Several UI entry points drop a call silently when NoDoubleClickUtil reports a double click, and
 * sdkInit registers a shared receiver that onDestroy unregisters.
 */
package com.lorbevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.lorbevio.sdk.aihelp.AIHelp;
import com.lorbevio.sdk.authorized.AuthorizedActivityListener;
import com.lorbevio.sdk.authorized.PopAuthorizedActivity;
import com.lorbevio.sdk.authorized.RuntimeAuthority;
import com.lorbevio.sdk.customservice.CustomServiceActivity;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.facebook.FacebookListener;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.gpush.Gpush;
import com.lorbevio.sdk.integratedinterface.PopFiveStartCommentActivity;
import com.lorbevio.sdk.integratedinterface.PopIntegratedInterfaceActivity;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.integratedinterface.PopVideoRewardInterfaceActivity;
import com.lorbevio.sdk.kochava.Kochava;
import com.lorbevio.sdk.localPush.LocalPush;
import com.lorbevio.sdk.localPush.LocalPushReceiver;
import com.lorbevio.sdk.poppacelogin.BindAccountActivity;
import com.lorbevio.sdk.poppacelogin.BindListener;
import com.lorbevio.sdk.poppacelogin.ChangeAccountListener;
import com.lorbevio.sdk.poppacesdkad.PopSdkAdActivity;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class PopSDKApi {

	//Test Env
	public static void sdkEnvironment(boolean testflag) {
		StringUtil.showLog("popapi sdkEnvironment:"+testflag);
		 // The flag is read back through PopApi.isTestflag, which sdkWebPay uses to choose the
		 // sandbox checkout endpoint over the live one.
		 PopApi.setTestflag(testflag);
	}

	//init
	public static void sdkInit(final Context context, String fbAppPackage,
							   int gameID, String gameLanguage, int gameAppID,
							   String googlePublicKey, String[] mSkus, String oldFontName,
							   String account, String currency, String gameName,int gameSensor,
							   String aiHelpAppkey, String aiHelpDomain, String aiHelpAppId, String gcm_sender_id) {


		// "gamesensor" 1 gives the SDK screens their portrait layouts.
		PreferenceUtil.pubInt(context, "gamesensor", gameSensor);
		PreferenceUtil.pubString(context, "fbapp_pack", fbAppPackage);
		PreferenceUtil.pubString(context,"gameCurrencyName",gameName);
		// popgameId and popappId are the same keys CrashCatchHandler.init writes; sdkWebPay reads
		// them back as game_id and app_id.
		PreferenceUtil.pubInt(context, "popgameId", gameID);
		PreferenceUtil.pubString(context, "popsdklang", gameLanguage);
		PreferenceUtil.pubInt(context, "popappId", gameAppID);
		PreferenceUtil.pubString(context, "aiHelpAppkey", aiHelpAppkey);
		PreferenceUtil.pubString(context, "aiHelpDomain", aiHelpDomain);
		PreferenceUtil.pubString(context, "aiHelpAppId", aiHelpAppId);
		// sdkShowInterfaceByPay later overwrites this key with an empty string.
		PreferenceUtil.pubString(context, "currency", currency);
		// Every preference above is written before PopApi and the other SDKs are initialised.
		PopApi.sharedInstance().init(context);

		// "com.android.vending" is the Play Store package, passed to the billing setup together
		// with the public key and product ids.
		GooglePayApi.initSDKGoogle(context,"com.android.vending",googlePublicKey,mSkus);
		FontAndLangSetUtil.setFont(oldFontName);
		Kochava.init(context, account);
		Facebook.init(context);
		// context is cast to Activity here and at the permission check, so sdkInit needs an
		// Activity despite its Context parameter; any other Context throws ClassCastException.
		AIHelp.init((Activity) context);
		// Game id 26 skips push setup entirely; for any other id, Gpush starts only when
		// RuntimeAuthority.OnGeTui returns true.
		if(gameID != 26 ) {
			if(RuntimeAuthority.OnGeTui((Activity)context)) {
				Gpush.init(context);
			}
		}
		// An empty language falls back to "en" for the chat SDK; null is not equal to "" and is
		// passed through as it is.
		if("".equals(gameLanguage)){
			ELvaChatServiceSdk.setSDKLanguage("en");
		}else{
			ELvaChatServiceSdk.setSDKLanguage(gameLanguage);
		}


		Kochava.myKochavaDeviceId();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("LORBEVIO_ELITOR_CLOCK");
		// onDestroy unregisters this same shared receiver from its activity, so both calls need
		// the same Activity for the unregister to succeed.
		context.registerReceiver(LocalPushReceiver.sharedInstance(),intentFilter);
	}

	public static void sdkGetRoleInfo(Context context, String roleId,
			String roleName, final PopIntergratedListener listener, final FacebookListener facebookListener ,int roleVIP) {
		// These role values are the ones sdkWebPay later sends as role_id and the VIP level other
		// screens read.
		PreferenceUtil.pubInt(context, "roleVIP", roleVIP);
		PreferenceUtil.pubString(context, "userOnlineRoleId", roleId);
		PreferenceUtil.pubString(context, "userOnlineRoleName", roleName);
		
		PopApi.setFacebookListener(facebookListener);
		PopApi.setPopIntergratedListener(listener);
		
		FacebookLog.showRegistration("createcharacter");
		Kochava.registrationComplete(context, roleName, "login");
		Kochava.CustomEvents(context, "login", "");
		// The reward check reads userOnlineServerId, so intoTheLoginService should run first;
		// otherwise whatever server id was stored earlier is used.
		StringUtil.rewardCheck(context, PreferenceUtil.getString(context, "userOnlineServerId"), roleId, listener);

		// Casts to Activity, so context must be one.
		LocalPush.pull((Activity)context);
	}

	// 进入登陆页面
	public static void intoTheLoginService(final Context context,
			String intoTheLoginServer) {
		// The server id is read back by sdkGetRoleInfo's reward check and by sdkWebPay as
		// server_id.
		PreferenceUtil.pubString(context, "userOnlineServerId",
				intoTheLoginServer);
		Kochava.CustomEvents(context, "loginserver", "");
		PopApi.sharedInstance().intoTheLoginService(context);
		// Attribution is requested only while kochavaAttributionData is still empty, so once it is
		// stored, later logins do not fetch it again.
		if("".equals(PreferenceUtil.getString(context, "kochavaAttributionData"))){
			Kochava.getAttribution(context);
		}
	}

	public static void sdkLogin(Context context, int mode,
			PopApi.LoginListener popLogin) {
		// Any mode other than 1, such as 0 or 2, takes the auto-login path.
		if (mode == 1) {
			// 调用sdk的初始话登录接口
			PopApi.sharedInstance().initLogin(context, popLogin);
		} else {
			StringUtil.showLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
			
			// Only the auto-login path is guarded against double taps. mode 1 always calls
			// initLogin.
			if(!NoDoubleClickUtil.isDoubleClick()){
				// 调用sdk的自动登录接口
				PopApi.sharedInstance().autoLogin(context, popLogin);
			}
		}
	}

	public static void sdkBindAccountListener(final BindListener bindListener) {
		// Only registers the listener; sdkBindAccount also starts the binding flow through
		// initBind.
		BindAccountActivity.setBindListener(bindListener);
	}

	public static void sdkBindAccount(Context context, final BindListener bindListener) {
		BindAccountActivity.setBindListener(bindListener);
		PopApi.sharedInstance().initBind(context);
	}

	// 商品支付唤醒拉起支付界面
	public static void sdkShowPropPay(final Context context, String sdkCpOrderId,
			String productId, String productPrice, String description, String otherCurrency, String otherCurrrencyPrice) {

		// A call flagged as a double click is ignored entirely, and nothing is stored.
		if(!NoDoubleClickUtil.isDoubleClick()){
			
			// These order details reach the payment flow only through preferences; productPrice is
			// the one value also passed directly.
			PreferenceUtil.pubString(context, "sdkCpOrderId", sdkCpOrderId);
			PreferenceUtil.pubString(context, "productId", productId);
			PreferenceUtil.pubString(context, "productPrice", productPrice);
			PreferenceUtil.pubString(context, "description", description);

			PreferenceUtil.pubString(context, "otherCurrency", otherCurrency);
			PreferenceUtil.pubString(context, "otherCurrrencyPrice", otherCurrrencyPrice);

			StringUtil.showLog("sdkShowPropPay:"+PreferenceUtil.getString(context, "newpopcountryen"));
			// The emptiness check reads newpopcountryen, but the country passed on comes from
			// popcountry when it is empty and from newcountry otherwise.
			if ("".equals(PreferenceUtil.getString(context, "newpopcountryen"))) {
				StringUtil.showLog("sdkShowPropPay1");
				PopApi.sharedInstance().payOtherChannel(context, PreferenceUtil.getString(context, "popcountry"),productPrice);
			}else{
				StringUtil.showLog("sdkShowPropPay2");
				PopApi.sharedInstance().payOtherChannel(context, PreferenceUtil.getString(context, "newcountry"),productPrice);
			}

		}
	}

	// For No Property Pay Interface
	public static void sdkShowInterface(final Context context, int vipLevel, String sdkCpOrderId,
			PopApi.LoginListener loginListener) {

		if(!NoDoubleClickUtil.isDoubleClick()){
			// Only this variant sets the sdkShowInterface flag; sdkShowInterface2 leaves it as it
			// was.
			PreferenceUtil.pubBoolean(context, "sdkShowInterface", true);
			PreferenceUtil.pubString(context, "sdkCpOrderId", sdkCpOrderId);
			PreferenceUtil.pubInt(context, "roleVIP", vipLevel);
			// Clears the product fields so values stored by an earlier sdkShowPropPay do not carry
			// into this screen; the other-currency price becomes "0", not empty.
			PreferenceUtil.pubString(context, "productId", "");
			PreferenceUtil.pubString(context, "productPrice", "");
			PreferenceUtil.pubString(context, "description", "");
			PreferenceUtil.pubString(context, "otherCurrency", "");
			PreferenceUtil.pubString(context, "otherCurrrencyPrice", "0");

			// The listener is handed to the activity statically, so this must come before
			// startActivity.
			PopIntegratedInterfaceActivity.init(loginListener);
			context.startActivity(new Intent(context, PopIntegratedInterfaceActivity.class));
		}
	}
	public static void sdkShowInterface2(final Context context, int vipLevel, String sdkCpOrderId,
									   ChangeAccountListener changeAccountListener) {

		if(!NoDoubleClickUtil.isDoubleClick()) {
			PreferenceUtil.pubString(context, "sdkCpOrderId", sdkCpOrderId);
			PreferenceUtil.pubInt(context, "roleVIP", vipLevel);
			PreferenceUtil.pubString(context, "productId", "");
			PreferenceUtil.pubString(context, "productPrice", "");
			PreferenceUtil.pubString(context, "description", "");
			PreferenceUtil.pubString(context, "otherCurrency", "");
			PreferenceUtil.pubString(context, "otherCurrrencyPrice", "0");

			// Passes null as the login listener and supplies the change-account listener instead.
			PopIntegratedInterfaceActivity.init(null, changeAccountListener);
			context.startActivity(new Intent(context, PopIntegratedInterfaceActivity.class));

		}
	}

	public static void sdkGooglePay(final Context context, String googleOrderId,
			String SkuId, String packagePrice, String orderId) {
		// The Google flag is reset before the double-click check, so it is cleared even when the
		// tap is dropped.
		ProcessDialogUi.setGoogleFlag(false);
		if(!NoDoubleClickUtil.isDoubleClick()){
			GooglePayApi.showSDKGameCoin(context, SkuId, packagePrice,
					googleOrderId, orderId);
		}
	}

	public static void sdkWebPay(Context context, String skuId, String payWay) {
		
		
		PackageManager packageManager = context.getPackageManager();  
	    Intent intent = new Intent(Intent.ACTION_VIEW);    
	    intent.addCategory(Intent.CATEGORY_BROWSABLE);  
	    intent.setData(Uri.parse("http://"));  
       // Looks for any activity that can handle a browsable http VIEW intent; isBrowser becomes
       // true when at least one is found.
       List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);  
       boolean isBrowser = false;  
  
        if(list != null){  
             int size = list.size();  
             if(size > 0){  
                 isBrowser = true;  
             }  
        }  
       
        if(isBrowser){
        	
			WebView webView = new WebView(context);

			// Builds a form body such as
			// "pay_id=3&game_id=12&app_id=7&server_id=s1&game_account=a&role_id=r&product_id=sku&platform=1"
			// from the stored ids; platform is always 1.
			String params = "pay_id=" + payWay + "&game_id="
					+ PreferenceUtil.getInt(context, "popgameId") + "&app_id="
					+ PreferenceUtil.getInt(context, "popappId")
					+ "&server_id="
					+ PreferenceUtil.getString(context, "userOnlineServerId") + "&game_account="
					+ PreferenceUtil.getString(context, "game_account")
					+ "&role_id="
					+ PreferenceUtil.getString(context, "userOnlineRoleId")
					+ "&product_id=" + skuId + "&platform=" + 1;

			StringUtil.showLog("sdkWebPay-postData:"+params);
			
			// The test flag set by sdkEnvironment decides whether the sandbox or the live checkout
			// host receives the post.
			if(PopApi.isTestflag()){
				
				StringUtil.showLog("sdkWebPay-1:");
				webView.postUrl("https://sandbox-api.payments.example/common/checkout", EncodingUtils.getBytes(params, "BASE64"));
			}else{
				
				StringUtil.showLog("sdkWebPay-2:");
				webView.postUrl("https://api.payments.example/common/checkout", EncodingUtils.getBytes(params, "BASE64"));
			}
		
			}else{
				// Without a browser handler the call only shows the toast, and nothing is posted.
				UiUtil.showToast(context, FontAndLangSetUtil.errorNetWork(context, 6, true));
        }
	}

	public static void sdkShowInterfaceByPay(final Context context, String productId) {
		if(!NoDoubleClickUtil.isDoubleClick()){
			
			// The progress dialog is shown before the order state is reset.
			ProcessDialogUi.show(context);
			// The productId argument is stored under the sdkCpOrderId key, and productId itself is
			// blanked, along with the currency saved by sdkInit.
			PreferenceUtil.pubString(context, "sdkCpOrderId", productId);
			PreferenceUtil.pubString(context, "productId", "");
			PreferenceUtil.pubString(context, "productPrice", "");
			PreferenceUtil.pubString(context, "description", "");
			PreferenceUtil.pubString(context, "currency", "");

			PreferenceUtil.pubString(context, "otherCurrency", "");
			PreferenceUtil.pubString(context, "otherCurrrencyPrice", "0");
			if ("".equals(PreferenceUtil.getString(context, "newpopcountryen"))) {
				// A price of "-1" is passed instead of a product price; the country is chosen the
				// same way as in sdkShowPropPay.
				PopApi.sharedInstance().payOtherChannel(context,PreferenceUtil.getString(context, "popcountry"), "-1");
			}else{
				PopApi.sharedInstance().payOtherChannel(context,PreferenceUtil.getString(context, "newcountry"), "-1");
			}
		}
	}

	public static void sdkOpenSDKSocail(Activity context, int sbutton) {
		// 1 opens the Facebook tab, 2 custom service, 3 a one-time share and 4 the Facebook tab
		// with fbsharetype set to -1; any other value does nothing.
		if (sbutton == 1) {
			context.startActivity(new Intent(context, FacebookTabActivity.class));
		}else if (sbutton == 2) {
			context.startActivity(new Intent(context, CustomServiceActivity.class));
		}else if (sbutton == 3) {

			Facebook.init(context);
			StringUtil.showLog("sdkOpenSDKSocail-3-facebookShareSocailGet:"+PreferenceUtil.getBoolean(context, "facebookShareSocailGet"));
			// Shares only while facebookShareSocailGet is false; this method never sets that flag
			// itself.
			if(!PreferenceUtil.getBoolean(context, "facebookShareSocailGet")){
				String url = PreferenceUtil.getString(context, "fbRelativeShareurl");
				StringUtil.showLog("sdkOpenSDKSocail-3-show:"+url);
				Facebook.fbShare(context, url, null);
			}
		}else if (sbutton == 4) {
			PreferenceUtil.pubInt(context, "fbsharetype", -1);
			context.startActivity(new Intent(context, FacebookTabActivity.class));
		}
	}

	// 社交平台（Facebook后台分享）
	public static void sdkFBSociety(Activity context,FacebookListener facebookListener) {
		PopApi.setFacebookListener(facebookListener);

		Intent intent = new Intent(context, FacebookTabActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 弹出视频
	 * @param context
	 */
	public static void sdkVideoShow(Activity context){
		

		// videoAll holds the stored list of videos; each entry needs id, logo, resource, content
		// and url, and an id that is not an integer makes parseInt throw.
		List<Map<String, Object>> videoList = StringUtil.stringToMap(PreferenceUtil.getString(context, "videoAll"));
		
		if(videoList!=null && videoList.size()>0){
			
			
			for(int i = 0; i < videoList.size(); i++){
				
				
				// Takes the first entry whose id equals the stored videoNum; for example, with
				// videoNum 3 and ids 1, 3, 3 the second entry is shown and the loop stops. With no
				// match nothing opens.
				if(PreferenceUtil.getInt(context, "videoNum" )== Integer.parseInt(videoList.get(i).get("id").toString())){
					
					PreferenceUtil.pubString(context, "videoLogo", videoList.get(i).get("logo").toString());
					PreferenceUtil.pubString(context, "videoResource", videoList.get(i).get("resource").toString());
					PreferenceUtil.pubString(context, "videoContent", videoList.get(i).get("content").toString());
					PreferenceUtil.pubString(context, "videoContentUrl", videoList.get(i).get("url").toString());
					
					Intent intent = new Intent(context, PopVideoRewardInterfaceActivity.class);
					Bundle bundle = new Bundle();

					bundle.putBoolean("isshow", false);

					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				
				
				}
			}
		
		}
	
	}
	
	public static void fiveStarShow(Activity context){
		// Runs only while poppacefiveStartGet is false.
		if(!PreferenceUtil.getBoolean(context, "poppacefiveStartGet")){
			String fiveStartCommentResource = PreferenceUtil.getString(context, "fiveStartCommentResource");
			String fiveStartCommentURL = PreferenceUtil.getString(context, "fiveStartCommentURL");

			// If either the image resource or the URL is missing, the server-side "comment"
			// activity is used instead of the local comment screen.
			if (StringUtil.isNull(fiveStartCommentResource) || StringUtil.isNull(fiveStartCommentURL)) {
				PopApi.sharedInstance().gameActivty(context,"comment");
			}else{
				Intent intent = new Intent(context, PopFiveStartCommentActivity.class);
				Bundle bundle = new Bundle();

				bundle.putBoolean("isshow", false);

				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}

	public static void sdkFacebookShare(Activity context, String smallItemInt) {

		// Facebook is initialised again on each call before sharing; the string is passed as the
		// share target.
		Facebook.init(context);
		Facebook.fbShare(context, smallItemInt, null);
	}

	// 客服接口
	public static void sdkOpenSDKKefu(Activity context) {
		CustomServiceActivity.openKefu(context);
	}

	//Kochava
	public static void sdkDataAnalysisLevelComplete(Context context,String pramater){
		 // Each analytics call below is sent to Kochava and Facebook events, except the tutorial
		 // event, which goes only to Facebook, and the view event, whose Facebook call gets no
		 // parameter.
		 Kochava.levelComplete(context, pramater);
		 FacebookLog.showAchievedLevel(pramater);
	}

	public static void sdkDataAnalysisAchievement(Context context,String pramater){
		Kochava.achievement(context, pramater);
		FacebookLog.showUnlockedAchievement(pramater);
	}

	public static void sdkDataAnalysisCompletedTutorial(String pramater){
		FacebookLog.showCompletedTutorial(pramater);
	}

	public static void sdkDataAnalysisView(Context context,String pramater){
		Kochava.view(context, pramater);
		FacebookLog.showViewedContent();
	}

	public static void openFacebookSharePhoto(Bitmap bitmap,FacebookListener facebookListener) {
		Facebook.openFacebookSharePhoto(bitmap, facebookListener);
	}

	public static void sdkDataAnalysisCustomEvents(Context context, String type, String id) {

		Kochava.CustomEvents(context, type, id);
	}

	
	// ******************************sdk interrupt API**************************//
	public static void onResume(final Activity a) {
		FacebookLog.onResume(a);
	}

	public static void onPause(Activity a) {
		FacebookLog.onPause(a);
	}

	public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
		StringUtil.showLog("onActivityResult..>" + requestCode + ","
				+ resultCode + "," + data);
		StringUtil.showLog("GooglePayApi.getIabHelper():"+GooglePayApi.isGooglePayFlag());
		// Only Facebook receives the result; the Google pay flag is only logged.
		Facebook.onActivityResult(requestCode, resultCode, data);
	}

	
	//Destroys
	public static void onDestroy(Activity activity) {
		// The unregister is wrapped because it throws when the receiver was never registered on
		// this activity, as when sdkInit ran with a different one.
		try {
			activity.unregisterReceiver(LocalPushReceiver.sharedInstance());
		}catch (Exception e){
			StringUtil.showLog("PopSDK-onDestory-unregisterReceiver-e:"+e.getMessage());
		}
		// Billing and the local-push alarm are released even if the unregister failed.
		GooglePayApi.onDestroy();
		LocalPush.cancelAlarm();
	}
	
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

		RuntimeAuthority.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public static void onOpenAuthorizedActivity(Activity context, String gamePermission, boolean isShowCloseButton, String portraitText,AuthorizedActivityListener authorizedActivityListener) {
		
		PreferenceUtil.pubBoolean(context, "isShowCloseButtonPermission", isShowCloseButton);
		// The same "game1001" flag is stored and also passed in the intent bundle.
		PreferenceUtil.pubString(context, "ganepermissionflag", "game1001");
		PreferenceUtil.pubString(context, "gamePermission", gamePermission);
		PreferenceUtil.pubString(context, "authorizedPortraitTextview1", portraitText);
		
		
		// The listener must be set before the activity starts.
		PopAuthorizedActivity.setAuthorizedActivityListener(authorizedActivityListener);
		
		Intent intent = new Intent(context, PopAuthorizedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("flag", "game1001");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	public static void submitLeaderboardsScore(Context c, String id, long score) {
		String ggid = PreferenceUtil.getString(c,"ggid");
		StringUtil.showLog("submitLeaderboardsScore-leaderboardId:" + id
				+ "----score:" + score
				+ "---ggid:" + ggid);
		// A score is sent only when ggid is non-empty and a Google account is signed in; otherwise
		// the call is dropped without notice.
		if(ggid != null && !"".equals(ggid)) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(c);
			if (account != null) {
				// Game popups are anchored to the activity's content view, so c must be an
				// Activity.
				Games.getGamesClient(c, account).setViewForPopups(((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content));
				Games.getLeaderboardsClient(c, account).submitScore(id, score);
			}
		}
	}

	public static void submitAchievementsIncrement(Context c, String id, int step) {
		String ggid = PreferenceUtil.getString(c,"ggid");
		StringUtil.showLog("submitAchievementsIncrement-achievementsId:" + id
				+ "----step:" + step
				+ "---ggid:" + ggid);

		// Same checks as the leaderboard call; the increment is dropped when ggid is empty or no
		// account is signed in.
		if(ggid != null && !"".equals(ggid)) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(c);
			if (account != null) {
				Games.getGamesClient(c, account).setViewForPopups(((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content));
				Games.getAchievementsClient(c, account).increment(id, step);
			}
		}

	}

	public static void submitAchievementsUnlock(Context c, String id) {
		String ggid = PreferenceUtil.getString(c,"ggid");
		StringUtil.showLog("submitAchievementsIncrement-achievementsId:" + id
				+ "---ggid:" + ggid);
		// Same checks again; an unlock is dropped without ggid or a signed-in account.
		if(ggid != null && !"".equals(ggid)) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(c);
			if (account !=null) {
				Games.getGamesClient(c, account).setViewForPopups(((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content));
				Games.getAchievementsClient(c, account).unlock(id);
			}
		}
	}



	public static void sdkPayInit(Context context, String payway1, String payway2,
			String payway3, String payway4, String payway5, String payway6,
			String payway7, String payway8, String payway9, String payway10,
			String payway11, String payway12, String payway13, String payway14) {
	}
	
	public static void intoServerInterface(Context context, int roleVIP) {
		String data = PreferenceUtil.getString(context, "adpopupList");
		// openNum counts calls across launches, since it is read from and written back to
		// preferences; the first call ever stores 1.
		int openNum = PreferenceUtil.getInt(context, "openNum");
		openNum = openNum+1;

		PreferenceUtil.pubInt(context, "openNum", openNum);
		List<Map<String, Object>> list = StringUtil.stringToMap(data);
		StringUtil.showLog("intoServerInterface-num:"+openNum+"-data:"+data);

		Intent intent1 = new Intent(context, PopSdkAdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("vip", roleVIP);
		intent1.putExtras(bundle);
		
		// Nothing is shown unless the stored ad list is non-empty.
		if (list != null && list.size() > 0) {
			// With a stored lastNotice, the ad screen opens when isNotice returns true or on the
			// very first call (openNum 1); without one, only isNotice is called, and its result is
			// not used.
			if(!"".equals(PreferenceUtil.getString(context, "lastNotice"))) {
				if (PopApi.sharedInstance().isNotice(context)) {
					context.startActivity(intent1);
				} else if (PreferenceUtil.getInt(context, "openNum") == 1) {
					context.startActivity(intent1);
				}
			} else {
				PopApi.sharedInstance().isNotice(context);
			}

		}

	}
	

}
