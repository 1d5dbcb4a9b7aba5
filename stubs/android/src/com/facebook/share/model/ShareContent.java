// Stand-in for the Facebook SDK: content a share dialog posts.
package com.facebook.share.model;

public abstract class ShareContent {
	/** Why this content cannot be posted, or null when it can. */
	public abstract String problem();
}
