/*
 * Opens a fullscreen activity that finishes itself inside onCreate, so it shows nothing and
 * returns straight to the screen that started it.
 */
package com.lorbevio.sdk.payinterface;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorbevio.sdk.util.StringUtil;

/**
 * @Description: 支付界面空白横屏页面
 *
 */
public class PayBlankLandScapeActivity extends Activity {
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     StringUtil.showLog("PayBlankLandScapeActivity");
	     this.finish();
	  }
}
