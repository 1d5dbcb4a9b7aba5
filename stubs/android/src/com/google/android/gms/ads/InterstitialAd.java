// Stand-in for Google Mobile Ads' InterstitialAd: loads on a later main-looper turn; show() opens a full-screen dialog, a tap on it leaves the app, dismissing closes it.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// An unset ad unit id only fails the load here, where Google Mobile Ads throws
				// IllegalStateException from loadAd.
				if (adUnitId == null || adUnitId.length() == 0) {
					if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View ad = new View(context);
		ad.setBackgroundColor(Color.DKGRAY);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) adListener.onAdLeftApplication();
				dialog.dismiss();
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (adListener != null) adListener.onAdClosed();
			}
		});
		dialog.show();
		if (adListener != null) adListener.onAdOpened();
	}
}
