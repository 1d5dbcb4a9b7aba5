// Stand-in for Google Sign-In: the device's Google account, made once per run with a random numeric id, counts as signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import java.util.UUID;

public class GoogleSignIn {
	private static GoogleSignInAccount account;

	public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
		if (account == null) {
			account = new GoogleSignInAccount(String.valueOf(UUID.randomUUID().getLeastSignificantBits() >>> 1));
		}
		return account;
	}
}
