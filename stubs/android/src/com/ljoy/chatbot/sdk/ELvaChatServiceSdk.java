// Stand-in for the AIHelp chat SDK: records its set-up, language and each chat shown.
package com.ljoy.chatbot.sdk;

import android.app.Activity;

public class ELvaChatServiceSdk {
	public static String appKey;
	public static String domain;
	public static String appId;
	public static String language;
	/** Who the chat was last shown for ("userName|userId|serverId"), and how often it was shown. */
	public static String shownFor;
	public static int shownCount;

	public static synchronized void init(Activity activity, String appKey, String domain, String appId) {
		ELvaChatServiceSdk.appKey = appKey;
		ELvaChatServiceSdk.domain = domain;
		ELvaChatServiceSdk.appId = appId;
		System.out.println("AIHelp init " + appId + " at " + domain);
	}

	public static synchronized void setSDKLanguage(String language) {
		ELvaChatServiceSdk.language = language;
	}

	/** Opens the chat for a player; without init there is nothing to open. */
	public static synchronized void showElva(String userName, String userId, String serverId) {
		if (appKey == null || appKey.isEmpty()) {
			System.out.println("AIHelp chat not shown: not initialised");
			return;
		}
		shownFor = userName + "|" + userId + "|" + serverId;
		shownCount++;
		System.out.println("AIHelp chat shown for " + shownFor + " in " + language);
	}
}
