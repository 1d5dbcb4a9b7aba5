/*
 * Shows a full-screen, non-modal dialog with the result of an account binding. It picks a layout
 * from the "bindFailFlag" intent extra and localizes the text from the "popsdklang" preference:
 * Russian, Arabic, or a default. onCreate registers the activity with PopApi's activity list and
 * sizes the views in dp through DensityUtil. It then picks text sizes by screen density bucket and
 * fills in the content. A static flag, set by results "1" and "2" and cleared by "3", decides
 * whether the OK button and the back key reopen BindAccountActivity with this activity's own
 * intent before finishing; a touch outside the window just finishes.
 */
package com.lorbevio.sdk.poppacelogin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.DensityUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class UpdateFailActivity extends Activity 
{
	/**
	 * Static, so it is shared by every instance and keeps its value between launches in the same
	 * process. Result "4", a missing extra or an unknown value leave it untouched, so the previous
	 * launch's value then decides where OK and back go.
	 */
	private static boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
		// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to this window, which onTouchEvent uses
		// to close the dialog; both flags are needed for that.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_updatefail_dialog);
		// Adds this activity to the list held by the PopApi shared instance; nothing in this class
		// removes it.
		PopApi.sharedInstance().getActivityList().add(this);
		
		LinearLayout update_tip_dialog_layout = (LinearLayout) this.findViewById(R.id.update_tip_dialog_layout);
		ImageView update_success_imageView1 = (ImageView) this.findViewById(R.id.update_success_imageView1);
		ImageView update_success_imageview = (ImageView) this.findViewById(R.id.update_success_imageview);
		LinearLayout update_success_layout = (LinearLayout) this.findViewById(R.id.update_success_layout);
		LinearLayout update_fail_layout = (LinearLayout) this.findViewById(R.id.update_fail_layout);
		
		ImageView sorry_imageView1 = (ImageView) this.findViewById(R.id.sorry_imageView1);
		TextView upatefail_text1 = (TextView) this.findViewById(R.id.upatefail_text1);
		TextView upatefail_text2 = (TextView) this.findViewById(R.id.upatefail_text2);
		TextView upatefail_text3 = (TextView) this.findViewById(R.id.upatefail_text3);
		Button updatesucok = (Button) this.findViewById(R.id.updatesucok);
		
		TextView upatefail_text1_ar = (TextView) this.findViewById(R.id.upatefail_text1_ar);
		TextView upatefail_text2_ar = (TextView) this.findViewById(R.id.upatefail_text2_ar);
		TextView upatefail_text3_ar = (TextView) this.findViewById(R.id.upatefail_text3_ar);
		
		// The font asset path comes from FontAndLangSetUtil.getFont(); the typeface is applied to
		// all text views near the end of onCreate.
		Typeface faceType = Typeface.createFromAsset(getAssets(), FontAndLangSetUtil.getFont());
		
		// 从intent对象获取参数信息bundle
		Bundle data = this.getIntent().getExtras();
		// Starting from "" means an intent without extras matches none of the four result
		// branches, and the views keep their layout XML state. A bundle without the key gives null
		// from getString, and "1".equals(null) is false, so that case also falls through.
		String bindFailFlag = "";
		if (data != null) 
		{
			//获取绑定结果
			bindFailFlag = data.getString("bindFailFlag");
		}
		
		LinearLayout update_fail_layout2 = (LinearLayout)this.findViewById(R.id.update_fail_layout2);
		LinearLayout update_fail_layout2_ar = (LinearLayout)this.findViewById(R.id.update_fail_layout2_ar);
		TextView upatefail_dian_ar = (TextView) this.findViewById(R.id.upatefail_dian_ar);
		TextView upatefail_gantanhao_ar = (TextView) this.findViewById(R.id.upatefail_gantanhao_ar);
		
		// FrameLayout params imply that this container's parent in pop_updatefail_dialog is a
		// FrameLayout. If the XML parent changes, this params class must change with it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The dialog body is 180dp tall with 15dp side margins and an 8dp top margin, each
		// converted to pixels for this screen by DensityUtil.dip2px.
		layoutParams.height = DensityUtil.dip2px(this, 180);
		layoutParams.setMargins(DensityUtil.dip2px(this, 15),
				DensityUtil.dip2px(this, 8),DensityUtil.dip2px(this, 15), 0);
		update_tip_dialog_layout.setLayoutParams(layoutParams);
		
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.width = DensityUtil.dip2px(this, 100);
		layoutParams2.height = DensityUtil.dip2px(this, 100);
		layoutParams2.setMargins(0, DensityUtil.dip2px(this, 4), 0, 0);
		update_success_imageView1.setLayoutParams(layoutParams2);
		
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams3.width = DensityUtil.dip2px(this, 184);
		layoutParams3.height = DensityUtil.dip2px(this, 27);
		layoutParams3.setMargins(0, DensityUtil.dip2px(this, 4), 0, 0);
		update_success_imageview.setLayoutParams(layoutParams3);
		
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams4.width = DensityUtil.dip2px(this, 320);
		layoutParams4.height = DensityUtil.dip2px(this, 100);
		layoutParams4.setMargins(0, DensityUtil.dip2px(this, 2), 0, 0);
		update_fail_layout.setLayoutParams(layoutParams4);
		
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams5.width = DensityUtil.dip2px(this, 53);
		layoutParams5.height = DensityUtil.dip2px(this, 54);
		layoutParams5.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
		sorry_imageView1.setLayoutParams(layoutParams5);
		
		// Only the height is fixed here; the width stays WRAP_CONTENT so the left-aligned text
		// block sizes to its longest line.
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams6.height = DensityUtil.dip2px(this, 100);
		layoutParams6.setMargins(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 15), 0, 0);
		update_fail_layout2.setGravity(Gravity.LEFT);
		update_fail_layout2.setLayoutParams(layoutParams6);
		update_fail_layout2.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams7.height = DensityUtil.dip2px(this, 25);
		layoutParams7.setMargins(0, 0, DensityUtil.dip2px(this, 15), 0);
		upatefail_text1.setLayoutParams(layoutParams7);
		upatefail_text1.setGravity(Gravity.LEFT);
		
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams8.height = DensityUtil.dip2px(this, 25);
		layoutParams8.setMargins(0, 0, DensityUtil.dip2px(this, 15), 0);
		upatefail_text2.setLayoutParams(layoutParams8);
		upatefail_text2.setGravity(Gravity.LEFT);
		
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams9.height = DensityUtil.dip2px(this, 25);
		layoutParams9.setMargins(0, 0, DensityUtil.dip2px(this, 15), 0);
		upatefail_text3.setLayoutParams(layoutParams9);
		upatefail_text3.setGravity(Gravity.LEFT);
		
		LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams10.width = DensityUtil.dip2px(this, 125);
		layoutParams10.height = DensityUtil.dip2px(this, 35);
		layoutParams10.setMargins(0, DensityUtil.dip2px(this, 12), 0, 0);
		updatesucok.setLayoutParams(layoutParams10);
		
		//根据实际手机的分辨率 和屏幕尺寸设置文字大小，
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        //获取实际存在的屏幕最小宽度（dp）
        Configuration config = getResources().getConfiguration();
        // The smallest width in dp is consulted only in the XHIGH density bucket below.
        int smallestScreenWidthDp = config.smallestScreenWidthDp;
        L.i("SDK", "smallest width : " + smallestScreenWidthDp);
        
        // densityDpi is compared against the DisplayMetrics bucket constants. For example, a 240
        // dpi screen falls in the (MEDIUM, HIGH] bucket, so the three lines get base 8 and the
        // button base 12.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;//每英寸多少个像素点（手机分辨率）
        StringUtil.showLog(" densityDPI=" + densityDpi);
        
        // TextView.setTextSize(float) reads its argument as sp, so the pixel value from dip2px is
        // scaled by density a second time; that is why the base numbers shrink as density rises. A
        // density below DENSITY_LOW matches no branch and keeps the XML sizes. These sizes apply
        // only to the non-Arabic text views.
        if (densityDpi >= DisplayMetrics.DENSITY_LOW && densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
        {
        	upatefail_text1.setTextSize(DensityUtil.dip2px(this, 10));
			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 10));
			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 10));
			updatesucok.setTextSize(DensityUtil.dip2px(this, 12));
		}
        else if (densityDpi > DisplayMetrics.DENSITY_MEDIUM && densityDpi <= DisplayMetrics.DENSITY_HIGH)
        {
        	upatefail_text1.setTextSize(DensityUtil.dip2px(this, 8));
			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 8));
			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 8));
			updatesucok.setTextSize(DensityUtil.dip2px(this, 12));
		}
        else if (densityDpi > DisplayMetrics.DENSITY_HIGH && densityDpi <= DisplayMetrics.DENSITY_XHIGH)
        {
        	// The two inner conditions together cover every width. A typical phone at 360dp takes
        	// the first branch (6 and 9), while a tablet over 540dp takes 4 and 7.
        	if (smallestScreenWidthDp <= 540)
        	{
        		upatefail_text1.setTextSize(DensityUtil.dip2px(this, 6));
    			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 6));
    			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 6));
    			updatesucok.setTextSize(DensityUtil.dip2px(this, 9));
			}
        	else if (smallestScreenWidthDp > 540)
        	{
        		upatefail_text1.setTextSize(DensityUtil.dip2px(this, 4));
    			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 4));
    			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 4));
    			updatesucok.setTextSize(DensityUtil.dip2px(this, 7));
			}
		}
        else if (densityDpi > DisplayMetrics.DENSITY_XHIGH && densityDpi <= DisplayMetrics.DENSITY_XXHIGH)
        {
        	// The XXHIGH, XXXHIGH and above-XXXHIGH buckets all use the same 3 and 6 bases.
        	upatefail_text1.setTextSize(DensityUtil.dip2px(this, 3));
			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 3));
			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 3));
			updatesucok.setTextSize(DensityUtil.dip2px(this, 6));
		}
        else if (densityDpi > DisplayMetrics.DENSITY_XXHIGH && densityDpi <= DisplayMetrics.DENSITY_XXXHIGH)
        {
        	upatefail_text1.setTextSize(DensityUtil.dip2px(this, 3));
			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 3));
			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 3));
			updatesucok.setTextSize(DensityUtil.dip2px(this, 6));
		}
        else if (densityDpi > DisplayMetrics.DENSITY_XXXHIGH)
        {
        	upatefail_text1.setTextSize(DensityUtil.dip2px(this, 3));
			upatefail_text2.setTextSize(DensityUtil.dip2px(this, 3));
			upatefail_text3.setTextSize(DensityUtil.dip2px(this, 3));
			updatesucok.setTextSize(DensityUtil.dip2px(this, 6));
		}
        
        // 从偏好设置中获取用户选择的语言环境
        String languages = PreferenceUtil.getString(this, "popsdklang");
        // Result "1" shows the failure panel with the upatefail_bind texts and later makes OK or
        // back return to the binding screen.
        if ("1".equals(bindFailFlag))
		{
        	update_success_layout.setVisibility(View.GONE);
    		update_fail_layout.setVisibility(View.VISIBLE);
        	if ("ru".equals(languages))
			{
				// 更新提示语
        		upatefail_text1.setText(R.string.upatefail_bind_text1_ru);
        		upatefail_text2.setText(R.string.upatefail_bind_text2_ru);
        		upatefail_text3.setText(R.string.upatefail_bind_text3_ru);
        		updatesucok.setText("ok");
			}
			else if ("ar".equals(languages)) 
			{
				// 更新提示语
				upatefail_gantanhao_ar.setVisibility(View.VISIBLE);
				upatefail_dian_ar.setVisibility(View.VISIBLE);
				update_fail_layout2.setVisibility(View.GONE);
				update_fail_layout2_ar.setVisibility(View.VISIBLE);
				
				upatefail_text1_ar.setText(R.string.upatefail_bind_text1_ar);
        		upatefail_text2_ar.setText(R.string.upatefail_bind_text2_ar);
        		upatefail_text3_ar.setText(R.string.upatefail_bind_text3_ar);
        		updatesucok.setText(R.string.ok_ar);
			}
			else 
			{
				// 更新提示语
        		upatefail_text1.setText(R.string.upatefail_bind_text1);
        		upatefail_text2.setText(R.string.upatefail_bind_text2);
        		upatefail_text3.setText(R.string.upatefail_bind_text3);
        		updatesucok.setText("ok");
			}
        	// Set so that OK or back reopens BindAccountActivity instead of only closing.
        	flag = true;
		}
        else if ("2".equals(bindFailFlag)) 
        {
        	update_success_layout.setVisibility(View.GONE);
    		update_fail_layout.setVisibility(View.VISIBLE);
        	if ("ru".equals(languages))
			{
				// 更新提示语
        		upatefail_text1.setText(R.string.upatefailyjbd_bind_text1_ru);
        		upatefail_text2.setText(R.string.upatefailyjbd_bind_text2_ru);
        		upatefail_text3.setText(R.string.upatefailyjbd_bind_text3_ru);
        		updatesucok.setText("ok");
			}
			else if ("ar".equals(languages)) 
			{
				// Result "2" uses the upatefailyjbd texts. In Arabic it hides the dot view and the
				// second line; text2_ar still receives its text, but it stays hidden.
				update_fail_layout2.setVisibility(View.GONE);
				update_fail_layout2_ar.setVisibility(View.VISIBLE);
				upatefail_gantanhao_ar.setVisibility(View.VISIBLE);
				upatefail_dian_ar.setVisibility(View.GONE);
				upatefail_text2_ar.setVisibility(View.GONE);
				
				// 更新提示语
				upatefail_text1_ar.setText(R.string.upatefailyjbd_bind_text1_ar);
				upatefail_text2_ar.setText(R.string.upatefailyjbd_bind_text2_ar);
				upatefail_text3_ar.setText(R.string.upatefailyjbd_bind_text3_ar);
        		updatesucok.setText(R.string.ok_ar);
			}
			else 
			{
				// 更新提示语
        		upatefail_text1.setText(R.string.upatefailyjbd_bind_text1);
        		upatefail_text2.setText(R.string.upatefailyjbd_bind_text2);
        		upatefail_text3.setText(R.string.upatefailyjbd_bind_text3);
        		updatesucok.setText("ok");
			}
        	flag = true;
		}
        else if ("3".equals(bindFailFlag)) 
		{
        	// The success result clears the flag, so OK and back only finish this activity.
        	flag = false;
        	update_success_layout.setVisibility(View.VISIBLE);
        	update_fail_layout.setVisibility(View.GONE);
        	
        	if ("ru".equals(languages)) 
    		{
            	// The success message is a per-language drawable set as the background of
            	// update_success_imageview, not text.
            	update_success_imageview.setBackgroundResource(R.drawable.suc_fonts_ru);
            	// 更新提示语
            	updatesucok.setText("ok");
    		}
    		else if ("ar".equals(languages)) 
    		{
            	update_success_imageview.setBackgroundResource(R.drawable.suc_fonts_ar);
            	// 更新提示语
            	updatesucok.setText(R.string.ok_ar);
    		}
    		else 
    		{
            	update_success_imageview.setBackgroundResource(R.drawable.suc_fonts);
            	// 更新提示语
            	updatesucok.setText("ok");
    		}
		}
        else if ("4".equals(bindFailFlag)) 
		{
        	// Result "4" shows the success panel with the OK button removed and a text view shown
        	// instead. The only ways out are the back key and a touch outside, and the static flag
        	// keeps whatever value it had.
        	update_success_layout.setVisibility(View.VISIBLE);
        	update_fail_layout.setVisibility(View.GONE);
        	updatesucok.setVisibility(View.GONE);
        	
        	TextView update_success_textview = (TextView) this.findViewById(R.id.update_success_textview);
        	update_success_textview.setVisibility(View.VISIBLE);
		}
        
        //全局设置字体样式
        updatesucok.setTypeface(faceType);
        upatefail_text1.setTypeface(faceType);
        upatefail_text2.setTypeface(faceType);
        upatefail_text3.setTypeface(faceType);
        upatefail_text1_ar.setTypeface(faceType);
        upatefail_text2_ar.setTypeface(faceType);
        upatefail_text3_ar.setTypeface(faceType);
        upatefail_dian_ar.setTypeface(faceType);
        upatefail_gantanhao_ar.setTypeface(faceType);
        
		updatesucok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// The flag is read when the button is clicked, not captured when it is created, so
				// any later change to it by another instance of this activity is seen here.
				if (flag) 
				{
					// Reusing the incoming intent carries its extras, including bindFailFlag, to
					// BindAccountActivity. setFlags replaces every existing flag with
					// FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing
					// BindAccountActivity in the task.
					Intent intent = UpdateFailActivity.this.getIntent();
					// 为Intent对象添加FLAG_ACTIVITY_CLEAR_TOP标记 -> 关闭目标Activity上方的Activity
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// 设置要跳转的目标Activity
					intent.setClass(UpdateFailActivity.this,BindAccountActivity.class);
					UpdateFailActivity.this.startActivity(intent);
				}
				// Finishes in both cases, so this dialog never stays on the back stack.
				UpdateFailActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the OK button. super.onBackPressed() is not called, so the explicit finish()
		// below takes the place of the default handling.
		StringUtil.showLog("onBackPressed");
		if (flag) 
		{
			Intent intent = this.getIntent();
			// 为Intent对象添加FLAG_ACTIVITY_CLEAR_TOP标记 -> 关闭目标Activity上方的Activity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 设置要跳转的目标Activity
			intent.setClass(this,BindAccountActivity.class);
			this.startActivity(intent);
		}
		this.finish();
		return;
	}

	// 点击窗口外部时关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only because of FLAG_WATCH_OUTSIDE_TOUCH. Closing here skips the
		// flag check, so an outside touch never returns to BindAccountActivity, unlike OK and
		// back.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			this.finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
