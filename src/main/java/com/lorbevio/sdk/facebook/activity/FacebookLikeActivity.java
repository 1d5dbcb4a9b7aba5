package com.lorbevio.sdk.facebook.activity;

/** The like tab of FacebookTabActivity. */
public class FacebookLikeActivity extends FacebookActionActivity {

	public FacebookLikeActivity() {
		super("like", "Like");
	}
}
