package com.lorbevio.sdk.facebook;

/** The result of a Facebook action: its type on success, type and reason on failure. */
public interface FacebookListener {
	void onSuccess(String type);

	void onFailed(String type, String msg);
}
