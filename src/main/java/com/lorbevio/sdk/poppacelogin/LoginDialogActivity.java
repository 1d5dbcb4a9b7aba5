/*
 * Shows an e-mail and password dialog whose mode comes from an intent extra. Listeners arrive
 * through static setters before the start and are passed unchanged to PopApi's login or bind call
 * once local input checks pass. Back and touches outside the window close it. The forgot-password
 * link hands the mode and both listeners on to the reset screen.
 */
package com.lorbevio.sdk.poppacelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * E-mail and password dialog. Extra "bindPoPLogin" "1" binds the current account to them
 * (BindListener); otherwise it logs in with them (LoginListener). Links to the password reset.
 */
public class LoginDialogActivity extends Activity {
	/**
	 * Static, so they hold until the next setter call; a listener never set is passed on as null.
	 */
	private static BindListener bindListener = null;
	private static PopApi.LoginListener loginListener = null;

	public static void setBindListener(BindListener bindListener) {
		LoginDialogActivity.bindListener = bindListener;
	}

	public static void setLoginListener(PopApi.LoginListener loginListener) {
		LoginDialogActivity.loginListener = loginListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// NOT_TOUCH_MODAL lets touches outside the window go to what lies behind it.
		// WATCH_OUTSIDE_TOUCH also sends this activity an ACTION_OUTSIDE event, which onTouchEvent
		// uses to close it. Each setFlags call sets only its own bit, so the calls add up.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_login_dialog);
		PopApi.sharedInstance().getActivityList().add(this);
		Bundle data = getIntent().getExtras();
		// No extras, or any value other than "1", means login.
		final boolean bind = data != null && "1".equals(data.getString("bindPoPLogin"));
		final EditText emailTxt = (EditText) findViewById(R.id.login_email_txt);
		final EditText pwdTxt = (EditText) findViewById(R.id.login_pwd_txt);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = emailTxt.getText().toString();
				String pwd = pwdTxt.getText().toString();
				// The e-mail is checked first: blank, "null" or not matching the address pattern
				// gives error 2, and only a valid address reaches the password check.
				if (StringUtil.isNull(email) || !StringUtil.isEmail(email)) {
					UiUtil.showToast(LoginDialogActivity.this, FontAndLangSetUtil.errorNetWork(LoginDialogActivity.this, 2, true));
					return;
				} else if (StringUtil.isNull(pwd) || pwd.length() < 6) {
					UiUtil.showToast(LoginDialogActivity.this, FontAndLangSetUtil.errorNetWork(LoginDialogActivity.this, 3, true));
					return;
				}
				if (bind) {
					PopApi.sharedInstance().emailBind(LoginDialogActivity.this, email, pwd, bindListener);
				} else {
					PopApi.sharedInstance().emailLogin(LoginDialogActivity.this, email, pwd, loginListener);
				}
			}
		});
		findViewById(R.id.login_forgot_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset screen's Back reopens this dialog in the same mode.
				ForgotPwDialogActivity.setFlag(bind ? 1 : 0);
				// The listeners are forwarded as they stand, so the reset screen can rebuild this
				// dialog with the same callbacks.
				ForgotPwDialogActivity.setLoginListener(loginListener);
				ForgotPwDialogActivity.setBindListener(bindListener);
				startActivity(new Intent(LoginDialogActivity.this, ForgotPwDialogActivity.class));
				// Finishing leaves only the reset screen open.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		StringUtil.showLog("onBackPressed");
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside touches arrive here only because of the watch-outside flag set in onCreate.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
