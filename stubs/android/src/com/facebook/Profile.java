// Stand-in for the Facebook SDK: the signed-in user's profile.
package com.facebook;

public final class Profile {
	private static Profile current;

	private final String id;

	public Profile(String id) {
		this.id = id;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		current = profile;
	}
}
