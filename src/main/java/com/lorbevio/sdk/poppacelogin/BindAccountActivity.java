/*
 * Shows a fixed-width dialog that offers to bind the current account either through the PoP login
 * screen or through Facebook, and closes on the close button, the back key or a touch outside it.
 * onCreate builds everything in a fixed order: window flags, layout, Facebook setup, margins,
 * per-density text sizes, language overrides, and finally the typeface and click handlers. The
 * static bindListener has to be set before the activity starts. It is then handed on to
 * LoginDialogActivity or to the Facebook login. The Facebook result comes back through
 * onActivityResult.
 */
package com.lorbevio.sdk.poppacelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.util.DensityUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class BindAccountActivity extends Activity{

	/**
	 * Static, so one listener is shared by every instance and survives until it is replaced; it
	 * stays null if setBindListener is never called before launch.
	 */
	private static BindListener bindListener = null;

	public static void setBindListener(BindListener bindListener){
		BindAccountActivity.bindListener = bindListener;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN); //set fullscreen parameters
		// Together with the next flag this lets the window receive MotionEvent.ACTION_OUTSIDE,
		// which onTouchEvent uses to close the dialog.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);   //let touches outside the dialog pass on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);   //report touches outside the dialog
		this.setContentView(R.layout.pop_activity_bind);

		// Facebook is initialised here, before the Facebook button handler can call Facebook.login
		// with this activity.
		Facebook.init(BindAccountActivity.this);
		PopApi.sharedInstance().getActivityList().add(BindAccountActivity.this);
		final Button bindPopBtn = (Button)findViewById(R.id.bindPopBtn);
		final Button bindFbBtn = (Button)findViewById(R.id.bindFbBtn);
		final Button closeBindBtn = (Button)findViewById(R.id.closeBindBtn);

		final TextView bindTitleText = (TextView)findViewById(R.id.bind_title);
		final TextView bindText1Text = (TextView)findViewById(R.id.bind_text1);
		final TextView bindText2Text = (TextView)findViewById(R.id.bind_text2);
		final TextView bindText3Text = (TextView)findViewById(R.id.bind_text3);
		final TextView bindText4Text = (TextView)findViewById(R.id.bind_text4);
		final TextView bindMaohao = (TextView)findViewById(R.id.bind_maohao);
		RelativeLayout bindDialogLayout = (RelativeLayout)findViewById(R.id.bind_dialog_layout);
		LinearLayout bindTitleLinearLayout = (LinearLayout)findViewById(R.id.bind_title_linearLayout1);
		RelativeLayout bindTitleRelativeLayout = (RelativeLayout)findViewById(R.id.bind_title_relativeLayout1);

		FrameLayout.LayoutParams bindDialogLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The dialog width is fixed from dip2px(this, 360) instead of wrapping its content, so all
		// the margins below are laid out inside that width.
		bindDialogLayoutParams.width = DensityUtil.dip2px(this, 360);
		bindDialogLayout.setLayoutParams(bindDialogLayoutParams);

		RelativeLayout.LayoutParams bindTitleLinearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindTitleLinearLayoutParams.setMargins(DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12), 0);
		bindTitleLinearLayout.setLayoutParams(bindTitleLinearLayoutParams);
		bindTitleLinearLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams bindTitleRelativeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindTitleRelativeLayoutParams.height = DensityUtil.dip2px(this, 50);
		bindTitleRelativeLayoutParams.setMargins(DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 4), 0);
		bindTitleRelativeLayout.setLayoutParams(bindTitleRelativeLayoutParams);

		LinearLayout.LayoutParams bindText2TextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindText2TextParams.setMargins(0, DensityUtil.dip2px(this, 4), 0, 0);
		bindText2Text.setLayoutParams(bindText2TextParams);

		LinearLayout.LayoutParams bindText3TextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindText3TextParams.setMargins(0, DensityUtil.dip2px(this, 2), 0, 0);
		bindText3Text.setLayoutParams(bindText3TextParams);

		LinearLayout.LayoutParams bindText4TextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindText4TextParams.setMargins(DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 14), DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 14));
		bindText4Text.setLayoutParams(bindText4TextParams);

		LinearLayout.LayoutParams popBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popBtnLayoutParams.width = DensityUtil.dip2px(this, 45);
		popBtnLayoutParams.height = DensityUtil.dip2px(this, 60);
		popBtnLayoutParams.setMargins(0, DensityUtil.dip2px(this, 24), 0, 0);
		bindPopBtn.setLayoutParams(popBtnLayoutParams);

		LinearLayout.LayoutParams fbBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fbBtnLayoutParams.width = DensityUtil.dip2px(this, 45);
		fbBtnLayoutParams.height = DensityUtil.dip2px(this, 60);
		fbBtnLayoutParams.setMargins(DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 24), 0, 0);
		bindFbBtn.setLayoutParams(fbBtnLayoutParams);

		RelativeLayout.LayoutParams closeBindBtnRelativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeBindBtnRelativeLayoutParams.width = DensityUtil.dip2px(this, 24);
		closeBindBtnRelativeLayoutParams.height = DensityUtil.dip2px(this, 24);
		// Negative top and right margins, combined with the ALIGN_TOP and ALIGN_RIGHT rules below,
		// move the close button up and to the right past the title block's corner, so it overlaps
		// the dialog edge.
		closeBindBtnRelativeLayoutParams.setMargins(0, DensityUtil.dip2px(this, -12), DensityUtil.dip2px(this, -8), 0);

		closeBindBtnRelativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.bind_title_linearLayout1);
		closeBindBtnRelativeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bind_title_linearLayout1);
		closeBindBtn.setLayoutParams(closeBindBtnRelativeLayoutParams);

		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		// smallestScreenWidthDp is in dp and is used only inside the XHIGH bucket to pick between
		// two size sets.
		int smallestWidth =  getResources().getConfiguration().smallestScreenWidthDp;   
		StringUtil.showLog("smallest width : "+smallestWidth);
		int densityDPI = getResources().getDisplayMetrics().densityDpi;
		StringUtil.showLog(" densityDPI="+densityDPI);
		/*LDPI 120 
		MDPI 160
		HDPI 240
		XHDPI 320
		XXHDPI 480
		XXXHDPI 640*/
		
		if((densityDPI >= DisplayMetrics.DENSITY_LOW) && (densityDPI <= DisplayMetrics.DENSITY_MEDIUM)){
			// The single-argument setTextSize reads its number as sp, so the value returned by
			// dip2px is applied as an sp size. Higher density buckets therefore pass smaller dp
			// inputs.
			bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 14));
			bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 12));
			bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 12));
			bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 12));
			bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 10));
		}else if((densityDPI > DisplayMetrics.DENSITY_MEDIUM) && (densityDPI <= DisplayMetrics.DENSITY_HIGH)){
			bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 10));
			bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 8));
			bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 8));
			bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 8));
			bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 6));
		}else if((densityDPI > DisplayMetrics.DENSITY_HIGH) && (densityDPI <= DisplayMetrics.DENSITY_XHIGH)){
			// Within the 241 to 320 dpi range, a smallest width of 540 dp or less gets the larger
			// sizes. The else-if below covers every other width, so exactly one of the two sets
			// always applies.
			if(smallestWidth <= 540){	
				bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 7));
				bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 6));
				bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 6));
				bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 6));
				bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
			}else if(smallestWidth > 540){
				bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 5));
				bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
				bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
				bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
				bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
			}
		}else if((densityDPI > DisplayMetrics.DENSITY_XHIGH) && (densityDPI <= DisplayMetrics.DENSITY_XXHIGH)){
			bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
			bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
		}else if((densityDPI > DisplayMetrics.DENSITY_XXHIGH) && (densityDPI <= DisplayMetrics.DENSITY_XXXHIGH)){
			bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
			bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 2));
		}else if((densityDPI > DisplayMetrics.DENSITY_XXXHIGH)){
			bindTitleText.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 4));
			bindText1Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText2Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText3Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
			bindText4Text.setTextSize(DensityUtil.dip2px(BindAccountActivity.this, 3));
		}
		
		//language-specific texts
		String setLang = PreferenceUtil.getString(BindAccountActivity.this,"popsdklang");
		// "ru".equals and "ar".equals are safe when the stored language is null. Any value other
		// than these two leaves the layout's texts unchanged.
		if("ru".equals(setLang)){
			bindTitleText.setText(R.string.bind_title_ru);
			bindText1Text.setText(R.string.bind_text1_ru);
			bindText2Text.setText(R.string.bind_text2_ru);
			bindText3Text.setText(R.string.bind_text3_ru);
			bindText4Text.setText(R.string.bind_text4_ru);
		}else if("ar".equals(setLang)){
			bindTitleText.setText(R.string.bind_title_ar);
			// This runs after the density block, so the explicit 22 sp title and 15 sp second line
			// replace the sizes set there for Arabic.
			bindTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			// The extra text view is only made visible for Arabic; for every other language it
			// keeps the visibility set in the layout.
			bindMaohao.setVisibility(View.VISIBLE);
			bindText1Text.setText(R.string.bind_text1_ar);
			bindText2Text.setText(R.string.bind_text2_ar);
			bindText2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			bindText3Text.setText(R.string.bind_text3_ar);
			bindText4Text.setText(R.string.bind_text4_ar);
		}	
		
		// The font is loaded from the asset path returned by FontAndLangSetUtil.getFont() and
		// applied to all six text views, including the one shown only for Arabic.
		Typeface font = Typeface.createFromAsset(getAssets(),FontAndLangSetUtil.getFont());
		bindTitleText.setTypeface(font);
		bindText1Text.setTypeface(font);
		bindText2Text.setTypeface(font);
		bindText3Text.setTypeface(font);
		bindText4Text.setTypeface(font);
		bindMaohao.setTypeface(font);
	
		/*PoP*/
		bindPopBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// LoginDialogActivity receives the listener through its static setter before it is
				// started, because the listener is not passed through the Intent.
				LoginDialogActivity.setBindListener(bindListener);
				Intent intentLogin = new Intent();
				intentLogin.setClass(BindAccountActivity.this, LoginDialogActivity.class);
				Bundle b = new Bundle();
				// The "bindPoPLogin" extra set to "1" tells LoginDialogActivity it was opened for
				// binding. ForgotPwDialogActivity sends the same key when it returns to that
				// screen.
				b.putString("bindPoPLogin", "1");
				intentLogin.putExtras(b);
				BindAccountActivity.this.startActivity(intentLogin);
				// Finishing here means going back from the login screen does not return to this
				// dialog.
				BindAccountActivity.this.finish();
			}
		});

		/*Fb*/
		bindFbBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				StringUtil.showLog("bind---bindListener:"+bindListener);
				// This activity is passed as the host, so the Facebook result is delivered to
				// onActivityResult below, which forwards it.
				Facebook.login(BindAccountActivity.this, 0, 1, null, bindListener);
			}
		});
		
		closeBindBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				BindAccountActivity.this.finish();
			}
		});
	}
	
	
	//touch event
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE only arrives because of the window flags set in onCreate. Consuming it
		// and finishing makes a tap outside the dialog close it.
		int action = event.getAction();
		if (MotionEvent.ACTION_OUTSIDE == action) {
			this.finish();
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * This finishes directly without calling super; the result is the same as the default back
	 * behaviour for this single activity.
	 */
	public void onBackPressed() {
		StringUtil.showLog("onBackPressed");
		this.finish();
	}

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Every activity result is forwarded to Facebook without checking requestCode, so the
       // Facebook login started from this screen can complete.
       Facebook.onActivityResult(requestCode,resultCode,data);
   }
	
}
