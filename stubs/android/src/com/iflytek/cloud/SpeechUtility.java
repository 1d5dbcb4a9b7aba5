// Stand-in for the iFlytek speech SDK: the engine set up once per app with its parameters (e.g. "appid=...").
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null && params != null && params.contains("appid=")) {
			utility = new SpeechUtility(params);
		}
		return utility;
	}

	static SpeechUtility getUtility() {
		return utility;
	}

	@Override
	public String toString() {
		return params;
	}
}
