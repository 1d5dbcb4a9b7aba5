/*
 * Shows the customer-service menu as a list built from a stored preference string and ordered by
 * each entry's sort value. Each row's button acts on its info value: a service sub screen, in-app
 * help after a storage permission check through RuntimeAuthority, Facebook, or a web URL. onCreate
 * fills mData through getData before attaching MyAdapter, which reads that field directly, and it
 * closes with a network error toast when the list is empty. The huanxinprompt preference, written
 * by setKefuPrompt, showInfo and openKefu and read in getView, decides whether the help row shows
 * a prompt icon.
 */
package com.lorbevio.sdk.customservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.aihelp.AIHelp;
import com.lorbevio.sdk.authorized.RuntimeAuthority;
import com.lorbevio.sdk.facebook.Facebook;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;
import com.lorbevio.sdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomServiceActivity extends Activity
{
	private DisplayImageOptions options;
	/**
	 * One listener serves every row, and its seen-image list is static, so the fade-in state
	 * outlives this activity instance.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PopApi.sharedInstance().searchfaq(CustomServiceActivity.this);
		// The image loader is set up on each create: newest requests run first (LIFO), so rows
		// scrolled into view load before rows scrolled past; disk cache files are named by the MD5
		// of the URI; and only one size of each image stays in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs()
					.build();
			ImageLoader.getInstance().init(config);
			// The stub drawable shows while loading, for an empty URI and on failure; loaded
			// images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stub) 
				.showImageForEmptyUri(R.drawable.stub) 
				.showImageOnFail(R.drawable.stub) 
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
  		// mData must be set before the adapter is used, because MyAdapter reads this field instead
  		// of taking the list as an argument.
  		mData = getData();
  		MyAdapter adapter = new MyAdapter(this);
  		// With no entries the menu cannot be shown, so the screen shows an error toast, calls
  		// PopApi.searchLorbevioNews and closes.
  		if(mData!=null&&mData.size()>0){
			// gamesensor 1 selects portrait layouts for both the dialog and its rows; the adapter
			// keeps its own copy for getView.
			if(PreferenceUtil.getInt(CustomServiceActivity.this, "gamesensor") == 1){
				setContentView(R.layout.pop_custom_service_dialog_portrait);
				adapter.setGamesensor(1);
			}else{
				setContentView(R.layout.pop_custom_service_dialog);
				adapter.setGamesensor(0);
			}
	  		LinearLayout tillayout=(LinearLayout) findViewById(R.id.cs_tillayout);
	  		// The title bar image follows the SDK language; any other language keeps the layout's
	  		// default background.
	  		if("zh".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
	  			tillayout.setBackgroundResource(R.drawable.cs_til_cn);
	  		}else if("ru".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
	  			tillayout.setBackgroundResource(R.drawable.cs_til_ru);
	  		}else if("ar".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
	  			tillayout.setBackgroundResource(R.drawable.cs_til_ar);
	  		}
			ListView listview=(ListView)findViewById(R.id.pop_service_customer_listView);
			listview.setAdapter(adapter);
			ImageButton button=(ImageButton) findViewById(R.id.pop_service_customer_dialog_close);
			button.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					CustomServiceActivity.this.finish();
				}
			});
  		}else{
  			UiUtil.showToast(this, FontAndLangSetUtil.errorNetWork(this, 5, true));
  			PopApi.sharedInstance().searchLorbevioNews(this);
  			this.finish();
  		}
  	}
  	private List<Map<String, Object>> mData;
  	
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * This list is static, so every listener instance shares it; entries are never removed
		 * here, so each URI fades in for 500 ms only on its first successful load while the class
		 * stays loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
				// A failed load gives a null bitmap and records nothing, so a later successful
				// load of the same URI still fades in.
				if (loadedBitmap != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500); 
						displayedImages.add(imageUri);
					}
				}
			}
    }
	// Orders entries by their "sort" value: first sorts 0..n-1, then n..2n-1
	private List<Map<String, Object>> getData(){
		String data=PreferenceUtil.getString(CustomServiceActivity.this, "pop_cumstomer_service_news");
		List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
		// Each parsed entry must carry an integer "sort"; a missing or non-numeric value makes
		// toString or parseInt throw out of onCreate.
		List<HashMap<String, Object>> list2 = StringUtil.stringToMap(data);
   		StringUtil.showLog("XXXXXXXXXXXXXXXXXXXXXXXXXX-data:"+data);
		if (list2 != null && list2.size() > 0){
			// Example with three entries sorted 4, 0, 1: this pass takes entry 1 for sort 0 and
			// entry 2 for sort 1 and finds nothing for sort 2; the next pass finds nothing for 3
			// and takes entry 0 for 4, so the order is entries 1, 2, 0. Sort values outside
			// 0..2n-1 are dropped, and for a duplicate sort only the first matching entry is kept.
			for(int i=0;i<list2.size();i++){
        		Map<String, Object> map = new HashMap<String, Object>();
        		for(int j=0;j<list2.size();j++){
        			if(i==Integer.parseInt(list2.get(j).get("sort").toString())){
        				map.put("pic", list2.get(j).get("logo"));
                		map.put("title", list2.get(j).get("content"));
                		map.put("info", list2.get(j).get("url"));
                		if("1".equals(list2.get(j).get("url"))){
                			StringUtil.showLog("URL:1");
                		}
                		// Only entries placed by this first pass set the contact-us flag; an entry
                		// with url "2" and a sort of n or more does not set it.
                		if("2".equals(list2.get(j).get("url"))){
                			StringUtil.showLog("URL-2:2");
                			CustomServiceMainActivity.setContactusFlag(true);
                		}
                		list.add(map);
        				break;
        			}
        		}
        	}
        	for(int i=0;i<list2.size();i++){
        		Map<String, Object> map = new HashMap<String, Object>();
        		for(int j=0;j<list2.size();j++){
        			if((list2.size()+i)==Integer.parseInt(list2.get(j).get("sort").toString())){
        				StringUtil.showLog("LIST-i:"+(list2.size()+i)+"---j:"+j);
        				map.put("pic", list2.get(j).get("logo"));
                		map.put("title", list2.get(j).get("content"));
                		map.put("info", list2.get(j).get("url"));
                		list.add(map);
        				break;
        			}
        		}
        	}
		}
		return list;
	}
/**
 * Holds the views of one MyAdapter row, stored in the row's tag.
 */
public final class ViewHolder{
		public ImageView pic;
		public TextView title;
		public ImageButton info;
}
public class MyAdapter extends BaseAdapter{
		
		/**
		 * Set to 2 once the help row's button is tapped, which hides its prompt icon for the rest
		 * of this adapter's life; showInfo also clears the stored prompt flag, so a new screen
		 * hides it too.
		 */
		private int itemClicked;
		private int gamesensor;
		private LayoutInflater mInflater;
		public void setGamesensor(int gamesensor) {
			this.gamesensor = gamesensor;
		}
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			// mData is never null here: getData always returns a list, and the adapter is attached
			// only when that list is non-empty.
			return mData.size();
		}
	
		/**
		 * getView reads mData by position itself, so these return only null and 0.
		 */
		public Object getItem(int i){
			return null;
		}
	
		public long getItemId(int i){
			return 0;
		}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The layout is chosen only when a row is first inflated; a recycled row keeps the
			// layout it was created with.
			if (convertView == null) {
				holder = new ViewHolder();
				// Arabic rows use their own layout and view ids, and their title text is
				// right-aligned.
				if("ar".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
					StringUtil.showLog("123333333333333333");
					convertView = mInflater.inflate(R.layout.pop_custom_service_dialog_list_ar, parent,false);
					holder.info = (ImageButton)convertView.findViewById(R.id.cs_icon_button_ar);
					holder.title = (TextView) convertView.findViewById(R.id.service_dialog_textview_ar);
					holder.pic = (ImageView)convertView.findViewById(R.id.cs_icon_imageview_ar);
				}else{
					if(gamesensor == 1){
						convertView = mInflater.inflate(R.layout.pop_custom_service_dialog_list__portrait, parent,false);
					}else{
						convertView = mInflater.inflate(R.layout.pop_custom_service_dialog_list, parent,false);
					}
					holder.pic = (ImageView)convertView.findViewById(R.id.cs_icon_imageview);
					holder.title = (TextView) convertView.findViewById(R.id.service_dialog_textview);
					holder.info = (ImageButton)convertView.findViewById(R.id.cs_icon_button);
				}
				if("ar".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
					holder.title.setGravity(Gravity.RIGHT);
				}
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// A row whose info is "2" opens in-app help. It shows the prompt icon (cs_icon_7)
			// while the stored flag is true and the button has not been tapped on this screen, and
			// the normal icon otherwise; each language has its own icon set.
			if("2".equals(mData.get(position).get("info").toString())){
				ImageLoader.getInstance().displayImage(mData.get(position).get("pic").toString(), holder.pic, options, animateFirstListener);
				holder.title.setText(mData.get(position).get("title").toString());
				// The tag holds the row position, but the click listener below uses the captured
				// position instead.
				holder.info.setTag(position); 
				boolean isshowHuanxinprompt=PreferenceUtil.getBoolean(CustomServiceActivity.this, "huanxinprompt");
				if("ru".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
					if(isshowHuanxinprompt&&itemClicked!=2){
						holder.info.setBackgroundResource(R.drawable.cs_icon_7_ru);
					}else{
						holder.info.setBackgroundResource(R.drawable.cs_icon_2_ru);
					}
				}else if("ar".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
					if(isshowHuanxinprompt&&itemClicked!=2){
						holder.info.setBackgroundResource(R.drawable.cs_icon_7_ar);
					}else{
						holder.info.setBackgroundResource(R.drawable.cs_icon_2_ar);
					}
				}else{
					if(isshowHuanxinprompt&&itemClicked!=2){
						holder.info.setBackgroundResource(R.drawable.cs_icon_7);
					}else{
						holder.info.setBackgroundResource(R.drawable.cs_icon_2);
					}
				}
			}else{
				ImageLoader.getInstance().displayImage(mData.get(position).get("pic").toString(), holder.pic, options, animateFirstListener);
				holder.title.setText(mData.get(position).get("title").toString());
				holder.info.setTag(position); 
				if("ru".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
					holder.info.setBackgroundResource(R.drawable.cs_icon_2_ru);
				}else if("ar".equals(PreferenceUtil.getString(CustomServiceActivity.this, "popsdklang"))){
					holder.info.setBackgroundResource(R.drawable.cs_icon_2_ar);
				}else{
					holder.info.setBackgroundResource(R.drawable.cs_icon_2);
				}
			}
			// A new listener is set on every bind, so a recycled button always acts for the row it
			// now shows.
			holder.info.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					if("2".equals(mData.get(position).get("info").toString())){
						itemClicked=2;
						// Redraws the rows so the help icon loses its prompt at once.
						notifyDataSetChanged();
					}
					showInfo(mData.get(position).get("info").toString());
			}});
			return convertView;
		}
	}
	/**
	 * The info value selects the action: "1" opens the service sub screen, "2" opens help, a value
	 * containing "facebook" goes to Facebook, and anything else is opened as a URL.
	 */
	public void showInfo(final String url){
		StringUtil.showLog("showInfo-url:"+url);
		if("1".equals(url)){
			Intent intent=new Intent(CustomServiceActivity.this, CustomServiceMainActivity.class);
  		  	startActivity(intent);
		}else if("2".equals(url)){
			// The prompt is cleared before the permission check, so it stays cleared even when
			// help opens later or not at all.
			PreferenceUtil.pubBoolean(this, "huanxinprompt", false);
			// On false, help opens later from RuntimeAuthority.onRequestPermissionsResult, to
			// which this screen passes the system's answer on.
			if(RuntimeAuthority.OnAIhelp(CustomServiceActivity.this))
			AIHelp.clickShow(CustomServiceActivity.this);
		}else if(url.contains("facebook")){
				Facebook.openFacebook(CustomServiceActivity.this, url);
		}else{
			// From a click this code already runs on the main thread, where runOnUiThread executes
			// the task at once; a call from another thread is moved onto the main thread.
			this.runOnUiThread(new Runnable() {
				   @Override
				   public void run() {
						  ViewUtil.OpenUrl(CustomServiceActivity.this,url);
				   }
			  });
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Requests that OnAIhelp makes with this activity report here, and without this forwarding
		// a grant would not open help.
		RuntimeAuthority.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	/**
	 * Stores whether the help entry shows the prompt icon.
	 */
	public static void setKefuPrompt(Context context,boolean flag){
		// getView reads this key to choose the prompt icon for help rows.
		PreferenceUtil.pubBoolean(context, "huanxinprompt", flag);
	}
	/**
	 * Takes the same steps as showInfo("2") for any activity; if a permission request is shown,
	 * help opens only when that activity passes its permission result to
	 * RuntimeAuthority.onRequestPermissionsResult.
	 */
	public static void openKefu(Activity activity){
		PreferenceUtil.pubBoolean(activity, "huanxinprompt", false);
		if(RuntimeAuthority.OnAIhelp(activity))
		AIHelp.clickShow(activity);
	}
}
