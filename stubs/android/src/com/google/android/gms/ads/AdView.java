// Stand-in for Google Mobile Ads' banner AdView: loading without an ad size throws; it loads on a later main-looper turn, shows a plain block; a click opens the ad and leaves the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;
	private boolean leftApp;

	public AdView(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loaded && adListener != null) {
					leftApp = true;
					adListener.onAdOpened();
					adListener.onAdLeftApplication();
				}
			}
		});
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adSize == null) {
			throw new IllegalStateException("The ad size must be set before loadAd is called.");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// An unset ad unit id only fails the load here; Google Mobile Ads throws
				// IllegalStateException from loadAd when the ad size or ad unit id is unset.
				if (adUnitId == null || adUnitId.length() == 0) {
					if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				loaded = true;
				float d = getResources().getDisplayMetrics().density;
				setMinimumWidth(adSize.getWidth() < 0 ? 0 : (int) (adSize.getWidth() * d));
				setMinimumHeight((int) (adSize.getHeight() * d));
				setBackgroundColor(Color.LTGRAY);
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public void pause() {
	}

	public void resume() {
		if (leftApp) {
			leftApp = false;
			if (adListener != null) adListener.onAdClosed();
		}
	}

	public void destroy() {
		loaded = false;
		adListener = null;
	}
}
