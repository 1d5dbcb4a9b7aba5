package com.lorbevio.sdk.authorized;

import com.lorbevio.sdk.R;

/** PopAuthorizedActivity in the portrait layout, for games with "gamesensor" 1. */
public class PopAuthorizedPortraitActivity extends PopAuthorizedActivity {

	@Override
	protected int getLayoutId(){
		return R.layout.pop_new_authorized_portrait;
	}
}
