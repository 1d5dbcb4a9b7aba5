package com.lorbevio.sdk.facebook.activity;

/** The invite tab of FacebookTabActivity. */
public class FacebookInviteActivity extends FacebookActionActivity {

	public FacebookInviteActivity() {
		super("invite", "Invite");
	}
}
