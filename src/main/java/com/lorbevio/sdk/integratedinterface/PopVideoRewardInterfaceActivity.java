/*
 * Shows the video reward offer using the "videoLogo" image and "videoContent" text that
 * PopIntegratedInterfaceActivity saved from the matching "videoAll" entry. Yes opens
 * PopVideoShowInterfaceActivity and finishes. No, the close button and Back all go through
 * close(), which reopens the integrated menu only when the "isshow" extra was true. The stored
 * "gamesensor" value picks between a vertical and a default layout.
 */
package com.lorbevio.sdk.integratedinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

public class PopVideoRewardInterfaceActivity extends Activity{
	private	ImageLoadingListener animateFirstListener = new FacebookTabActivity.AnimateFirstDisplayListener();
	/**
	 * Taken from the "isshow" extra; false when the intent carries no extras.
	 */
	private boolean isshow=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		if(this.getWindow()!=null){
			this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			Bundle bundle = this.getIntent().getExtras(); 
			if(bundle!=null){
				isshow=bundle.getBoolean("isshow");
			}
			// A value of 1 selects the vertical-screen layout. Both layouts must hold every view
			// id looked up below.
			if(PreferenceUtil.getInt(PopVideoRewardInterfaceActivity.this, "gamesensor")==1){
				//重力感应开启且游戏为竖屏
				this.setContentView(R.layout.pop_video_reward_dialog_vertical_screen);
			}else{
				//重力感应开启且游戏为横屏
				this.setContentView(R.layout.pop_video_reward_dialog);
			}
			ImageView popVideoImageView = (ImageView)findViewById(R.id.pop_video_reward_image);
			ImageButton popVideoClose=(ImageButton)findViewById(R.id.pop_video_close);
			Button popVideoNo = (Button)findViewById(R.id.pop_video_no_btn);
			Button popVideoYes = (Button)findViewById(R.id.pop_video_yes_btn);
			EditText popVideoContent=(EditText)findViewById(R.id.pop_video_textview);
			// Filled in by the integrated menu before it launches this screen. If no entry
			// matched, these hold whatever was stored earlier.
			String content=PreferenceUtil.getString(PopVideoRewardInterfaceActivity.this,"videoContent");
			String imageUrl=PreferenceUtil.getString(PopVideoRewardInterfaceActivity.this,"videoLogo");
			// The loader singleton must be configured before displayImage below.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
					.build();
			ImageLoader.getInstance().init(config);
			// The stub drawable covers loading, an empty videoLogo and a failed load.
			DisplayImageOptions displayImageOptions=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.stub).
			showImageForEmptyUri(R.drawable.stub).
			showImageOnFail(R.drawable.stub).
			cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
			.build();
			ImageLoader.getInstance().displayImage(imageUrl, popVideoImageView,displayImageOptions, animateFirstListener);
			popVideoContent.setText(content);
			
			// No extras are passed to the video screen, and this offer screen finishes, so
			// returning needs that screen to start an activity itself.
			popVideoYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(PopVideoRewardInterfaceActivity.this,PopVideoShowInterfaceActivity.class);
					PopVideoRewardInterfaceActivity.this.startActivity(intent);
					finish();
				}
			});
			popVideoNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
			popVideoClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
		}else{
			finish();
		}
	}
	
	/**
	 * Back follows the same exit rule as the No and close buttons.
	 */
	public void onBackPressed() {
		close();
	}

	/**
	 * Shared exit: with isshow true, reopen the integrated menu before finishing; otherwise only
	 * finish.
	 */
	private void close(){
		if(isshow){
			Intent intent=new Intent(PopVideoRewardInterfaceActivity.this,PopIntegratedInterfaceActivity.class);
			PopVideoRewardInterfaceActivity.this.startActivity(intent);
			finish();
		}else{
			finish();
		}
	}

}
