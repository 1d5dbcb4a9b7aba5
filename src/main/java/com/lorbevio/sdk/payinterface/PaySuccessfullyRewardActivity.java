/*
 * Shows a purchase-success dialog that leads back to PaySelectOtherMehodActivity when the user
 * taps its layout, presses back, or touches outside the window. Each of these paths starts that
 * activity and then finishes this one.
 */
package com.lorbevio.sdk.payinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.NoDoubleClickUtil;

/**
 * Purchase successful activity
 */
public class PaySuccessfullyRewardActivity extends Activity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Not-touch-modal lets touches outside the window pass through, and watch-outside-touch
		// makes the system deliver an ACTION_OUTSIDE event here, which onTouchEvent turns into the
		// same exit.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.pop_pay_successfully_reward_dialog);

		LinearLayout pay_successfully_back = (LinearLayout) findViewById(R.id.pop_pay_successfully_reward_dialog_relativeLayout);
		pay_successfully_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoDoubleClickUtil.initLastClickTime();
				Intent intent = new Intent(PaySuccessfullyRewardActivity.this, PaySelectOtherMehodActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Back is ignored when NoDoubleClickUtil reports a double click; otherwise
		// super.onBackPressed() starts finishing the activity before the intent is launched.
		if (!NoDoubleClickUtil.isDoubleClick()) {
			super.onBackPressed();
			NoDoubleClickUtil.initLastClickTime();
			Intent intent = new Intent(PaySuccessfullyRewardActivity.this, PaySelectOtherMehodActivity.class);
			startActivity(intent);
			finish();
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventaction = event.getAction();
		// Only ACTION_OUTSIDE is consumed here; other actions fall through to the default
		// handling.
		if (MotionEvent.ACTION_OUTSIDE == eventaction) {
			NoDoubleClickUtil.initLastClickTime();
			Intent intent = new Intent(PaySuccessfullyRewardActivity.this, PaySelectOtherMehodActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}


}
