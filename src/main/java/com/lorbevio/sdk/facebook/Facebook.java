/*
 * Wraps the Facebook SDK for login, link and photo sharing, and opening Facebook pages, keeping
 * all state in static fields. init must run first with an Activity: it creates the shared
 * CallbackManager, registers the login and share callbacks on it and builds the ShareDialog. The
 * host must forward its onActivityResult so those callbacks fire. login, fbShare and
 * openFacebookSharePhoto store the caller's listeners in static fields that the callbacks read
 * later, so each call replaces the listener of the one before. LoginButtonProperties supplies the
 * audience, behavior and permissions that login applies.
 */
package com.lorbevio.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.LoginAuthorizationType;
import com.facebook.internal.Utility;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.poppacelogin.BindListener;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;
import com.lorbevio.sdk.util.ViewUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class Facebook {
	
	private static CallbackManager callbackManager;
	
	private static LoginManager loginManager;
    
	private static ShareDialog shareDialog;
	
	private static PopApi.LoginListener loginListener;
	
	private static BindListener bindListener;
	
	private static FacebookListener facebookListener;
	
	private static boolean photoFlag;
	
	public static void init(final Context context) {
		StringUtil.showLog("Facebook");
		FacebookSdk.sdkInitialize(context);
		
		//KeyHash
        try {
            // Logs a Base64 SHA digest of each signing certificate of the package named by the
            // "fbapp_pack" preference; failures are logged and sent to crashLog but do not stop
            // init.
            PackageInfo info = context.getPackageManager().getPackageInfo(PreferenceUtil.getString(context, "fbapp_pack"), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                StringUtil.showLog("Facebook-KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
		} catch (NoSuchAlgorithmException e) {
			StringUtil.showLog("Facebook-init-NoSuchAlgorithmException:"+e.getMessage());
			PopApi.sharedInstance().crashLog(context, StringUtil.getDeviceInfo(context), new StringBuffer("Facebook-init-NoSuchAlgorithmException:"+e.getMessage()),"FB");
        } catch (PackageManager.NameNotFoundException e) {
        	StringUtil.showLog("Facebook-init-NameNotFoundException:"+e.getMessage());
        	PopApi.sharedInstance().crashLog(context, StringUtil.getDeviceInfo(context), new StringBuffer("Facebook-init-NameNotFoundException:"+e.getMessage()),"FB");
        }
        
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String uid = loginResult.getAccessToken().getUserId();
                        StringUtil.showLog("facebook-LoginManager-onSuccess-uid:"+uid);
                        // A stored login listener wins over a bind listener; the fifth argument is
                        // 0 for login and 1 for bind, and if neither listener is set the user id
                        // is dropped.
                        if(loginListener != null){
                        	PopApi.sharedInstance().otherLoginPlat(context, 12, uid,"" , 0, loginListener,null);
                        }else if(bindListener != null){
                        	PopApi.sharedInstance().otherLoginPlat(context, 12, uid,"" , 1,null, bindListener);
                        }
                    }

                    @Override
                    public void onCancel() {
                    	StringUtil.showLog("facebookLogin-onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    	StringUtil.showLog("facebookLogin-onError-exception:"+exception);
                    	UiUtil.showToast(context, "facebook login fail:"+exception);
                    	PopApi.sharedInstance().crashLog(context, StringUtil.getDeviceInfo(context), new StringBuffer("Facebook-login-onError:"+exception),"FB");
                		NoDoubleClickUtil.initLastClickTime();
                    }
                });
        
        // Casts the context to Activity, so init throws ClassCastException if given any other
        // Context.
        shareDialog = new ShareDialog((Activity) context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
  			@Override
  			public void onSuccess(Sharer.Result res) {
  				StringUtil.showLog("facebookShare-onSuccess-result:"+res.getPostId());
  				// Only a photo share reports onSuccess to the listener, and photoFlag is cleared
  				// so a later link share does not; facebookSocailSuccess is reported for every
  				// successful share.
  				if(facebookListener != null && photoFlag){
  					facebookListener.onSuccess("sharephoto");
  					photoFlag = false;
  				}
  				PopApi.sharedInstance().facebookSocailSuccess(context,"share",null);
  			}

  			@Override
  			public void onCancel() {
  				StringUtil.showLog("facebookShare-onCancel");
  				if(facebookListener != null){
  					facebookListener.onFailed("share","facebook share cancel");
  				}
  			}

  			@Override
  			public void onError(FacebookException error) {
  				StringUtil.showLog("facebookShare-onError-error:"+error.getMessage());
  				// The crash log is sent only when a listener is set.
  				if(facebookListener != null){
  					facebookListener.onFailed("share",error.getMessage());
  					PopApi.sharedInstance().crashLog(context, StringUtil.getDeviceInfo(context), new StringBuffer("Facebook-share-error:"+error.getMessage()),"FB");
  				}
  			}
  		});
  	}
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		StringUtil.showLog("FaceBook-onActivityResult-requestCode:"+requestCode+"----resultCode:"+resultCode+"-----data:"+data);
        // Results that arrive before init are ignored because callbackManager is still null.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    public static void login(Context context , int logout,  int type ,PopApi.LoginListener loginLis,BindListener bind) {
    	StringUtil.showLog("FaceBook-login-LoginListener:"+loginLis+"----bindListener_:"+bind);
    	loginListener = loginLis;
    	bindListener = bind;
    	// logout == 1 clears the cached token and profile, forcing the SDK login flow below
    	// instead of reusing the current user.
    	if(logout == 1){
	    	AccessToken.setCurrentAccessToken(null);
    		Profile.setCurrentProfile(null);
    	}
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	StringUtil.showLog("FaceBook-login-accessToken:"+accessToken);
    	// Without a token the SDK flow starts and the uid arrives later in the onSuccess callback
    	// registered in init; with a token the uid is sent at once with the caller's type and both
    	// listeners.
    	if(accessToken == null){
    		StringUtil.showLog("FaceBook-login--accessToken == null");
			LoginManager loginManager = getLoginManager();
			loginManager.setDefaultAudience(LoginButtonProperties.getDefaultAudience());
			loginManager.setLoginBehavior(LoginButtonProperties.getLoginBehavior());

			// authorizationType is null by default, so unless setPublishPermissions was called the
			// read-permission flow is used.
			if (com.facebook.internal.LoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)) {
				StringUtil.showLog("aLoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)");
				if (context != null) {
					loginManager.logInWithPublishPermissions((Activity)context, LoginButtonProperties.permissions);
				}
			} else {
				loginManager.logInWithReadPermissions((Activity)context, LoginButtonProperties.permissions);
			}
    	}else{
    		String uid = accessToken.getUserId();
    		StringUtil.showLog("facebook-uid:"+uid);
    		PopApi.sharedInstance().otherLoginPlat(context, 12, uid,"" , type, loginListener,bindListener);
    	}
    }
    
    static LoginManager getLoginManager() {
		// Caches the LoginManager singleton on first use.
		if (loginManager == null) {
			loginManager = LoginManager.getInstance();
		}

		return loginManager;
	}
    
    public static void fbShare(final Activity activity, final String contentUrl, FacebookListener facebookListen) {
    	StringUtil.showLog("fbShare-----contentUrl:"+contentUrl);
    	facebookListener = facebookListen;
    	// Cleared so the share onSuccess callback does not report a link share to the listener.
    	photoFlag = false;
    	// The dialog is shown on the UI thread; if ShareDialog cannot show link content, nothing
    	// is shown and no listener is called.
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					StringUtil.showLog("fbShare-show:");
					ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentUrl)).build();
					shareDialog.show(linkContent);
				}
			}
    	});
	}
    
    public static void openFacebookSharePhoto(Bitmap image,FacebookListener listener) {
    	StringUtil.showLog("openFacebookSharePhoto-----image:"+image);
    	facebookListener = listener;
    	// Set before showing so the share onSuccess callback forwards "sharephoto" to this
    	// listener.
    	photoFlag = true;
    	if (ShareDialog.canShow(SharePhotoContent.class)) {
			SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
			final SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
			shareDialog.show(sharePhotoContent);
		}
		
	}
    
    public static void openFacebook(final Activity activity, final String url) {
		PackageManager pm = activity.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage("com.facebook.katana");
		if (intent == null) {
			//may open browser
			StringUtil.showLog("openFacebook-web:"+url);
			ViewUtil.OpenUrl(activity, url);
		} else {
			try {
				StringUtil.showLog("openFacebook-app:"+url);
				Uri uri = Uri.parse("fb://facewebmodal/f?href="+url);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				//may open browser
				StringUtil.showLog("openFacebook-web:"+url);
				ViewUtil.OpenUrl(activity, url);
			}
			
		}
	}
	
	/**
	 * Static login settings read by login: read and publish permissions exclude each other, and
	 * the defaults are the FRIENDS audience, an empty permission list, no authorization type and
	 * NATIVE_WITH_FALLBACK behavior.
	 */
	static class LoginButtonProperties {
		private static DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
		private static List<String> permissions = Collections.emptyList();
		private static LoginAuthorizationType authorizationType = null;
		private static LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

		public static void setDefaultAudience(DefaultAudience defaultAudience) {
			LoginButtonProperties.defaultAudience = defaultAudience;
		}

		public static DefaultAudience getDefaultAudience() {
			return defaultAudience;
		}

		/**
		 * Throws once publish permissions are set; otherwise stores the list and locks the type to
		 * READ.
		 */
		public static void setReadPermissions(List<String> permissions) {
			if (LoginAuthorizationType.PUBLISH.equals(authorizationType)) {
				throw new UnsupportedOperationException(
						"Cannot call setReadPermissions after setPublishPermissions "
								+ "has been called.");
			}
			LoginButtonProperties.permissions = permissions;
			authorizationType = LoginAuthorizationType.READ;
		}

		/**
		 * Throws once read permissions are set, and also for a null or empty list, since a publish
		 * request needs at least one permission.
		 */
		public static void setPublishPermissions(List<String> permissions) {
			if (LoginAuthorizationType.READ.equals(authorizationType)) {
				throw new UnsupportedOperationException(
						"Cannot call setPublishPermissions after setReadPermissions "
								+ "has been called.");
			}
			if (Utility.isNullOrEmpty(permissions)) {
				throw new IllegalArgumentException(
						"Permissions for publish actions cannot be null or empty.");
			}
			LoginButtonProperties.permissions = permissions;
			authorizationType = LoginAuthorizationType.PUBLISH;
		}

		static List<String> getPermissions() {
			return permissions;
		}

		/**
		 * Resets both fields, so either setter may be called again; permissions becomes null
		 * rather than an empty list.
		 */
		public static void clearPermissions() {
			permissions = null;
			authorizationType = null;
		}

		public static void setLoginBehavior(LoginBehavior loginBehavior) {
			LoginButtonProperties.loginBehavior = loginBehavior;
		}

		public static LoginBehavior getLoginBehavior() {
			return loginBehavior;
		}
	}
}
