// Stand-in for the Google Play in-app billing helper (no Play Store here): setup succeeds; every purchase answers unpaid (cancelled); consume succeeds.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone;
	private int requestCode = -1;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Billing stand-in ready"));
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		this.requestCode = requestCode;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!setupDone) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing is not set up."), null);
				} else {
					// No Play buy screen opens: once set up, each flow answers USER_CANCELED with
					// no Purchase.
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: the purchase was cancelled"), null);
				}
			}
		});
	}

	/** True when the result belongs to this helper's purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only compares codes; the real helper also parses data and calls the purchase listener.
		return requestCode == this.requestCode;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, purchase.getSku() + " consumed"));
			}
		});
	}

	public void dispose() {
		setupDone = false;
	}
}
