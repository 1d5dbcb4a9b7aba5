/*
 * Connects the ELvaChatServiceSdk help chat to the stored preferences. init passes the stored app
 * key, domain and app id, and clickShow opens the chat with the stored role name, role id and
 * server id. Both calls read only preferences, so those values must be stored before each call; an
 * unset key sends whatever the preference reader returns for it.
 */
package com.lorbevio.sdk.aihelp;

import android.app.Activity;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * AIHelp customer-service chat. init uses the keys sdkInit stores; clickShow opens the chat for the
 * role and server the game reported last.
 */
public class AIHelp {

	public static void init(Activity activity) {
		String appKey = PreferenceUtil.getString(activity, "aiHelpAppkey");
		String domain = PreferenceUtil.getString(activity, "aiHelpDomain");
		String appId = PreferenceUtil.getString(activity, "aiHelpAppId");
		StringUtil.showLog("AIHelp-init-domain:" + domain + "---appId:" + appId);
		ELvaChatServiceSdk.init(activity, appKey, domain, appId);
	}

	public static void clickShow(Activity activity) {
		String roleId = PreferenceUtil.getString(activity, "userOnlineRoleId");
		String roleName = PreferenceUtil.getString(activity, "userOnlineRoleName");
		String serverId = PreferenceUtil.getString(activity, "userOnlineServerId");
		StringUtil.showLog("AIHelp-clickShow-roleId:" + roleId + "---roleName:" + roleName + "---serverId:" + serverId);
		ELvaChatServiceSdk.showElva(roleName, roleId, serverId);
	}
}
