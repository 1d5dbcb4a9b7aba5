package com.lorbevio.sdk.integratedinterface;

/** Told when a social or activity reward (share, like, invite, comment, video, dgift) is granted or refused. */
public interface PopIntergratedListener {
	void onSuccess(String type);

	void onFailed(String type, String msg);
}
