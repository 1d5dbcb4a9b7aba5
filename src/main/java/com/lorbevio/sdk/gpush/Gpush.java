/*
 * Initializes the push service with the given context, then logs the client id it reports straight
 * afterwards.
 */
package com.lorbevio.sdk.gpush;

import android.content.Context;
import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.lorbevio.sdk.util.StringUtil;

public class Gpush extends Handler {
	/**
	 * Gpush初始化
	 */
	public static void init(Context ctx){
		PushManager.getInstance().initialize(ctx, null);
		String cid = PushManager.getInstance().getClientid(ctx);
		StringUtil.showLog("Gpush-cid:"+cid);
	}

}
