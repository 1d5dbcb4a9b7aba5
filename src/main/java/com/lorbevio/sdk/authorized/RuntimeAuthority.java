/*
 * Checks Android runtime permissions before two SDK features start: external storage read and
 * write before in-app help opens, and storage write plus phone state before push setup. OnAIhelp
 * and OnGeTui return true when the feature may start now. They return false after asking the
 * system or opening an explanation screen, and then the system's answer must reach
 * onRequestPermissionsResult, which matches the request code and opens help or starts push. Below
 * API 23 there is no runtime grant, so both checks return true there.
 */
package com.lorbevio.sdk.authorized;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lorbevio.sdk.aihelp.AIHelp;
import com.lorbevio.sdk.gpush.Gpush;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class RuntimeAuthority {
	

	private static final int REQUESTCODE_PERMISSION_GETTUIALL = 10000005;
	/**
	 * Each request code ties a request to its branch in onRequestPermissionsResult; AIhelpAll
	 * expects two grant results, AIhelp one.
	 */
	private static final int REQUESTCODE_PERMISSION_AIhelpAll = 10000003;
	private static final int REQUESTCODE_PERMISSION_AIhelp = 10000004;

	@TargetApi(Build.VERSION_CODES.M)
    public static boolean OnAIhelp(Activity activity){
    	// A value of 1 selects the portrait explanation screen; any other value selects
    	// PopAuthorizedActivity with the extra flag "1".
    	int gamesensor=PreferenceUtil.getInt(activity, "gamesensor");
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
	    	boolean WRITE_EXTERNAL_STORAGE=(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED);
	    	boolean  READ_EXTERNAL_STORAGE=(activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED);
	    	// The system reports no rationale both before the first request and after the user
	    	// blocks further prompts, so this flag alone cannot tell those two cases apart.
	    	boolean shouldShowWrite =activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    	boolean shouldShowRead =activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
			// On the first ask the rationale flag is still false, so the remembered "shown" flags decide instead
			if(!PreferenceUtil.getBoolean(activity, "show_WRITE_EXTERNAL_STORAGE")&&!WRITE_EXTERNAL_STORAGE){
				shouldShowWrite=true;
				// The flag is stored only once, so from the second call on only the system's
				// rationale decides, and a blocked permission falls through to the explanation
				// screen.
				PreferenceUtil.pubBoolean(activity, "show_WRITE_EXTERNAL_STORAGE", true);
			}
			if(!PreferenceUtil.getBoolean(activity, "show_READ_EXTERNAL_STORAGE")&&!READ_EXTERNAL_STORAGE){
				shouldShowRead=true;
				PreferenceUtil.pubBoolean(activity, "show_READ_EXTERNAL_STORAGE", true);
			}
				// Worked case: on the first call with nothing granted, both flags are forced true
				// and both permissions are asked for under AIhelpAll; once the user has blocked
				// both, both flags are false and the explanation screen opens instead. Either way
				// the method returns false.
				if(!READ_EXTERNAL_STORAGE&&!WRITE_EXTERNAL_STORAGE){
					if(shouldShowWrite&&shouldShowRead){
						activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},REQUESTCODE_PERMISSION_AIhelpAll);
					}else{
						// The message is stored under a shared key before the screen starts; each
						// branch below repeats the same steps.
						PreferenceUtil.pubString(activity, "authorizedPortraitTextview1", "Allow  "+PreferenceUtil.getString(activity, "gameCurrencyName")+" to access files on your device to continue");
						if(gamesensor==1){
							activity.startActivity(new Intent(activity, PopAuthorizedPortraitActivity.class));
						}else{
							Intent intent=new Intent(activity, PopAuthorizedActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("flag", "1");
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				}else if(!READ_EXTERNAL_STORAGE&&WRITE_EXTERNAL_STORAGE){
					if(shouldShowRead){
						activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUESTCODE_PERMISSION_AIhelp);
					}else{
						PreferenceUtil.pubString(activity, "authorizedPortraitTextview1", "Allow  "+PreferenceUtil.getString(activity, "gameCurrencyName")+" to access files on your device to continue");
						if(gamesensor==1){
							activity.startActivity(new Intent(activity, PopAuthorizedPortraitActivity.class));
						}else{
							Intent intent=new Intent(activity, PopAuthorizedActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("flag", "1");
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				}else if(READ_EXTERNAL_STORAGE&&!WRITE_EXTERNAL_STORAGE){
					if(shouldShowWrite){
						activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUESTCODE_PERMISSION_AIhelp);
					}else{
						PreferenceUtil.pubString(activity, "authorizedPortraitTextview1", "Allow  "+PreferenceUtil.getString(activity, "gameCurrencyName")+" to access files on your device to continue");
						if(gamesensor==1){
							activity.startActivity(new Intent(activity, PopAuthorizedPortraitActivity.class));
						}else{
							Intent intent=new Intent(activity, PopAuthorizedActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("flag", "1");
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
				}else if(READ_EXTERNAL_STORAGE&&WRITE_EXTERNAL_STORAGE){
					return true;
				}
				// Reached after any request or screen, so the caller must not open help now and
				// waits for the permission result instead.
				return false;
			}
        return true;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean OnGeTui(Activity activity){
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
    		boolean PERMISSION_WRITE_EXTERNAL_STORAGE=(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED);
    		boolean PERMISSION_READ_PHONE_STATE=(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED);
			// There is no rationale or screen logic here: if either permission is missing, both
			// are asked for again under one code, and push then starts from the result handler.
			if(!PERMISSION_WRITE_EXTERNAL_STORAGE||!PERMISSION_READ_PHONE_STATE){
				activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE},REQUESTCODE_PERMISSION_GETTUIALL);
				return false;
			}else{
				return true;
			}
		}
    	return true;
    }
	@TargetApi(Build.VERSION_CODES.M)
	public static void onRequestPermissionsResult(final Activity activity, int requestCode, String permissions[], int[] grantResults){
		StringUtil.showLog("RuntimeAuthority-onRequestPermissionsResult-requestCode:"+requestCode+"---------permissions"+permissions.length+"---------grantResults:"+grantResults.length+"----------"+grantResults);
			// Both results must be granted, in the requested order of write then read; a partial
			// grant opens nothing, and the next OnAIhelp call asks only for the one still missing.
			if(requestCode==REQUESTCODE_PERMISSION_AIhelpAll){
				if(grantResults.length>1&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
					AIHelp.clickShow(activity);
				}
			}else if(requestCode==REQUESTCODE_PERMISSION_AIhelp){
				if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
					AIHelp.clickShow(activity);
				}
			}else if(requestCode == REQUESTCODE_PERMISSION_GETTUIALL){
				// Push starts whatever the user answered, so a denial does not stop its setup.
				Gpush.init(activity);
			}
		}
}
