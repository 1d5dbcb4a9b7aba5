package com.lorbevio.sdk.poppacelogin;

/** The result of binding the current account to an e-mail or a third-party account. */
public interface BindListener {
	void onBindSuccess(String uid);

	void onBindFailed(String msg);
}
