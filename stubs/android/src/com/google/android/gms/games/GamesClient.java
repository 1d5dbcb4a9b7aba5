// Stand-in for Google Play Games' GamesClient: remembers the view that game popups anchor to.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
	private View popupView;

	public void setViewForPopups(View view) {
		popupView = view;
	}
}
