package com.lorbevio.sdk.poppacelogin;

/** Told when the player picks "switch account" in the SDK menu. */
public interface ChangeAccountListener {
	void onClick();
}
