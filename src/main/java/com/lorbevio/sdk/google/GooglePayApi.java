/*
 * Runs a Google Play purchase through one static IabHelper. initSDKGoogle creates and sets up the
 * helper, showSDKGameCoin launches the flow, and the hosting activity must pass its
 * onActivityResult data to handleActivityResult so the helper sees the result. After that the
 * platform verifies the token, consume uses up the item and the reward screen opens. googlePayFlag
 * is true from launch until a step fails or consumption answers, and onDestroy disposes the helper
 * and clears the flag.
 */
package com.lorbevio.sdk.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.facebook.FacebookLog;
import com.lorbevio.sdk.integratedinterface.PopIntergratedListener;
import com.lorbevio.sdk.payinterface.PaySuccessfullyRewardActivity;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * Google Play purchases: the billing helper's purchase flow, verified with the platform server,
 * then consumed and rewarded.
 */
public class GooglePayApi {

	/**
	 * Request code the purchase flow starts with; the purchase result comes back to the activity
	 * under it.
	 */
	private static final int RC_REQUEST = 10001;
	private static IabHelper mHelper;
	/**
	 * Set on launch and cleared on purchase failure, verification failure, any consume result or
	 * onDestroy.
	 */
	private static boolean googlePayFlag;

	public static void initSDKGoogle(Context context, String vendingPkg, String publicKey, String[] skus) {
		StringUtil.showLog("initSDKGoogle-vendingPkg:" + vendingPkg + "-skus:" + (skus == null ? 0 : skus.length));
		// Releases the earlier helper before replacing it, so repeated init calls keep only one
		// helper.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = new IabHelper(context, publicKey);
		// The setup result is only logged; mHelper is set either way.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				StringUtil.showLog("initSDKGoogle-setup:" + result);
			}
		});
	}

	public static void showSDKGameCoin(final Context context, String sku, final String price,
			String googleOrderId, final String orderId) {
		StringUtil.showLog("showSDKGameCoin-sku:" + sku + "-price:" + price + "-googleOrderId:" + googleOrderId + "-orderId:" + orderId);
		// Without initSDKGoogle (or after onDestroy) no purchase starts; only the localized
		// network error (code 5) is shown.
		if (mHelper == null) {
			UiUtil.showToast(context, FontAndLangSetUtil.errorNetWork(context, 5, true));
			return;
		}
		googlePayFlag = true;
		// context must be an Activity for the cast. googleOrderId goes to the helper as the
		// purchase's extra data.
		mHelper.launchPurchaseFlow((Activity) context, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
				StringUtil.showLog("showSDKGameCoin-purchase:" + result);
				// User cancellation and errors both end here: the flag is cleared, any dialog is
				// closed and the helper's message is shown.
				if (result.isFailure() || purchase == null) {
					googlePayFlag = false;
					ProcessDialogUi.dismiss();
					UiUtil.showToast(context, result.getMessage());
					return;
				}
				// The dialog stays up through verification and consumption; the consume callback
				// or onFailed closes it.
				ProcessDialogUi.show(context);
				// The server checks our orderId together with the purchased sku and token. Only on
				// its success is the item consumed.
				PopApi.sharedInstance().googlePayVerify(context, orderId, purchase.getSku(), purchase.getToken(), new PopIntergratedListener() {
					@Override
					public void onSuccess(String type) {
						consume(context, purchase, price);
					}

					@Override
					public void onFailed(String type, String msg) {
						googlePayFlag = false;
						ProcessDialogUi.dismiss();
						// A null, blank or "null" message falls back to the network error text.
						UiUtil.showToast(context, StringUtil.isNull(msg) ? FontAndLangSetUtil.errorNetWork(context, 5, true) : msg);
					}
				});
			}
		}, googleOrderId);
	}

	private static void consume(final Context context, Purchase purchase, final String price) {
		// onDestroy may have cleared the helper while verification ran; then this returns without
		// consuming or touching the flag or dialog.
		if (mHelper == null) {
			return;
		}
		mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				StringUtil.showLog("GooglePayApi-consume:" + result + "-order:" + purchase.getOrderId());
				// Cleared before the result check, so success and failure both end the purchase
				// state.
				googlePayFlag = false;
				ProcessDialogUi.dismiss();
				if (result.isFailure()) {
					UiUtil.showToast(context, result.getMessage());
					return;
				}
				// Reported to FacebookLog only after a successful consume; the reward screen opens
				// next.
				FacebookLog.showPurchased(purchase.getSku(), price, "1", "google");
				context.startActivity(new Intent(context, PaySuccessfullyRewardActivity.class));
			}
		});
	}

	public static boolean isGooglePayFlag() {
		return googlePayFlag;
	}

	public static IabHelper getIabHelper() {
		return mHelper;
	}

	/** True when the result is not the billing helper's, so the activity handles it itself. */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// With no helper the answer is true, so the activity handles every result itself.
		return mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy() {
		// Nulling the reference makes showSDKGameCoin refuse until the next initSDKGoogle.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		googlePayFlag = false;
	}
}
