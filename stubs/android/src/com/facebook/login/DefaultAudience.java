// Stand-in for the Facebook SDK: who sees what the app posts.
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
