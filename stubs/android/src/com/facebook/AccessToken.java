// Stand-in for the Facebook SDK: the signed-in user's token.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class AccessToken {
	/**
	 * Kept only in memory here; the Facebook SDK also caches it on the device.
	 */
	private static AccessToken current;

	private final String token;
	private final String userId;
	private final Set<String> permissions;

	public AccessToken(String token, String userId, Collection<String> permissions) {
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new TreeSet<String>(permissions));
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	public static synchronized void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{AccessToken user:" + userId + " token:" + token + " permissions:" + permissions + "}";
	}
}
