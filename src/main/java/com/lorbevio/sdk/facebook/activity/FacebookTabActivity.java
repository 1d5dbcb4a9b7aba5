/*
 * Shows a full-screen tabbed screen with up to three tabs, for like, share and invite, each
 * hosting its own activity, and shows a tab only when its logo preference holds a value. onCreate
 * calls isShow to set the three flags. If none is set, it shows a toast, calls gameActivty for
 * each type and finishes. Otherwise it picks portrait or landscape layouts from the "gamesensor"
 * preference, fills tabMenu with labels in the "popsdklang" language, inflates one content layout
 * per tab and adds the tabs in like, share, invite order. updateTab restyles every tab indicator
 * on start and on each tab change.
 */
package com.lorbevio.sdk.facebook.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.DensityUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @description:点赞分享，邀请界面
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class FacebookTabActivity extends TabActivity {
	
	private TabHost tabHost;
	// Labels in display order, packed from index 0, so an index gives a tab's position rather than
	// its type; only the first one to three slots are written and index 3 is never set.
	private String[] tabMenu = new String[4];
	// This and the next two flags are false until isShow runs and are only ever set to true, never
	// cleared.
	private boolean likeTypeShow = false;
	private boolean shareTypeShow = false;
	private boolean inviteTypeShow =false;
	// A value of 1 selects the portrait layouts, strip and sizes; any other value takes the
	// landscape path.
	private int gamesensor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//初始化点击时间
		NoDoubleClickUtil.initLastClickTime();
		StringUtil.showLog("FacebookTabActivity-onCreate");
		super.onCreate(savedInstanceState);
		// Window flags and the no-title feature are requested here, before any setContentView
		// call, because the title feature cannot be changed once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before every flag check below, since all branching in onCreate and updateTab
		// reads these flags.
		isShow();
		
		// Configures the process-wide ImageLoader singleton with lower thread priority, MD5
		// disk-cache file names and last-in-first-out task order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(FacebookTabActivity.this)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .build();
		ImageLoader.getInstance().init(config);
		
		String lang = PreferenceUtil.getString(FacebookTabActivity.this, "popsdklang");
		gamesensor = PreferenceUtil.getInt(FacebookTabActivity.this, "gamesensor");
		
		// With no tab enabled, the screen is never built: the toast is shown, each activity type
		// is reported through gameActivty and the activity finishes without calling
		// setContentView.
		if(likeTypeShow == false && shareTypeShow == false && inviteTypeShow == false)
		{
			UiUtil.showToast(FacebookTabActivity.this, FontAndLangSetUtil.errorNetWork(FacebookTabActivity.this, 5, true));
			PopApi.sharedInstance().gameActivty(FacebookTabActivity.this, "like");
			PopApi.sharedInstance().gameActivty(FacebookTabActivity.this, "share");
			PopApi.sharedInstance().gameActivty(FacebookTabActivity.this, "invite");
			this.finish();
		}
		else
		{
			if(gamesensor == 1)
			{
				setContentView(R.layout.pop_fb_tab_dialog_portrait);
			}
			else
			{
				setContentView(R.layout.pop_fb_tab_dialog);
			}
			
			// Any language other than "zh", "ru" or "ar", including a missing one, falls through
			// to the English labels. For example, with only share and invite enabled and lang
			// "ru", tabMenu[0] becomes "Поделиться" and tabMenu[1] becomes "Пригласить".
			if(likeTypeShow == true && shareTypeShow == true && inviteTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "赞";
					tabMenu[1] = "分享";
					tabMenu[2] = "邀请";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Мне нравится";
					tabMenu[1] = "Поделиться";
					tabMenu[2] = "Пригласить";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "اعجاب";
					tabMenu[1] = "شارك";
					tabMenu[2] = "دعوة";
				}else{
					tabMenu[0] = "Like";
					tabMenu[1] = "Share";
					tabMenu[2] = "Invite";
				}
				
			}else if(likeTypeShow == true && shareTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "赞";
					tabMenu[1] = "分享";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Мне нравится";
					tabMenu[1] = "Поделиться";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "اعجاب";
					tabMenu[1] = "شارك";
				}else{
					tabMenu[0] = "Like";
					tabMenu[1] = "Share";
				}
			}else if(likeTypeShow == true && inviteTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "赞";
					tabMenu[1] = "邀请";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Мне нравится";
					tabMenu[1] = "Пригласить";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "اعجاب";
					tabMenu[1] = "دعوة";
				}else{
					tabMenu[0] = "Like";
					tabMenu[1] = "Invite";
				}
			}else if(shareTypeShow == true && inviteTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "分享";
					tabMenu[1] = "邀请";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Поделиться";
					tabMenu[1] = "Пригласить";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "شارك";
					tabMenu[1] = "دعوة";
				}else{
					tabMenu[0] = "Share";
					tabMenu[1] = "Invite";
				}
			}else if(likeTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "赞";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Мне нравится";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "اعجاب";
				}else{
					tabMenu[0] = "Like";
				}
			}else if(shareTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "分享";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Поделиться";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "شارك";
				}else{
					tabMenu[0] = "Share";
				}
			}else if(inviteTypeShow == true)
			{
				if("zh".equals(lang))
				{
					tabMenu[0] = "邀请";
				}else if("ru".equals(lang))
				{
					tabMenu[0] = "Пригласить";
				}else if("ar".equals(lang))
				{
					tabMenu[0] = "دعوة";
				}else{
					tabMenu[0] = "Invite";
				}
				
			}
			// setup() has to be called before tabs can be added to a TabHost found through
			// findViewById.
			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			tabHost.setup();
			
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflates one copy of the content layout into the tab content view per enabled tab:
			// three, two or one.
			if(likeTypeShow == true && shareTypeShow == true && inviteTypeShow == true)
			{
				if(gamesensor == 1)
				{
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
				}
				else
				{
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
				}
				
			}else if((likeTypeShow == true && shareTypeShow == true) || (likeTypeShow == true && inviteTypeShow == true) || (shareTypeShow == true && inviteTypeShow == true))
			{
				if(gamesensor == 1)
				{
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
				}
				else
				{
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
				}
			}else if(likeTypeShow == true || shareTypeShow == true || inviteTypeShow == true)
			{
				if(gamesensor == 1)
				{
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
				}
				else
				{
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
				}
				// Only the single-tab case gets the banner background color on the tab strip.
				TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
				tabWidget.setBackgroundColor(getResources().getColor(R.color.fb_tab_banner_color));
			}
			
			// Setting up with the local activity manager is what lets the Intent-based tab
			// contents below start as embedded activities.
			tabHost.setup(getLocalActivityManager());

			if(gamesensor == 1)
			{
				// The left and right strip under the indicators is enabled and colored only in
				// portrait.
				tabHost.getTabWidget().setStripEnabled(true);
				tabHost.getTabWidget().setLeftStripDrawable(R.color.fb_tab_color);
				tabHost.getTabWidget().setRightStripDrawable(R.color.fb_tab_color);
			}
			
			Intent intent = new Intent();
			// Tags are always given in order from "tab01", so whichever combination is enabled,
			// "tab01" names the first tab shown.
			if(likeTypeShow == true && shareTypeShow == true && inviteTypeShow == true)
			{
				StringUtil.showLog("FacebookTabActivity-addTab-1");
				//第一个Tab  
				intent.setClass(FacebookTabActivity.this, FacebookLikeActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
				
				//第二个Tab  
				intent = new Intent();  
				intent.setClass(FacebookTabActivity.this, FacebookShareActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tabMenu[1]).setContent(intent));
				
				//第三个Tab  
				intent = new Intent();  
				intent.setClass(FacebookTabActivity.this, FacebookInviteActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(tabMenu[2]).setContent(intent));
			}else if((likeTypeShow == true && shareTypeShow == true))
			{
				StringUtil.showLog("FacebookTabActivity-addTab-2");
				//第一个Tab  
				intent.setClass(FacebookTabActivity.this, FacebookLikeActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
				
				//第二个Tab  
				intent = new Intent();  
				intent.setClass(FacebookTabActivity.this, FacebookShareActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tabMenu[1]).setContent(intent));
			}else if(likeTypeShow == true && inviteTypeShow == true)
			{
				StringUtil.showLog("FacebookTabActivity-addTab-3");
				//第一个Tab  
				intent.setClass(FacebookTabActivity.this, FacebookLikeActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
				
				//第二个Tab  
				intent = new Intent();  
				intent.setClass(FacebookTabActivity.this, FacebookInviteActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tabMenu[1]).setContent(intent));
			}else if(shareTypeShow == true && inviteTypeShow == true)
			{
				StringUtil.showLog("FacebookTabActivity-addTab-4");
				//第一个Tab  
				intent = new Intent();  
				intent.setClass(FacebookTabActivity.this, FacebookShareActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
				
				//第二个Tab  
				intent = new Intent();  
				intent.setClass(FacebookTabActivity.this, FacebookInviteActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tabMenu[1]).setContent(intent));
			}else if(likeTypeShow == true)
			{
				StringUtil.showLog("FacebookTabActivity-addTab-5");
				//第一个Tab  
				intent.setClass(FacebookTabActivity.this, FacebookLikeActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
			}else if(shareTypeShow == true)
			{
				StringUtil.showLog("FacebookTabActivity-addTab-6");
				//第一个Tab  
				intent.setClass(FacebookTabActivity.this, FacebookShareActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
			}else if(inviteTypeShow == true)
			{
				StringUtil.showLog("FacebookTabActivity-addTab-7");
				//第一个Tab  
				intent.setClass(FacebookTabActivity.this, FacebookInviteActivity.class);  
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tabMenu[0]).setContent(intent));
			}
			
			// Opens on the first tab and styles the indicators once before any tab change happens.
			tabHost.setCurrentTabByTag("tab01");
			updateTab(tabHost);
			
			// Every tab switch reselects the tab by its tag and restyles every indicator, so the
			// selected and unselected looks stay in step.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
	
				@Override
				public void onTabChanged(String tabId) {
					tabHost.setCurrentTabByTag(tabId);

					updateTab(tabHost);
				}
			});
			
			// The close button only finishes this activity; the reward check still runs through
			// onDestroy.
			ImageButton close = (ImageButton)findViewById(R.id.fb_tab_close);
			close.setOnClickListener(new View.OnClickListener() {
	
				@Override
	            public void onClick(View v) {
					FacebookTabActivity.this.finish();
					
	            }
	        });
		}
	}

	@Override
	protected void onDestroy() {
		StringUtil.showLog("FacebookTabActivity-onDestroy");
		// Checks rewards using the stored server and role ids, passing null as the last argument,
		// each time this screen is destroyed.
		StringUtil.rewardCheck(FacebookTabActivity.this, PreferenceUtil.getString(this, "userOnlineServerId"), PreferenceUtil.getString(this, "userOnlineRoleId"),null);
		//判断like游戏是否已经成功发放奖励
		super.onDestroy();
	}

	// Sizes and colors each indicator in the tab widget. Sizes depend on the number of enabled
	// tabs and on orientation. Portrait uses 38 dp height with widths of 120 dp for three tabs,
	// 260 dp for two and 360 dp for one. Landscape sets only widths, 290 dp for two tabs and 585
	// dp for one, and leaves the three-tab size untouched.
	private void updateTab(final TabHost tabHost)
	{
		for(int i = 0;i < tabHost.getTabWidget().getChildCount(); i++)
		{
			 View view = tabHost.getTabWidget().getChildAt(i);
			 if(likeTypeShow == true && shareTypeShow == true && inviteTypeShow == true)
			 {
				 StringUtil.showLog("FacebookTabActivity-updateTab-3");
				 if(gamesensor == 1)
				 {
					 // Values are given in dp and converted to pixels by dip2px for this context
					 // before being written into the indicator's existing layout params.
					 int width = DensityUtil.dip2px(FacebookTabActivity.this, 120);
					 int height = DensityUtil.dip2px(FacebookTabActivity.this, 38);
					 view.getLayoutParams().width = width;
					 view.getLayoutParams().height = height;
				 }
			 }else if((likeTypeShow == true && shareTypeShow == true) || (likeTypeShow == true && inviteTypeShow == true) || (shareTypeShow == true && inviteTypeShow == true))
			 {
				 if(gamesensor == 1)
				 {
					 int width = DensityUtil.dip2px(FacebookTabActivity.this, 260);
					 int height = DensityUtil.dip2px(FacebookTabActivity.this, 38);
					 view.getLayoutParams().width = width;
					 view.getLayoutParams().height = height;
				 }
				 else
				 {
					 view.getLayoutParams().width = DensityUtil.dip2px(FacebookTabActivity.this, 290);
				 }
			 }else if(likeTypeShow == true || shareTypeShow == true || inviteTypeShow == true)
			 {
				 if(gamesensor == 1)
				 {
					int width = DensityUtil.dip2px(FacebookTabActivity.this, 360);
					int height = DensityUtil.dip2px(FacebookTabActivity.this, 38);
					view.getLayoutParams().width = width;
					view.getLayoutParams().height = height;
				 }
				 else
				 {
					 view.getLayoutParams().width = DensityUtil.dip2px(FacebookTabActivity.this, 585);
				 }
			 }
			 
			 // Takes the title TextView of the same child, so the styling matches the view sized
			 // above.
			 TextView tv = (TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			 tv.setTextSize(16);
			 // The typeface is created from the asset named by FontAndLangSetUtil.getFont() once
			 // per indicator on every call, not cached.
			 Typeface font = Typeface.createFromAsset(FacebookTabActivity.this.getAssets(),FontAndLangSetUtil.getFont());  
			 tv.setTypeface(font,Typeface.BOLD);
			 // Clearing the transformation method removes any case transformation the theme
			 // applies, so labels show as written in tabMenu.
			 tv.setTransformationMethod(null);
			 // The selected first tab uses its own "on" background, and any other selected tab
			 // uses the plain one. Unselected tabs get the plain background and white text.
			 if(tabHost.getCurrentTab() == i){//选中  
				 if(i == 0)
				 {
					 view.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bg_on_new));
				 }
				 else
				 {
					 view.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bg_on));
				 }
	            tv.setTextColor(getResources().getColorStateList(R.color.fb_tab_color));//选中后标签字体颜色  
	        }else{//不选中  
	        	view.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bg));
				tv.setTextColor(getResources().getColorStateList(android.R.color.white));
	        }
		}
	   
	}
	
	// Fades in an image the first time its URI finishes loading and shows later loads of that URI
	// without animation.
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by all listener instances and loader threads.
		 * It only grows, since nothing here removes URIs.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped, and its URI is not recorded, so a later successful load
			// can still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms; the URI is added after the animation starts.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	@Override
	public void finish() {
		super.finish();
		
		// Logs after super.finish(), so the entry appears whichever path ended the screen,
		// including the no-tabs path in onCreate.
		StringUtil.showLog("facebookTab-finish");
	}
	
	
	// Sets each flag when its preference ("likeLogo", "shareLogo", "inviteLogo") is not null
	// according to StringUtil.isNull. Flags are never reset here, so the result relies on a fresh
	// instance's false defaults.
	private void isShow()
	{
		// Logs only the share logo value, for tracing; it has no effect on which tabs are shown.
		StringUtil.showLog("--------------shareLogo:" + PreferenceUtil.getString(this, "shareLogo"));
		if(!StringUtil.isNull(PreferenceUtil.getString(this, "likeLogo")))
		{
			likeTypeShow = true;
		}
		if(!StringUtil.isNull(PreferenceUtil.getString(this, "shareLogo")))
		{
			shareTypeShow = true;
		}
		if(!StringUtil.isNull(PreferenceUtil.getString(this, "inviteLogo")))
		{
			inviteTypeShow = true;
		}
	}
	

}
