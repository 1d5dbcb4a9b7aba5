// Stand-in for the Facebook SDK's login (a sign-in service): every login succeeds for one stand-in user of this device.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
	private static LoginManager instance;
	private static String standInUserId;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private FacebookCallback<LoginResult> callback;
	private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
	private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public LoginManager setDefaultAudience(DefaultAudience audience) {
		defaultAudience = audience;
		return this;
	}

	public LoginManager setLoginBehavior(LoginBehavior behavior) {
		loginBehavior = behavior;
		return this;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	/**
	 * No login screen opens here. Success is posted to the main looper with a fresh token for one
	 * random user id kept for the process, and registerCallback ignores the CallbackManager. The
	 * Facebook SDK instead starts its login activity and answers through
	 * CallbackManager.onActivityResult.
	 */
	private void logIn(Activity activity, Collection<String> permissions) {
		if (!FacebookSdk.isInitialized()) {
			throw new FacebookException("Facebook stand-in: log in only after FacebookSdk is set up");
		}
		final Collection<String> granted = permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions);
		System.out.println("Facebook login (" + loginBehavior + ") from " + activity.getClass().getSimpleName() + " for " + granted + ", audience " + defaultAudience);
		handler.post(new Runnable() {
			@Override
			public void run() {
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId(), granted);
				AccessToken.setCurrentAccessToken(token);
				Profile.setCurrentProfile(new Profile(token.getUserId()));
				if (callback != null) {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	/** The stand-in user of this device, made on the first login. */
	private static synchronized String userId() {
		if (standInUserId == null) {
			standInUserId = String.valueOf(100000000000000L + (new Random().nextLong() & 0xFFFFFFFFFFFFL));
		}
		return standInUserId;
	}
}
