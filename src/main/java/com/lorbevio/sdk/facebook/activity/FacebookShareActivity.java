package com.lorbevio.sdk.facebook.activity;

/** The share tab of FacebookTabActivity. */
public class FacebookShareActivity extends FacebookActionActivity {

	public FacebookShareActivity() {
		super("share", "Share");
	}
}
