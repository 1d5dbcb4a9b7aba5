package com.lorbevio.sdk.util;

/**
 * Guards against double taps: a click within MIN_CLICK_DELAY_TIME of the last one counts as a
 * double click.
 */
public class NoDoubleClickUtil {

	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private static long lastClickTime = 0;

	public static boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static void initLastClickTime() {
		lastClickTime = 0;
	}
}
