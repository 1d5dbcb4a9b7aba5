/*
 * A full-screen SDK menu. Its static listeners are set through init before it is launched. When
 * the stored "roleVIP" is nonzero, it hides rl and wires discounts, five-star and video entries,
 * whose rows and red badges follow stored flags. It also copies the details of the "videoAll"
 * entry whose id equals "videoNum" into the video* preferences that
 * PopVideoRewardInterfaceActivity reads. Service, Facebook, switch-account, bind and close are
 * wired for every user. The five-star and video entries start their screens with isshow=true, so
 * those screens return here, and this one finishes.
 */
package com.lorbevio.sdk.integratedinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.PopSDKApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.poppacelogin.ChangeAccountListener;
import com.lorbevio.sdk.ui.ProcessDialogUi;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

public class PopIntegratedInterfaceActivity extends Activity{
	/**
	 * Static, so they outlive each instance; the switch-account button reads them.
	 */
	private static PopApi.LoginListener loginListener;
	private static ChangeAccountListener changeAccountListener;

	/**
	 * Sets only the login listener; a change-account listener stored earlier by the other overload
	 * is kept.
	 */
	public static void init(PopApi.LoginListener listener){
		loginListener=listener;
	}
	/**
	 * A non-null accountListener makes switch-account call it instead of starting the SDK login.
	 */
	public static void init(PopApi.LoginListener listener,ChangeAccountListener accountListener){
		loginListener=listener;
		changeAccountListener=accountListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoDoubleClickUtil.initLastClickTime();
		// Read once and captured by the listeners. The value -1 hides the video badge and makes
		// the video button show the daily-limit toast instead of opening the offer.
		final int videoNum = PreferenceUtil.getInt(PopIntegratedInterfaceActivity.this, "videoNum");
		if(this.getWindow()!=null){
			this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			this.setContentView(R.layout.pop_sdk_integrated_interface);
			Button popSdkIntegratedInterfaceDiscounts=(Button)findViewById(R.id.pop_sdk_integrated_interface_discounts);
			Button popSdkIntegratedInterfaceFiveStar=(Button)findViewById(R.id.pop_sdk_integrated_interface_fivestar);
			Button popSdkIntegratedInterfaceVideo=(Button)findViewById(R.id.pop_sdk_integrated_interface_video);
			Button popSdkIntegratedInterfaceService=(Button)findViewById(R.id.pop_sdk_integrated_interface_service);
			Button popSdkIntegratedInterfaceFacebook=(Button)findViewById(R.id.pop_sdk_integrated_interface_facebook);
			Button popSdkIntegratedInterfaceSwitchacc=(Button)findViewById(R.id.pop_sdk_integrated_interface_switchacc);
			Button popSdkIntegratedInterfaceBindAcc=(Button)findViewById(R.id.pop_sdk_integrated_interface_bindAcc);
			ImageButton popSdkIntegratedInterfaceFiveStarRed=(ImageButton)findViewById(R.id.pop_sdk_integrated_interface_fivestar_red);
			ImageButton popSdkIntegratedInterfaceVideoRed=(ImageButton)findViewById(R.id.pop_sdk_integrated_interface_video_red);
			ImageButton popSdkIntegratedInterfaceClose=(ImageButton)findViewById(R.id.pop_sdk_integrated_interface_close);
			ImageButton popSdkIntegratedInterfaceRed=(ImageButton)findViewById(R.id.pop_sdk_integrated_interface_red);
			RelativeLayout rl=(RelativeLayout)findViewById(R.id.pop_sdk_integrated_interface_relativeLayout);
			RelativeLayout rl_fivestart=(RelativeLayout)findViewById(R.id.pop_sdk_integrated_interface_fivestar_relativeLayout);
			RelativeLayout rl_video=(RelativeLayout)findViewById(R.id.pop_sdk_integrated_interface_video_relativeLayout);
			// Any nonzero roleVIP enables the reward entries. With zero, the discounts, five-star
			// and video buttons get no listeners here.
			if(PreferenceUtil.getInt(PopIntegratedInterfaceActivity.this, "roleVIP")!=0){
				rl.setVisibility(View.GONE);
				// The five-star row is shown only while poppacefiveStartGet is false; its red
				// badge is hidden under the opposite condition below.
				if(!PreferenceUtil.getBoolean(PopIntegratedInterfaceActivity.this, "poppacefiveStartGet")){
					rl_fivestart.setVisibility(View.VISIBLE);
				}
				// When videoShow is false, the video row keeps its layout visibility and "video"
				// is passed to gameActivty instead.
				if(PreferenceUtil.getBoolean(PopIntegratedInterfaceActivity.this, "videoShow")){
					rl_video.setVisibility(View.VISIBLE);
					if(videoNum==-1){
						popSdkIntegratedInterfaceVideoRed.setVisibility(View.GONE);
					}
				}else{
					PopApi.sharedInstance().gameActivty(PopIntegratedInterfaceActivity.this, "video");
				}
				// setStateListAnimator exists only from API 21, so older devices skip this call.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
					//去除按钮5.0以后的阴影
					popSdkIntegratedInterfaceDiscounts.setStateListAnimator(null);
					popSdkIntegratedInterfaceFiveStar.setStateListAnimator(null);
					popSdkIntegratedInterfaceVideo.setStateListAnimator(null);
				}

				if( PreferenceUtil.getBoolean(PopIntegratedInterfaceActivity.this, "lorbevioPayGet")){
					popSdkIntegratedInterfaceRed.setVisibility(View.GONE);
				}
				if(PreferenceUtil.getBoolean(PopIntegratedInterfaceActivity.this, "poppacefiveStartGet")){
					popSdkIntegratedInterfaceFiveStarRed.setVisibility(View.GONE);
				}

				popSdkIntegratedInterfaceDiscounts.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						StringUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceDiscounts:"+PreferenceUtil.getString(PopIntegratedInterfaceActivity.this,"newpopcountryen"));
						if(!NoDoubleClickUtil.isDoubleClick()){
							ProcessDialogUi.show(PopIntegratedInterfaceActivity.this);
							// An empty newpopcountryen selects the stored popcountry; any other
							// value selects newcountry. Either way "-1" is the third argument.
							if("".equals(PreferenceUtil.getString(PopIntegratedInterfaceActivity.this,"newpopcountryen"))){
								PopApi.sharedInstance().payOtherChannel(PopIntegratedInterfaceActivity.this,PreferenceUtil.getString(PopIntegratedInterfaceActivity.this,"popcountry"), "-1");
							}else{
								PopApi.sharedInstance().payOtherChannel(PopIntegratedInterfaceActivity.this,PreferenceUtil.getString(PopIntegratedInterfaceActivity.this,"newcountry"), "-1");
							}
						}

						
					}
				});
				popSdkIntegratedInterfaceFiveStar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String imageUrl= PreferenceUtil.getString(PopIntegratedInterfaceActivity.this, "fiveStartCommentResource");
						final String url= PreferenceUtil.getString(PopIntegratedInterfaceActivity.this, "fiveStartCommentURL");
						// If either the image or the link preference is reported empty, the
						// comment screen has nothing to show. A toast appears and "comment" goes
						// to gameActivty instead.
						if(StringUtil.isNull(imageUrl)||StringUtil.isNull(url)){
							UiUtil.showToast(PopIntegratedInterfaceActivity.this, FontAndLangSetUtil.errorNetWork(PopIntegratedInterfaceActivity.this,5, true));
							PopApi.sharedInstance().gameActivty(PopIntegratedInterfaceActivity.this, "comment");
						}else{
							Intent  intent = new Intent(PopIntegratedInterfaceActivity.this, PopFiveStartCommentActivity.class);
							Bundle bundle=new Bundle();
							// With isshow true, the comment screen's close and Back reopen this
							// menu, so this instance finishes rather than staying underneath.
							bundle.putBoolean("isshow", true);
							intent.putExtras(bundle);
							PopIntegratedInterfaceActivity.this.startActivity(intent);
							finish();
						}
					}
				});
				
				StringUtil.showLog("----------PopIntegratedInterfaceActivity-videoNum:"+videoNum);
				// Example: with videoNum 3 and an entry whose id is "3", that entry's logo,
				// resource, content and url are saved as videoLogo, videoResource, videoContent
				// and videoContentUrl, and the loop stops there. With no match, the earlier saved
				// values stay. An id that is not an integer makes parseInt throw
				// NumberFormatException.
				List<Map<String, Object>> listAll=StringUtil.stringToMap(PreferenceUtil.getString(PopIntegratedInterfaceActivity.this,"videoAll"));
				if(listAll!=null&&listAll.size()>0){
					for (int i = 0; i < listAll.size(); i++) {
						if(videoNum==Integer.parseInt(listAll.get(i).get("id").toString())){
							PreferenceUtil.pubString(PopIntegratedInterfaceActivity.this, "videoLogo", listAll.get(i).get("logo").toString());
							PreferenceUtil.pubString(PopIntegratedInterfaceActivity.this, "videoResource", listAll.get(i).get("resource").toString());
							PreferenceUtil.pubString(PopIntegratedInterfaceActivity.this, "videoContent", listAll.get(i).get("content").toString());
							PreferenceUtil.pubString(PopIntegratedInterfaceActivity.this, "videoContentUrl", listAll.get(i).get("url").toString());
							break;
						}
					}
				}
				
				popSdkIntegratedInterfaceVideo.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// videoNum -1 means the daily limit is reached, so the offer screen is not
						// opened.
						if(videoNum==-1){
							UiUtil.showToast(PopIntegratedInterfaceActivity.this, "The free rewards have reached the limits today. Please watch the video tomorrow");
						}else{
							Intent  intent = new Intent(PopIntegratedInterfaceActivity.this, PopVideoRewardInterfaceActivity.class);
							Bundle bundle=new Bundle();
							bundle.putBoolean("isshow", true);
							intent.putExtras(bundle);
							PopIntegratedInterfaceActivity.this.startActivity(intent);
							finish();
						}
					}

				});
			}
			// Wired for every user, whatever roleVIP holds.
			popSdkIntegratedInterfaceService.setVisibility(View.VISIBLE);
			popSdkIntegratedInterfaceService.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					StringUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceService");
					PopSDKApi.sdkOpenSDKSocail(PopIntegratedInterfaceActivity.this,2);
					NoDoubleClickUtil.initLastClickTime();
					finish();
				}
				
			});
			popSdkIntegratedInterfaceFacebook.setVisibility(View.VISIBLE);
			popSdkIntegratedInterfaceFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceFacebook");
					PopSDKApi.sdkOpenSDKSocail(PopIntegratedInterfaceActivity.this,1);
					NoDoubleClickUtil.initLastClickTime();
					finish();
				}
			});
			popSdkIntegratedInterfaceSwitchacc.setVisibility(View.VISIBLE);
			popSdkIntegratedInterfaceSwitchacc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceSwitchacc"+"-changeAccountListener:"+changeAccountListener);
					// A registered change-account listener takes over. Otherwise the SDK login is
					// started with the stored login listener, which may be null if init was never
					// called.
					if(changeAccountListener!=null){
						changeAccountListener.onClick();
						finish();
					}else{
						PopSDKApi.sdkLogin(PopIntegratedInterfaceActivity.this, 1,loginListener);
						NoDoubleClickUtil.initLastClickTime();
						finish();
					}

				}
			});
			popSdkIntegratedInterfaceBindAcc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceBindAcc");
				}
			});
			popSdkIntegratedInterfaceClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NoDoubleClickUtil.initLastClickTime();
					finish();
				}
			});
		}else{
			finish();
		}
	}
	
	/**
	 * Back closes the menu without reopening anything.
	 */
	public void onBackPressed() {
		NoDoubleClickUtil.initLastClickTime();
		finish();
	}

}
