// Stand-in for the iFlytek speech SDK: the engine, set up once per app from parameters that name an "appid=...".
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null && params != null && params.contains("appid=")) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	static SpeechUtility getUtility() {
		return utility;
	}
}
