// Stand-in for Google Mobile Ads' RewardedVideoAd: loads on a later main-looper turn; show() plays through (opened, started, completed, rewarded, closed), each step a main-looper turn; destroy drops the listener and what is still to come.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded;
	private boolean paused;
	private Runnable pending;

	public RewardedVideoAd(Context context) {
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(final String adUnitId, AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (adUnitId == null || adUnitId.length() == 0) {
					listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		play(0);
	}

	// One step of the video per main-looper turn; a paused ad waits for resume.
	private void play(final int step) {
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				if (listener == null) return;
				if (step == 0) listener.onRewardedVideoAdOpened();
				else if (step == 1) listener.onRewardedVideoStarted();
				else if (step == 2) listener.onRewardedVideoCompleted();
				else if (step == 3) listener.onRewarded(new RewardItem("reward", 1));
				else {
					listener.onRewardedVideoAdClosed();
					return;
				}
				play(step + 1);
			}
		};
		if (!paused) handler.post(pending);
	}

	public void pause(Context context) {
		paused = true;
		if (pending != null) handler.removeCallbacks(pending);
	}

	public void resume(Context context) {
		if (paused && pending != null) handler.post(pending);
		paused = false;
	}

	public void destroy(Context context) {
		listener = null;
		if (pending != null) handler.removeCallbacks(pending);
	}
}
