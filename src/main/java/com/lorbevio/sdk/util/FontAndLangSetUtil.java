package com.lorbevio.sdk.util;

import android.content.Context;

import com.lorbevio.sdk.R;

/**
 * The font the SDK screens use and the error messages in the stored language ("popsdklang").
 */
public class FontAndLangSetUtil {

	private static String font = "fonts/popsdk.ttf";

	/** A name without a path is looked up under the assets' fonts folder. */
	public static void setFont(String name) {
		if (!StringUtil.isNull(name)) {
			font = name.contains("/") ? name : "fonts/" + name;
		}
	}

	public static String getFont() {
		return font;
	}

	/**
	 * The message for an error code: 2 bad e-mail, 3 password empty or short, 5 network or nothing
	 * to show, 6 no browser, 10 passwords differ, 12 no mail code.
	 */
	public static String errorNetWork(Context context, int code, boolean show) {
		String lang = PreferenceUtil.getString(context, "popsdklang");
		int id;
		switch (code) {
			case 2:
				id = pick(lang, R.string.error_email, R.string.error_email_ru, R.string.error_email_ar, R.string.error_email_cn);
				break;
			case 3:
				id = pick(lang, R.string.error_password, R.string.error_password_ru, R.string.error_password_ar, R.string.error_password_cn);
				break;
			case 6:
				id = pick(lang, R.string.error_browser, R.string.error_browser_ru, R.string.error_browser_ar, R.string.error_browser_cn);
				break;
			case 10:
				id = pick(lang, R.string.error_repassword, R.string.error_repassword_ru, R.string.error_repassword_ar, R.string.error_repassword_cn);
				break;
			case 12:
				id = pick(lang, R.string.error_mailcode, R.string.error_mailcode_ru, R.string.error_mailcode_ar, R.string.error_mailcode_cn);
				break;
			default:
				id = pick(lang, R.string.error_network, R.string.error_network_ru, R.string.error_network_ar, R.string.error_network_cn);
		}
		return context.getString(id);
	}

	private static int pick(String lang, int en, int ru, int ar, int cn) {
		if ("ru".equals(lang)) {
			return ru;
		} else if ("ar".equals(lang)) {
			return ar;
		} else if ("zh".equals(lang)) {
			return cn;
		}
		return en;
	}
}
