// Stand-in for the Facebook SDK: holder the login and share callbacks are registered with.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/** The stand-in's login and share screens answer directly, so no activity result is theirs. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
