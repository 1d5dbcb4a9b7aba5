/*
 * Shows a full-screen image, loaded from the stored "fiveStartCommentResource" URL, that asks the
 * user to rate the game. Tapping the image opens the stored "fiveStartCommentURL" link. It uses
 * the Play Store app when that package is found, and ViewUtil.OpenUrl otherwise. It then reports a
 * "comment" success through PopApi and closes. The close button and Back return to
 * PopIntegratedInterfaceActivity only when the launching intent set the "isshow" extra to true.
 * Otherwise the screen just finishes.
 */
package com.lorbevio.sdk.integratedinterface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;
import com.lorbevio.sdk.util.ViewUtil;

public class PopFiveStartCommentActivity extends Activity{
	private	ImageLoadingListener animateFirstListener = new FacebookTabActivity.AnimateFirstDisplayListener();
	/**
	 * Read from the "isshow" extra. When true, closing reopens the integrated menu instead of only
	 * finishing.
	 */
	private boolean isshow=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		// With no window nothing can be shown, so the else branch finishes at once.
		if(this.getWindow()!=null){
			this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			Bundle bundle = this.getIntent().getExtras(); 
			if(bundle!=null){
				isshow=bundle.getBoolean("isshow");
			}
			// A stored value of 1 selects the vertical-screen layout, and any other value selects
			// the default one. Both must contain the two view ids looked up below.
			if(PreferenceUtil.getInt(PopFiveStartCommentActivity.this, "gamesensor")==1){
				//重力感应开启且游戏为竖屏
				this.setContentView(R.layout.pop_fivestart_comment_dialog_vertical_screen);
			}else{
				//重力感应开启且游戏为横屏
				this.setContentView(R.layout.pop_fivestart_comment_dialog);
			}
			ImageView popFiveStartCommtentImageView = (ImageView)findViewById(R.id.pop_fivestart_commtent_imageview);
			ImageButton popFiveStartCommtentClose=(ImageButton)findViewById(R.id.pop_fivestart_commtent_close);
			String imageUrl=PreferenceUtil.getString(PopFiveStartCommentActivity.this, "fiveStartCommentResource");
			// The loader singleton is configured before displayImage below needs it.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
					.build();
			ImageLoader.getInstance().init(config);
			// The stub drawable is shown while loading, for an empty URL and on failure, so a
			// missing preference still leaves an image to tap.
			DisplayImageOptions displayImageOptions=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.stub).
			showImageForEmptyUri(R.drawable.stub).
			showImageOnFail(R.drawable.stub).
			cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
			.build();
			ImageLoader.getInstance().displayImage(imageUrl, popFiveStartCommtentImageView, displayImageOptions, animateFirstListener);
			
			popFiveStartCommtentImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String url=PreferenceUtil.getString(PopFiveStartCommentActivity.this, "fiveStartCommentURL");
					// getLaunchIntentForPackage returns null when the Play Store package has no
					// launch intent, so the link goes through ViewUtil.OpenUrl instead.
					if (PopFiveStartCommentActivity.this.getPackageManager()
							.getLaunchIntentForPackage("com.android.vending") == null) {
						StringUtil.showLog("openGoogle-web:"+url);
				      ViewUtil.OpenUrl(PopFiveStartCommentActivity.this, url);
				    }else{
				    	// startActivity throws when nothing can handle the intent, for example
				    	// when the store cannot resolve the URL; the catch falls back to the web
				    	// path.
				    	try{
				    		StringUtil.showLog("openGoogle-app:"+url);
				    		Intent intent = new Intent(Intent.ACTION_VIEW);
				    		intent.setData(Uri.parse(url));
				    		intent.setPackage("com.android.vending");
				    		startActivity(intent);
				    	}catch(Exception e){
				    		StringUtil.showLog("openGoogle-web:"+url);
				    		ViewUtil.OpenUrl(PopFiveStartCommentActivity.this, url);
				    	}
				    }
					// Reported after either path, whatever the user then does in the store.
					PopApi.sharedInstance().facebookSocailSuccess(PopFiveStartCommentActivity.this, "comment", PopApi.getPopIntergratedListener());
					finish();
				}
			});
			popFiveStartCommtentClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same exit rule as onBackPressed: return to the menu only when launched from
					// it.
					if(isshow){
						Intent intent=new Intent(PopFiveStartCommentActivity.this,PopIntegratedInterfaceActivity.class);
						PopFiveStartCommentActivity.this.startActivity(intent);
						finish();
					}else{
						finish();
					}
				}
			});
		}else{
			finish();
		}
	}
	public void onBackPressed() {
		if(isshow){
			Intent intent=new Intent(PopFiveStartCommentActivity.this,PopIntegratedInterfaceActivity.class);
			PopFiveStartCommentActivity.this.startActivity(intent);
			finish();
		}else{
			finish();
		}
	}
}
