package com.lorbevio.sdk.authorized;

/** The answer of the permission explanation screen. */
public interface AuthorizedActivityListener {
	void onAuthorizedSuccess();

	void onAuthorizedFailed();
}
