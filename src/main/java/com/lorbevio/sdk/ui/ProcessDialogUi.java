package com.lorbevio.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the SDK shows while it waits for the platform.
 */
public class ProcessDialogUi {

	private static ProgressDialog dialog;

	public static void show(Context context) {
		dismiss();
		try {
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			dialog = null;
		}
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the window is already gone
			}
			dialog = null;
		}
	}

	/** Called before a Google Play purchase; the dialog keeps no state for it. */
	public static void setGoogleFlag(boolean flag) {
	}
}
