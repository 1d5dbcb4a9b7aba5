/*
 * Runs the password-recovery dialog in two steps: one button requests a mail code for an email
 * address, and a second button submits the email, code and new password. Both handlers check their
 * fields in order, stop at the first failure and show a single toast built by
 * FontAndLangSetUtil.errorNetWork, then pass the work to PopApi's shared instance. The listeners
 * and flag are static and are set through the setters before launch. Going back reopens
 * LoginDialogActivity with a "bindPoPLogin" extra taken from flag.
 */
package com.lorbevio.sdk.poppacelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

public class ForgotPwDialogActivity extends Activity {
	private static BindListener bindListener=null;
	private static PopApi.LoginListener loginListener=null;
	/**
	 * Static and defaulting to 0. In onBackPressed, 0 sends "0", 1 sends "1", and any other value
	 * sends no "bindPoPLogin" extra.
	 */
	private static int flag;
	private EditText forgotPwEemailTxt;
	private EditText forgotMailcodeTxt;
	private EditText forgotNewpwdTxt;
	private EditText forgotRepwdTxt;
	
	public static void setLoginListener(PopApi.LoginListener loginListener){
		ForgotPwDialogActivity.loginListener = loginListener;
	}
	
	
	public static void setBindListener(BindListener bindListener){
		ForgotPwDialogActivity.bindListener = bindListener;
	}
	
	public static void setFlag(int flag){
		ForgotPwDialogActivity.flag = flag;
	}

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN); //set fullscreen parameters
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);   //let touches outside the dialog pass on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);   //report touches outside the dialog
        
		// A stored gamesensor value of 1 selects the vertical layout, and any other value selects
		// the default one. Both layouts must define the view ids looked up below.
		int game_sensor  = PreferenceUtil.getInt(ForgotPwDialogActivity.this, "gamesensor");
        if(game_sensor == 1){
        	this.setContentView(R.layout.pop_forget_password_vertical_screen);
        }else{
        	this.setContentView(R.layout.pop_forget_password);
        }
    	
		forgotPwEemailTxt = (EditText)findViewById(R.id.forgot_pw_email_txt);
		final Button forgotGetmailcodeBtn = (Button)findViewById(R.id.forgot_getmailcode_btn);
		forgotGetmailcodeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String forgotEmail = forgotPwEemailTxt.getText().toString();
				// A missing email and a badly formed email both show message code 2, so the user
				// sees the same toast for either case.
				if(StringUtil.isNull(forgotEmail)){
					UiUtil.showToast(ForgotPwDialogActivity.this, FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 2, true));
					return;
				}else if(!StringUtil.isEmail(forgotEmail)){
					UiUtil.showToast(ForgotPwDialogActivity.this,  FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 2, true));
					return;
				}
				// The request is made only after the email passes both checks.
				PopApi.sharedInstance().forgetPwPlatByMailCode(ForgotPwDialogActivity.this, forgotEmail);
			}	
		});
		

		forgotMailcodeTxt = (EditText)findViewById(R.id.forgot_mailcode_txt);
		
		forgotNewpwdTxt = (EditText)findViewById(R.id.forgot_newpwd_txt);
		forgotRepwdTxt = (EditText)findViewById(R.id.forgot_repwd_txt);
		final Button forgotPwBtn = (Button)findViewById(R.id.forgot_pw_btn);
		
		forgotPwBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String forgotEmail = forgotPwEemailTxt.getText().toString();
				String forgotMailCode = forgotMailcodeTxt.getText().toString();
				String forgotNewPwd = forgotNewpwdTxt.getText().toString();
				String forgotRePwd = forgotRepwdTxt.getText().toString();
				
				if(StringUtil.isNull(forgotEmail)){
					UiUtil.showToast(ForgotPwDialogActivity.this, FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 2, true));
					return;
				}else if(!StringUtil.isEmail(forgotEmail)){
					UiUtil.showToast(ForgotPwDialogActivity.this, FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 2, true));
					return;
				}else if(StringUtil.isNull(forgotMailCode)){
					UiUtil.showToast(ForgotPwDialogActivity.this,  FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 12, true));
					return;
				}else if(StringUtil.isNull(forgotNewPwd)){
					UiUtil.showToast(ForgotPwDialogActivity.this, FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 3, true));
					return;
				}else if(forgotNewPwd.length() < 6){
					UiUtil.showToast(ForgotPwDialogActivity.this, FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 3, true));
					return;
				}else if(!forgotRePwd.equals(forgotNewPwd)){
					UiUtil.showToast(ForgotPwDialogActivity.this, FontAndLangSetUtil.errorNetWork(ForgotPwDialogActivity.this, 10, true));
					return;
				}
				// loginListener is whatever setLoginListener last stored and is null if it was
				// never set.
				PopApi.sharedInstance().forgetPwPlat(ForgotPwDialogActivity.this, forgotEmail, forgotMailCode, forgotNewPwd, forgotRePwd, loginListener);
			}
		});
	
	}

	
	public void onBackPressed() {
		StringUtil.showLog("onBackPressed");
		// The launching intent is reused and retargeted. FLAG_ACTIVITY_CLEAR_TOP brings an
		// existing LoginDialogActivity in the task forward and clears the activities above it, and
		// putExtras adds the new extra to the extras the intent already carries.
		Intent intent = getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ForgotPwDialogActivity.this, LoginDialogActivity.class);
		Bundle b = new Bundle();
		if (ForgotPwDialogActivity.flag == 0) {
			b.putString("bindPoPLogin", "0");
		} else if (ForgotPwDialogActivity.flag == 1) {
			b.putString("bindPoPLogin", "1");
			
		}
		intent.putExtras(b);
		this.startActivity(intent);
		this.finish();
	}




	//touch event
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// An outside touch only finishes this dialog and, unlike the back key, does not reopen the
		// login screen.
		if (MotionEvent.ACTION_OUTSIDE == action) {
			this.finish();
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
}
