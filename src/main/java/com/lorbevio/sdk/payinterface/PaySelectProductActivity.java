/*
 * Shows a grid of purchasable products read from a JSON string saved under the "paySelectProduct"
 * preference, and starts a payment order for the tapped product. The pay method id arrives as the
 * "payId" intent extra and is sent with every order. It also decides whether purchase results are
 * forwarded to GooglePayApi and whether the screen survives a restart. The close button and the
 * back key both return to PaySelectOtherMehodActivity and finish this screen.
 */
package com.lorbevio.sdk.payinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Show reward products
 */
public class PaySelectProductActivity extends Activity {

	private String payId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String json = PreferenceUtil.getString(PaySelectProductActivity.this, "paySelectProduct");
		StringUtil.showLog("PaySelectProductActivityxxxxxxxxxxxxxxxx-json:"+json);
		NoDoubleClickUtil.initLastClickTime();
		// A stored value of "fail" or an empty string means no product list is available, so the
		// else branch shows a network error toast and closes the screen.
		if (!"fail".equals(json) && !"".equals(json)) {
			final List<Map<String, Object>> datajson = StringUtil.stringToMap(json);
			// The layout is set even when the parsed list is empty, so the close button below is
			// wired whenever the stored string was usable; only the grid setup is skipped.
			setContentView(R.layout.pop_sel_product_pay);
			// The grid is set up only when the parsed list has at least one entry.
			if (datajson.size()>0){
				StringUtil.showLog("PaySelectProductActivityxxxxxxxxxxxxxxxx-json2:"+datajson);
				GridView gridView = (GridView) findViewById(R.id.pop_sel_product_pay_listView);
				gridView.setAdapter(new PaySelectProductAdapter(this, datajson));
				Bundle bundle = this.getIntent().getExtras();
				if (bundle != null) {
					payId = bundle.getString("payId");
				}
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						StringUtil.showLog("showFAQ-string:" + position);
						if (datajson.size()>0){
							// The loop acts only when i equals position, so at most one order is
							// placed per tap: tapping position 2 in a five-item list sends the sku
							// and price of datajson.get(2). Because && short-circuits, the
							// double-click check runs only for that index.
							for (int i = 0; i < datajson.size(); i++) {
								if (i==position && !NoDoubleClickUtil.isDoubleClick()){
									Map<String, Object> product = datajson.get(i);
									PopApi.sharedInstance().payOrder(PaySelectProductActivity.this, payId, product.get("sku").toString(), product.get("price").toString());
								}
							}
						}
					}
				});
			}
			ImageButton close = (ImageButton) findViewById(R.id.pop_sel_product_pay_close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NoDoubleClickUtil.initLastClickTime();
					Intent intent = new Intent(PaySelectProductActivity.this, PaySelectOtherMehodActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}else{
			NoDoubleClickUtil.initLastClickTime();
			UiUtil.showToast(this, FontAndLangSetUtil.errorNetWork(this, 5, true));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		NoDoubleClickUtil.initLastClickTime();
		StringUtil.showLog("GooglePayApi.getIabHelper():"+ GooglePayApi.isGooglePayFlag()+"payID:"+payId);
		// Results are handled only for pay method "2" while GooglePayApi's flag is set; the
		// progress dialog is shown before the result is handed over, and super runs only when
		// handleActivityResult returns true.
		if ("2".equals(payId)&&GooglePayApi.isGooglePayFlag()){
			ProcessDialogUi.show(PaySelectProductActivity.this);
			ProcessDialogUi.setGoogleFlag(true);
			StringUtil.showLog("GooglePayApi.getIabHelper():"+ GooglePayApi.getIabHelper());
			if (GooglePayApi.getIabHelper() == null) return;
			// Pass on the activity result to the helper for handling
			if (GooglePayApi.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		StringUtil.showLog("PaySelectProductActivity-onResume:");
		NoDoubleClickUtil.initLastClickTime();
		// On coming back to this screen it closes itself unless payId is "2", "9" or "16"; a null
		// payId also leads to finish.
		if (!"2".equals(payId)&& !"9".equals(payId)&& !"16".equals(payId))finish();
	}

	@Override
	public void onBackPressed() {
		StringUtil.showLog("onBackPressed");
		NoDoubleClickUtil.initLastClickTime();
		Intent intent = new Intent(PaySelectProductActivity.this, PaySelectOtherMehodActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
