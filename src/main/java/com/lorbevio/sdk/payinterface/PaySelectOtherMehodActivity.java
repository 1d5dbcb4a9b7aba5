/*
 * Lets the user choose another payment channel from the stored "payOtherChannel" JSON. A value of
 * "fail" or an empty value shows a network-error toast and finishes the screen. The header shows
 * the chosen country, "newpopcountryen" when set, otherwise "popcountryen", and tapping it calls
 * PopApi.payOtherCountry. Whether a "productPrice" is stored changes several paths. Picking a
 * channel then calls payOrder instead of paySelectProduct, close and back just finish instead of
 * opening PopIntegratedInterfaceActivity, and onRestart closes the screen. Activity results go to
 * GooglePayApi only for channel id "2".
 */
package com.lorbevio.sdk.payinterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.google.GooglePayApi;
import com.lorbevio.sdk.integratedinterface.PopIntegratedInterfaceActivity;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.DensityUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Description: 选择其他支付渠道界面
 *
 */
public class PaySelectOtherMehodActivity extends Activity  {

	/**
	 * Id of the last channel picked in the list, read later in onActivityResult. It stays null
	 * until a channel is picked, and then no result is forwarded.
	 */
	private String payId;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String payOtherChannelJson=PreferenceUtil.getString(this, "payOtherChannel");
		StringUtil.showLog("PaySelectOtherMehodActivityxxxxxxxxxxxxxxxx-json:"+payOtherChannelJson);
		NoDoubleClickUtil.initLastClickTime();
		if("fail".equals(payOtherChannelJson)||"".equals(payOtherChannelJson)){
			NoDoubleClickUtil.initLastClickTime();
			UiUtil.showToast(this, FontAndLangSetUtil.errorNetWork(this, 5, true));
			this.finish();
		}else{
			this.setContentView(R.layout.pop_sel_other_pay);
			final List<Map<String, Object>> list=StringUtil.stringToMap(payOtherChannelJson);
			PaySelectOtherMethodAdapter mPaySelectOtherMethodAdapter=new PaySelectOtherMethodAdapter(PaySelectOtherMehodActivity.this, list);
			ListView mListView=(ListView)findViewById(R.id.pop_sel_other_pay_listView);
			mListView.setAdapter(mPaySelectOtherMethodAdapter);
			mListView.setDividerHeight(0);
			TextView payCountryTextview=(TextView)findViewById(R.id.pop_sel_other_pay_country_textview);
			// Length of the shown country name. Names longer than 10 characters get a smaller text
			// size below; shorter names keep the layout's size.
			int countryLengthJC=0;
			if("".equals(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "newpopcountryen"))){
				payCountryTextview.setText(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "popcountryen"));
				countryLengthJC=PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "popcountryen").length();
			}else{
				payCountryTextview.setText(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "newpopcountryen"));
				countryLengthJC=PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "newpopcountryen").length();
			}
			int densityDPI=getResources().getDisplayMetrics().densityDpi;
			StringUtil.showLog(" densityDPI="+densityDPI);
			DisplayMetrics displayMetrics=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int viewwidth=getResources().getConfiguration().smallestScreenWidthDp;
			L.i("POPPACESDK","smallest width : "+viewwidth+"--------------popCountryenLength:"+countryLengthJC);
			// Size buckets by densityDpi: LOW through MEDIUM uses 10, above MEDIUM through HIGH
			// uses 12, and every density above HIGH uses 6, each passed through
			// DensityUtil.dip2px. Example: a 14-character name on a 480 dpi (XXHIGH) screen takes
			// the 6 branch. Only the XHIGH branch reads viewwidth, and both of its sides set the
			// same size.
			if(countryLengthJC>10){
				if(densityDPI >= DisplayMetrics.DENSITY_LOW && densityDPI <= DisplayMetrics.DENSITY_MEDIUM){
		        	payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 10));
		    	}else if(densityDPI > DisplayMetrics.DENSITY_MEDIUM && densityDPI <= DisplayMetrics.DENSITY_HIGH){
		        	payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 12));
		    	}else if(densityDPI > DisplayMetrics.DENSITY_HIGH && densityDPI <= DisplayMetrics.DENSITY_XHIGH){
		    		if(viewwidth<=540){
		    			payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 6));
		    		}else if(viewwidth>540){
		    			payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 6));
		    		}
		    	}else if(densityDPI > DisplayMetrics.DENSITY_XHIGH && densityDPI <= DisplayMetrics.DENSITY_XXHIGH){
		        	payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 6));
		    	}else if(densityDPI > DisplayMetrics.DENSITY_XXHIGH && densityDPI <= DisplayMetrics.DENSITY_XXXHIGH){
		        	payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 6));
		    	}else if(densityDPI > DisplayMetrics.DENSITY_XXXHIGH){
		    		payCountryTextview.setTextSize(DensityUtil.dip2px(PaySelectOtherMehodActivity.this, 6));
		    	}
			}
			// The label and the icon next to it do the same thing: show the progress dialog and
			// request the country list through payOtherCountry.
			payCountryTextview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProcessDialogUi.show(PaySelectOtherMehodActivity.this);
					PopApi.sharedInstance().payOtherCountry(PaySelectOtherMehodActivity.this,null);
				}
			});
			ImageView payCountryImageview=(ImageView)findViewById(R.id.pop_sel_other_pay_country_imageview);
			payCountryImageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProcessDialogUi.show(PaySelectOtherMehodActivity.this);
					PopApi.sharedInstance().payOtherCountry(PaySelectOtherMehodActivity.this,null);
				}
			});
			ImageButton dailyGift=(ImageButton)findViewById(R.id.pop_sdk_integrated_interface_daily_gift);
			// A stored product price means a single-product purchase: the daily gift is hidden.
			// Otherwise it shows, with a check icon and no click handler once "lorbevioPayGet" is
			// true.
			if(!"".equals(PreferenceUtil.getString(this, "productPrice"))){
				dailyGift.setVisibility(View.GONE);
			}else{
				dailyGift.setVisibility(View.VISIBLE);
				if(PreferenceUtil.getBoolean(this, "lorbevioPayGet")){
					dailyGift.setBackgroundResource(R.drawable.check);
				}else{
					NoDoubleClickUtil.initLastClickTime();
					if(!NoDoubleClickUtil.isDoubleClick()){
						dailyGift.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ProcessDialogUi.show(PaySelectOtherMehodActivity.this);
								// The daily gift click sends "dgift" through facebookSocailSuccess
								// with the integrated-interface listener, behind a progress
								// dialog.
								PopApi.sharedInstance().facebookSocailSuccess(PaySelectOtherMehodActivity.this, "dgift", PopApi.getPopIntergratedListener());
							}
						});
					}
				}
			}
			// Resets the double-click timestamp so the first channel tap is not treated as a
			// repeat of an earlier click.
			NoDoubleClickUtil.initLastClickTime();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					StringUtil.showLog("showFAQ-string:"+position);
					if(list!=null && list.size()>0){
						for(int i=0;i<list.size();i++){
							if(i==position){
								// Repeated taps caught by NoDoubleClickUtil are ignored. break at
								// the end stops the scan once the tapped index is reached, whether
								// or not the tap was acted on.
								if(!NoDoubleClickUtil.isDoubleClick()){
									payId=list.get(i).get("id").toString();
									String productPrice=PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "productPrice");
									// A stored price is the game's own product: order it through this channel.
									if(!"".equals(productPrice)){
										PopApi.sharedInstance().payOrder(PaySelectOtherMehodActivity.this, payId, PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "productId"), productPrice);
									}else{
										// With no stored price, a product still has to be chosen
										// for this channel, so the progress dialog shows while
										// paySelectProduct runs with the channel id.
										ProcessDialogUi.show(PaySelectOtherMehodActivity.this);
										PopApi.sharedInstance().paySelectProduct(PaySelectOtherMehodActivity.this, payId);
									}
								}
								break;
							}
						}
					}
				}
			});
			ImageButton popSelOtherPayClose=(ImageButton)findViewById(R.id.pop_sel_other_pay_close);
			popSelOtherPayClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NoDoubleClickUtil.initLastClickTime();
					// With a price stored, closing just finishes and returns to the caller.
					// Without one, it opens the integrated interface screen first.
					if(!"".equals(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "productPrice"))){
						PaySelectOtherMehodActivity.this.finish();
					}else{
						Intent intent=new Intent(PaySelectOtherMehodActivity.this,PopIntegratedInterfaceActivity.class);
						startActivity(intent);
						PaySelectOtherMehodActivity.this.finish();
					}
				}
			});
		}
	}
	
	@Override
	  public void onBackPressed() {
		  NoDoubleClickUtil.initLastClickTime();
		  // Back follows the same rule as the close button.
		  if(!"".equals(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "productPrice"))){
			  PaySelectOtherMehodActivity.this.finish();
		  }else{
			  Intent intent=new Intent(PaySelectOtherMehodActivity.this,PopIntegratedInterfaceActivity.class);
			  startActivity(intent);
			  PaySelectOtherMehodActivity.this.finish();
		  }
	  }
	
	//重写onActivityResult接受页面返回数据
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The double-click timestamp is reset on every result, so the next tap after returning is
		 // accepted.
		 NoDoubleClickUtil.initLastClickTime();
		 StringUtil.showLog("GooglePayApi.getIabHelper():"+GooglePayApi.isGooglePayFlag()+"payID:"+payId); 
			// Only channel "2" with GooglePayApi's flag set is handled. If the IAB helper is null,
			// the method returns with the progress dialog still shown. super.onActivityResult runs
			// only when GooglePayApi.handleActivityResult returns true; results for any other
			// channel are dropped.
			if("2".equals(payId)){
				if(GooglePayApi.isGooglePayFlag()){
					ProcessDialogUi.show(PaySelectOtherMehodActivity.this);
					ProcessDialogUi.setGoogleFlag(true);
					StringUtil.showLog("GooglePayApi.getIabHelper():"+GooglePayApi.getIabHelper()); 
					if (GooglePayApi.getIabHelper() == null) {
						 return;
					}
					if (GooglePayApi.handleActivityResult(requestCode, resultCode, data)) {
						super.onActivityResult(requestCode, resultCode, data);
					}
				}
			}
	}
	
	@Override
	 protected void onRestart() {
	     super.onRestart();
	     StringUtil.showLog("PaySelectProductActivity-onResume:");
		 // When a product price is stored, coming back to this screen from another activity closes
		 // it instead of showing the channel list again.
		 if(!"".equals(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "productPrice"))){
			 NoDoubleClickUtil.initLastClickTime();
			 PaySelectOtherMehodActivity.this.finish();
		 }
	 }
	 //当调用finish()或页面被回收时执行
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Resets the double-click timestamp on destroy, but only while a product price is stored.
		 if(!"".equals(PreferenceUtil.getString(PaySelectOtherMehodActivity.this, "productPrice"))){
			 NoDoubleClickUtil.initLastClickTime();
		 }
	}
}
