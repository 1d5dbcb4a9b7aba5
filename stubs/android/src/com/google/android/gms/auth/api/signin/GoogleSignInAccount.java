// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account and its id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id;

	GoogleSignInAccount(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
