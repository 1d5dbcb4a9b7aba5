/*
 * Builds one Facebook tab from the type and label that a subclass constructor fixes. The stored
 * "gamesensor" flag picks the layout, and the type doubles as the prefix of the preference keys
 * read for the logo and the link. The button's clicks are throttled through NoDoubleClickUtil
 * before they branch to sharing or to opening a page.
 */
package com.lorbevio.sdk.facebook.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

/**
 * One tab of FacebookTabActivity: the logo "<type>Logo" and a button. Like and invite open the
 * page "<type>Url" and report the action; share shares "fbRelativeShareurl", whose success the
 * share callback in Facebook reports.
 */
public class FacebookActionActivity extends Activity {

	/**
	 * Set once by the subclass constructors: type picks the preference keys and the click branch,
	 * and label is the button text.
	 */
	private final String type;
	private final String label;

	/**
	 * Protected because the system creates these screens only through the no-argument constructors
	 * of the like, invite and share subclasses.
	 */
	protected FacebookActionActivity(String type, String label) {
		this.type = type;
		this.label = label;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the shared click clock to 0, so the first tap on this screen is never taken as a
		// double of a tap made on an earlier screen.
		NoDoubleClickUtil.initLastClickTime();
		StringUtil.showLog("FacebookActionActivity-onCreate-type:"+type);
		// Only the value 1 picks the portrait layout; any other value, including the 0 an unset
		// key reads as, gets the landscape one.
		if(PreferenceUtil.getInt(this, "gamesensor") == 1){
			setContentView(R.layout.pop_fblike_dialog_portrait);
		}else{
			setContentView(R.layout.pop_fblike_dialog);
		}
		ImageView logo = (ImageView) findViewById(R.id.fblike_logo);
		Button button = (Button) findViewById(R.id.fblike_btn);
		// The hosting FacebookTabActivity has already set up the shared ImageLoader.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stub)
				.showImageForEmptyUri(R.drawable.stub)
				.showImageOnFail(R.drawable.stub)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
		// An unset logo key reads as "", which the showImageForEmptyUri option turns into the stub
		// drawable.
		ImageLoader.getInstance().displayImage(PreferenceUtil.getString(this, type + "Logo"), logo, options, new FacebookTabActivity.AnimateFirstDisplayListener());
		button.setText(label);
		button.setTypeface(Typeface.createFromAsset(getAssets(), FontAndLangSetUtil.getFont()), Typeface.BOLD);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap within 1000 ms of the last counted tap is dropped without changing the
				// clock.
				if(NoDoubleClickUtil.isDoubleClick()){
					return;
				}
				// Share waits for the outcome through the listener given to fbShare. Like and
				// invite report success to PopApi right after asking to open the page, without any
				// answer from Facebook.
				if("share".equals(type)){
					Facebook.fbShare(FacebookActionActivity.this, PreferenceUtil.getString(FacebookActionActivity.this, "fbRelativeShareurl"), PopApi.getFacebookListener());
				}else{
					Facebook.openFacebook(FacebookActionActivity.this, PreferenceUtil.getString(FacebookActionActivity.this, type + "Url"));
					PopApi.sharedInstance().facebookSocailSuccess(FacebookActionActivity.this, type, PopApi.getPopIntergratedListener());
				}
			}
		});
	}
}
