// Stand-in for Google Play Games' GamesClient: takes the view that game popups anchor to (no popups here).
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
	public void setViewForPopups(View view) {
	}
}
