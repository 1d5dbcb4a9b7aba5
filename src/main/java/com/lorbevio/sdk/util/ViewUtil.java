package com.lorbevio.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ViewUtil {

	/** Opens the url in the browser. */
	public static void OpenUrl(Activity activity, String url) {
		// Any failure, such as no app able to open the link or a null url, is only logged, and the
		// caller goes on.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			StringUtil.showLog("OpenUrl-e:" + e.getMessage());
		}
	}
}
