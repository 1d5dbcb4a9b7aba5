/*
 * Shows a notice screen, after login, that offers two buttons: bind the account now or bind it
 * later. onCreate sets the window flags, loads the layout and registers the activity with PopApi.
 * It then sizes the views in code, picks text sizes from the screen density, and swaps in Russian
 * or Arabic strings based on the saved language. Last, it applies the shared font. "Bind now"
 * opens BindAccountActivity. "Bind later", the back key and a touch outside the window all just
 * finish this activity.
 */
package com.lorbevio.sdk.poppacelogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.DensityUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * Builds its whole UI in onCreate and keeps no fields, so every view reference is local to that
 * method.
 */
public class NoticeBindActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window flags are set before setContentView so they apply to the window from the
		// start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it.
		// FLAG_WATCH_OUTSIDE_TOUCH, set next, makes the system still report those touches here as
		// ACTION_OUTSIDE, which onTouchEvent uses to close the screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,  
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
		setContentView(R.layout.pop_activity_noticebind);
		// Adds this activity to the shared list that PopApi.sharedInstance() keeps, so SDK code
		// holding that list can reach it.
		PopApi.sharedInstance().getActivityList().add(this);
		RelativeLayout noticelayout = (RelativeLayout)findViewById(R.id.noteice_relativeLayout);
		Button buttonBindNow = (Button)findViewById(R.id.bindNowBtn);
		Button buttonBindLater = (Button)findViewById(R.id.bindLaterBtn);
		TextView noteice_title = (TextView)findViewById(R.id.noteice_title);
		TextView notice_text1 = (TextView)findViewById(R.id.notice_text1);
		TextView notice_text2 = (TextView)findViewById(R.id.notice_text2);
		TextView notice_text3 = (TextView)findViewById(R.id.notice_text3);
		TextView noteice_gantanhao1 = (TextView)findViewById(R.id.noteice_gantanhao1);
		TextView noteice_gantanhao2 = (TextView)findViewById(R.id.noteice_gantanhao2);
		TextView noteice_gantanhao3 = (TextView)findViewById(R.id.noteice_gantanhao3);
		RelativeLayout notice_relativelayout1 = (RelativeLayout)findViewById(R.id.notice_relativelayout1);
		RelativeLayout notice_relativelayout2 = (RelativeLayout)findViewById(R.id.notice_relativelayout2);
		
		// Sizes and margins in the layout file are overridden here in dp converted through
		// DensityUtil.dip2px. The params class each view gets must match its parent's type in
		// pop_activity_noticebind, or layout will fail with a cast error.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtil.dip2px(this, 50);
        layoutParams.setMargins(DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 4), 0);
		noticelayout.setLayoutParams(layoutParams);
		// The title gets only a 4dp left margin inside its RelativeLayout, with no rule, so it
		// stays at the parent's top-left.
		RelativeLayout.LayoutParams relativeLayout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout1.setMargins(DensityUtil.dip2px(this, 4),0, 0, 0);
		noteice_title.setLayoutParams(relativeLayout1);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.height = DensityUtil.dip2px(this, 22);
		layout.setMargins(DensityUtil.dip2px(this, 18), DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 15), 0); 
		notice_relativelayout1.setLayoutParams(layout);
		RelativeLayout.LayoutParams relativeLayout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		notice_text1.setLayoutParams(relativeLayout2);
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2.height = DensityUtil.dip2px(this, 22);
		layout2.setMargins(0, DensityUtil.dip2px(this, 8), 0, 0); 
		notice_text2.setLayoutParams(layout2);
		LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout3.height = DensityUtil.dip2px(this, 22);
		layout3.setMargins(DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 20), 0);
		notice_relativelayout2.setLayoutParams(layout3);
		
		// Both buttons are 30dp tall, with 15dp above and 25dp below. The later button also gets a
		// 15dp left margin so the two sit apart.
		LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout4.height = DensityUtil.dip2px(this, 30);
		layout4.setMargins(0, DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this, 25));
		buttonBindNow.setLayoutParams(layout4);
		buttonBindNow.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		
		LinearLayout.LayoutParams layout5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout5.height = DensityUtil.dip2px(this, 30);
		layout5.setMargins(DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this, 25));
		buttonBindLater.setLayoutParams(layout5);
		buttonBindLater.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		
		// dm is filled but never read afterwards. Only smallestWidth and densityDPI drive the text
		// sizes below.
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
        StringUtil.showLog("smallest width : " + smallestWidth);
        int densityDPI = getResources().getDisplayMetrics().densityDpi;  
        StringUtil.showLog(" densityDPI=" + densityDPI);
        //根据屏幕密度不同动态调整文字大小
        if (densityDPI >= DisplayMetrics.DENSITY_LOW && densityDPI <= DisplayMetrics.DENSITY_MEDIUM) {
        	noteice_title.setTextSize(DensityUtil.dip2px(this, 12));
        	notice_text1.setTextSize(DensityUtil.dip2px(this, 10));
        	notice_text2.setTextSize(DensityUtil.dip2px(this, 10));
        	notice_text3.setTextSize(DensityUtil.dip2px(this, 10));
        	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 10));
        	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 10));
        }else if (densityDPI > DisplayMetrics.DENSITY_MEDIUM && densityDPI <= DisplayMetrics.DENSITY_HIGH) {
        	noteice_title.setTextSize(DensityUtil.dip2px(this, 9));
        	notice_text1.setTextSize(DensityUtil.dip2px(this, 8));
        	notice_text2.setTextSize(DensityUtil.dip2px(this, 8));
        	notice_text3.setTextSize(DensityUtil.dip2px(this, 8));
        	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 9));
        	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 9));
        }else if (densityDPI > DisplayMetrics.DENSITY_HIGH && densityDPI <= DisplayMetrics.DENSITY_XHIGH) {
        	//最小宽度 540dp以内
        	if (smallestWidth <= 540) {
        		noteice_title.setTextSize(DensityUtil.dip2px(this, 7));
            	notice_text1.setTextSize(DensityUtil.dip2px(this, 6));
            	notice_text2.setTextSize(DensityUtil.dip2px(this, 6));
            	notice_text3.setTextSize(DensityUtil.dip2px(this, 6));
            	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 6));
            	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 6));
			} 
        	//最小宽度 540dp以外
        	else if (smallestWidth > 540) {
        		noteice_title.setTextSize(DensityUtil.dip2px(this, 5));
            	notice_text1.setTextSize(DensityUtil.dip2px(this, 4));
            	notice_text2.setTextSize(DensityUtil.dip2px(this, 4));
            	notice_text3.setTextSize(DensityUtil.dip2px(this, 4));
            	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 4));
            	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 4));
			}
        }else if (densityDPI > DisplayMetrics.DENSITY_XHIGH && densityDPI <= DisplayMetrics.DENSITY_XXHIGH) {
        	noteice_title.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text1.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text2.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text3.setTextSize(DensityUtil.dip2px(this, 3));
        	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 3));
        	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 3));
        }else if (densityDPI > DisplayMetrics.DENSITY_XXHIGH && densityDPI <= DisplayMetrics.DENSITY_XXXHIGH) {
        	noteice_title.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text1.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text2.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text3.setTextSize(DensityUtil.dip2px(this, 3));
        	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 3));
        	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 3));
        }else if (densityDPI > DisplayMetrics.DENSITY_XXXHIGH) {
        	noteice_title.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text1.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text2.setTextSize(DensityUtil.dip2px(this, 3));
        	notice_text3.setTextSize(DensityUtil.dip2px(this, 3));
        	buttonBindNow.setTextSize(DensityUtil.dip2px(this, 3));
        	buttonBindLater.setTextSize(DensityUtil.dip2px(this, 3));
        }
		
		// The language comes from the "popsdklang" preference. Comparing with the literal first
		// means a null or missing value skips both branches and leaves the layout file's strings
		// in place. Any language other than "ru" or "ar" does the same.
		String language = PreferenceUtil.getString(this, "popsdklang");
		if ("ru".equals(language)) {
			noteice_title.setText(R.string.notice_title_ru);
			notice_text1.setText(R.string.notice_text1_ru);
			notice_text2.setText(R.string.notice_text2_ru);
			notice_text3.setText(R.string.notice_text3_ru);
			buttonBindNow.setText(R.string.notice_bind_now_ru);
			buttonBindLater.setText(R.string.notice_bind_later_ru);
		} else if ("ar".equals(language)) {
			noteice_title.setText(R.string.notice_title_ar);
			notice_text1.setText(R.string.notice_text1_ar);
			notice_text2.setVisibility(View.GONE);
			noteice_gantanhao1.setVisibility(View.VISIBLE);
			noteice_gantanhao2.setVisibility(View.VISIBLE);
			noteice_gantanhao3.setVisibility(View.VISIBLE);
			notice_text3.setText(R.string.notice_text3_ar);
			// RelativeLayout.setGravity positions all children of these two containers, so their
			// contents move to the left edge.
			notice_relativelayout1.setGravity(Gravity.LEFT);
			notice_relativelayout2.setGravity(Gravity.LEFT);
			noteice_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			notice_text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			notice_text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			buttonBindNow.setText(R.string.notice_bind_now_ar);
			buttonBindLater.setText(R.string.notice_bind_later_ar);
		}
		// A single Typeface is built from the asset path that FontAndLangSetUtil.getFont() returns
		// and is shared by all six text views, whatever language was chosen.
		Typeface mTypeface = Typeface.createFromAsset(getAssets(), FontAndLangSetUtil.getFont());
		noteice_title.setTypeface(mTypeface);
		notice_text1.setTypeface(mTypeface);
		notice_text2.setTypeface(mTypeface);
		notice_text3.setTypeface(mTypeface);
		buttonBindNow.setTypeface(mTypeface);
		buttonBindLater.setTypeface(mTypeface);
		
		// Starts BindAccountActivity and then finishes this screen, so pressing back from the
		// binding screen does not return to this notice.
		buttonBindNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeBindActivity.this, BindAccountActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		// Only closes the notice. Nothing is stored here, so the notice can be shown again later.
		buttonBindLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Closing on back matches the "later" button and skips any other back handling in the
	 * superclass.
	 */
	@Override
	public void onBackPressed() {
		StringUtil.showLog("onBackPressed");
		finish();
	}
	
	/**
	 * ACTION_OUTSIDE arrives only because of FLAG_WATCH_OUTSIDE_TOUCH set in onCreate. Returning
	 * true consumes that event once the activity is finishing. All other events go to the default
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() is compared without masking. That is enough for ACTION_OUTSIDE, which the
		// system delivers as a single-pointer action.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
