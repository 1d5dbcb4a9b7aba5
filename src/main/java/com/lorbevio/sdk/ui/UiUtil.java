/*
 * Shows SDK messages as short toasts on the given context.
 */
package com.lorbevio.sdk.ui;

import android.content.Context;
import android.widget.Toast;

public class UiUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
