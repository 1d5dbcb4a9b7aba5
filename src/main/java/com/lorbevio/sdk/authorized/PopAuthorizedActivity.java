/*
 * Shows a full-screen permission explanation whose mode is fixed once, from the intent's "flag"
 * extra, in onCreate. In game mode the outcome reaches the static listener, which must be set
 * before the screen starts. The settings mode just hands the user over to the system settings.
 * Every path through answer finishes the screen.
 */
package com.lorbevio.sdk.authorized;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * Explains a permission with the text "authorizedPortraitTextview1". Flag "1" (also when none is
 * given): the storage the help chat needs, the button opens the app's settings. Flag "game1001":
 * the game's own permission "gamePermission", the button asks for it and the answer goes to the
 * listener; the close button shows per "isShowCloseButtonPermission" and counts as refused.
 */
public class PopAuthorizedActivity extends Activity {

	/**
	 * Tags this screen's permission request so onRequestPermissionsResult handles only its own
	 * answer.
	 */
	private static final int REQUESTCODE_PERMISSION_GAME = 10000006;
	/**
	 * Static, so it is shared by every instance and stays in place until it is replaced.
	 */
	private static AuthorizedActivityListener authorizedActivityListener;
	private boolean gameFlag;
	private Button close;

	public static void setAuthorizedActivityListener(AuthorizedActivityListener listener){
		authorizedActivityListener = listener;
	}

	protected int getLayoutId(){
		return R.layout.pop_new_authorized;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getLayoutId());
		Bundle bundle = getIntent().getExtras();
		// Missing extras or any other flag selects the settings mode.
		gameFlag = bundle != null && "game1001".equals(bundle.getString("flag"));
		StringUtil.showLog("PopAuthorizedActivity-gameFlag:"+gameFlag);
		TextView text = (TextView) findViewById(R.id.pop_new_authorized_text);
		text.setTypeface(Typeface.createFromAsset(getAssets(), FontAndLangSetUtil.getFont()));
		text.setText(PreferenceUtil.getString(this, "authorizedPortraitTextview1"));
		close = (Button) findViewById(R.id.pop_new_authorized_close);
		// The close button is hidden only in game mode when the preference is false; the settings
		// mode always shows it.
		if(gameFlag && !PreferenceUtil.getBoolean(this, "isShowCloseButtonPermission")){
			close.setVisibility(View.GONE);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(false);
			}
		});
		Button allow = (Button) findViewById(R.id.pop_new_authorized_btn);
		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gameFlag){
					// Asks for the single permission named in "gamePermission". The result arrives
					// in onRequestPermissionsResult.
					ActivityCompat.requestPermissions(PopAuthorizedActivity.this,
							new String[]{PreferenceUtil.getString(PopAuthorizedActivity.this, "gamePermission")}, REQUESTCODE_PERMISSION_GAME);
				}else{
					// The settings mode finishes without telling the listener, since answer would
					// ignore it anyway.
					startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.fromParts("package", getPackageName(), null)));
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the close button is hidden, back is ignored, so the game's request can only end
		// through the permission dialog.
		if(close.getVisibility() == View.VISIBLE){
			answer(false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == REQUESTCODE_PERMISSION_GAME){
			// An empty grantResults array, as from a cancelled request, counts as refused.
			answer(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}

	/** Only the game's own request has a listener to tell. */
	private void answer(boolean granted){
		if(gameFlag && authorizedActivityListener != null){
			if(granted){
				authorizedActivityListener.onAuthorizedSuccess();
			}else{
				authorizedActivityListener.onAuthorizedFailed();
			}
		}
		finish();
	}
}
