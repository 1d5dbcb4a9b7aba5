// Stand-in for the Facebook SDK: one-time set-up with the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		if (applicationContext == null) {
			applicationContext = context.getApplicationContext();
		}
	}

	public static boolean isInitialized() {
		return applicationContext != null;
	}
}
