/*
 * Receives a broadcast and first checks whether this app's package is in the foreground. If it is,
 * the stored "LPRGameUserOnline" counter goes back to 0 and PopApi's gameUserOnline and
 * refreshToken run. Attribution is requested when the stored "kochavaAttributionData" is empty or
 * "popsdkfail". If the app is in the background, the counter flips instead, so the first
 * background broadcast only arms it. The next one resets it and calls LocalPush.cancelAlarm().
 */
package com.lorbevio.sdk.localPush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.kochava.Kochava;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;

public class LocalPushReceiver extends BroadcastReceiver{
	
	private static LocalPushReceiver instance;

	private LocalPushReceiver() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LocalPushReceiver sharedInstance() {
		if (instance == null) {
			Log.i("POPPACESDK","LocalPushReceiver instance is null ");
			instance = new LocalPushReceiver();
		}
		return instance;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("POPPACESDK","LocalPushReceiver");
		if(!isBackground(context)){
			Log.i("POPPACESDK","MyIntentService-LocalPush-qiantai");
			// A foreground broadcast resets the counter, so the background sequence below starts
			// again from 0.
			PreferenceUtil.pubInt(context, "LPRGameUserOnline",0);
			PopApi.sharedInstance().gameUserOnline(context);
			PopApi.sharedInstance().refreshToken(context);
			String kochavaData=PreferenceUtil.getString(context, "kochavaAttributionData");
			if("".equals(kochavaData)||"popsdkfail".equals(kochavaData)){
				Kochava.getAttribution(context);
			}
		}else{
			// Background sequence: with a stored 0, this broadcast writes 1; the next background
			// broadcast sees 1, writes 0 and cancels the alarm. A stored -1 also resets and
			// cancels; any other value leaves the stored state as it is.
			int i=PreferenceUtil.getInt(context, "LPRGameUserOnline");
			Log.i("POPPACESDK","MyIntentService-LocalPush-i="+i);
			if(i==0){
				PreferenceUtil.pubInt(context, "LPRGameUserOnline",1);
			}else if((i==1 || i==-1)){
				PreferenceUtil.pubInt(context, "LPRGameUserOnline",0);
				LocalPush.cancelAlarm();
			}
		}
	}
	
	/**
	 * Returns false only when this package is found in the foreground. It returns true when the
	 * ActivityManager or its process list is unavailable, or when no match is found.
	 */
	private boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean background = true;
		// Above KITKAT the check scans running processes for one with foreground importance whose
		// package list includes this package. On older releases it compares the top activity of
		// the most recent task instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if (activityManager != null) {
				List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
				if (appProcesses == null || "".equals(appProcesses)) {
					return true;
				} else {
					for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
						if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							for (String activeProcess : appProcess.pkgList) {
								if (activeProcess.equals(context.getPackageName())) {
									StringUtil.showLog("前台");
									background = false;
								}
							}
						}
					}
				}
			}
		} else {
			if (activityManager != null) {
				List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
				if (tasks != null && tasks.size() > 0) {
					ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
					if (taskInfo != null) {
						ComponentName componentName = taskInfo.topActivity;
						if (componentName.getPackageName().equals(context.getPackageName())) {
							StringUtil.showLog("前台");
							return false;
						}
					}
				}
			}
		}
		return background;
	}
}
