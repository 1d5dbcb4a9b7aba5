// Stand-in for the Getui push SDK: registers this device for push and gives it a client id.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
	private static PushManager instance;

	private String clientId;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public synchronized void initialize(Context context, Class userService) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			System.out.println("Getui push registered " + context.getPackageName() + " as " + clientId);
		}
	}

	/** The client id, or null before initialize. */
	public synchronized String getClientid(Context context) {
		return clientId;
	}
}
