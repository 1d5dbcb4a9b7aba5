/*
 * Filters the stored ad list by the player's VIP level into ads, then shows them one at a time
 * with index as the cursor. The close button advances the cursor and finishes the screen after the
 * last ad. If no ad qualifies, the activity finishes before any layout is set. It configures the
 * global ImageLoader itself before the first image is displayed.
 */
package com.lorbevio.sdk.poppacesdkad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.facebook.activity.FacebookTabActivity;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;
import com.lorbevio.sdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ad popup on entering a server: the "adpopupList" ads ({"logo","url","minvip","maxvip"}) whose
 * VIP range holds the "vip" extra (a missing bound does not limit), one after another. A tap on
 * the picture opens its url; close shows the next ad, and after the last closes the screen.
 */
public class PopSdkAdActivity extends Activity {

	/**
	 * Ads that passed the VIP filter, in stored order; never empty once the layout is set.
	 */
	private final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
	/**
	 * Index of the ad on screen; it starts at 0 and only the close button moves it.
	 */
	private int index;
	private ImageView adImage;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// No extras, or no "vip" key, means level 0, since getInt defaults to 0.
		int vip = 0;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			vip = bundle.getInt("vip");
		}
		// Empty or malformed JSON gives an empty list, which leads to the early finish below.
		List<Map<String, Object>> list = StringUtil.stringToMap(PreferenceUtil.getString(this, "adpopupList"));
		for(int i = 0; i < list.size(); i++){
			Map<String, Object> ad = list.get(i);
			// Example: vip 3 passes {minvip 1, maxvip 5} and {minvip 2}, but not {maxvip 2}.
			// Bounds stored as numbers or as strings both go through toString then parseInt.
			if((ad.get("minvip") == null || vip >= Integer.parseInt(ad.get("minvip").toString()))
					&& (ad.get("maxvip") == null || vip <= Integer.parseInt(ad.get("maxvip").toString()))){
				ads.add(ad);
			}
		}
		StringUtil.showLog("PopSdkAdActivity-vip:"+vip+"-ads:"+ads.size());
		// Returning before setContentView leaves no views or listeners built.
		if(ads.isEmpty()){
			finish();
			return;
		}
		setContentView(R.layout.pop_new_sdk_ad);
		adImage = (ImageView) findViewById(R.id.pop_new_ad_image);
		Button close = (Button) findViewById(R.id.pop_new_ad_close);
		// Shared loader settings: lower thread priority, one cached size per image in memory, MD5
		// file names on disk and the newest request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stub)
				.showImageForEmptyUri(R.drawable.stub)
				.showImageOnFail(R.drawable.stub)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
		// index is 0 here, so the first ad appears at once.
		show();
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NoDoubleClickUtil.isDoubleClick()){
					// Throttled like the other SDK taps; it opens the url of the ad now on screen.
					ViewUtil.OpenUrl(PopSdkAdActivity.this, ads.get(index).get("url").toString());
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example with two ads: the first close shows ad 1, and the second sets index to 2
				// and finishes.
				index++;
				if(index < ads.size()){
					show();
				}else{
					finish();
				}
			}
		});
	}

	private void show(){
		// Reuses FacebookTabActivity's display listener and the stub and caching options built in
		// onCreate.
		ImageLoader.getInstance().displayImage(ads.get(index).get("logo").toString(), adImage, options, new FacebookTabActivity.AnimateFirstDisplayListener());
	}
}
