/*
 * Shows one AdMob banner in its own activity, picking the ad unit and size from a stored ad list
 * and remembering units that took the user out of the app. onCreate reads the list under
 * "payGoogleAdmobAdsList" and a comma-separated history under
 * "payGoogleAdmobAdsBannerVideoString". It takes the first "Banner" entry whose adid is not in
 * that history, then builds, attaches and loads an AdView with that entry's size. When the ad
 * leaves the application, the listener appends the unit to the history, so the next onCreate picks
 * a later entry. The lifecycle overrides forward pause, resume and destroy to the AdView.
 */
package com.lorbevio.sdk.google.googleAdMob;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

public class GoogleAdMobBannerVideoActivity extends Activity{

    /**
     * Created in onCreate and kept so the lifecycle overrides can pause, resume and destroy it;
     * their null checks cover a call before onCreate has assigned it.
     */
    private AdView adView;
    /**
     * Used as is when the stored list is absent, equals "fail", or has no Banner entry outside the
     * history; otherwise onCreate overwrites it, and the listener records whichever value was
     * actually loaded.
     */
    private String googleAdMobBannerAdUnitId="ca-app-pub-3940256099942544/6300978111";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays empty unless a Banner entry is chosen, which sends the size switch below to its
        // BANNER fallback.
        String adSizeStr="";
        String payGoogleAdmobAdsList=PreferenceUtil.getString(GoogleAdMobBannerVideoActivity.this,"payGoogleAdmobAdsList");
        StringUtil.showLog("GoogleAdMobBannerVideoActivity-onCreate-json:"+payGoogleAdmobAdsList);
        String payGoogleAdmobAdsBannerVideoStringOld=PreferenceUtil.getString(GoogleAdMobBannerVideoActivity.this,"payGoogleAdmobAdsBannerVideoString");
        // Assumes getString yields a non-null string; split turns a history such as ",A,B" into
        // "", "A", "B", and the empty piece is skipped in the matching loop below.
        String[] payGoogleAdmobAdsBannerVideoStringOldArray=payGoogleAdmobAdsBannerVideoStringOld.split(",");
        // The literal "fail" is handled like a missing value; only any other non-empty string is
        // parsed into entry maps.
        if(!"fail".equals(payGoogleAdmobAdsList)&&!StringUtil.isNull(payGoogleAdmobAdsList)){
            List<Map<String,Object>> list=StringUtil.stringToMap(payGoogleAdmobAdsList);

            if(list!=null&&list.size()>0){
                // pick the first banner ad unit that has not been clicked yet
                for(int i=0;i<list.size();i++){
                    // Every entry visited must carry a non-null "type", and a chosen one also
                    // needs "adid" and "constant", since toString is called on each value
                    // directly.
                    if("Banner".equals(list.get(i).get("type").toString())){
                        boolean flag=false;
                        // Sets flag when any non-empty history piece equals this entry's adid; for
                        // example, history ",A" with list [Banner A, Banner B] flags A and selects
                        // B.
                        for(int j=0;j<payGoogleAdmobAdsBannerVideoStringOldArray.length;j++){
                            if("".equals(payGoogleAdmobAdsBannerVideoStringOldArray[j])){
                                continue;
                            }
                            if(list.get(i).get("adid").toString().equals(payGoogleAdmobAdsBannerVideoStringOldArray[j])){
                                flag=true;
                            }
                        }
                        if(flag==false){
                            googleAdMobBannerAdUnitId=list.get(i).get("adid").toString();
                            StringUtil.showLog("GoogleAdMobBannerVideoActivity-adid:"+googleAdMobBannerAdUnitId);
                            // "constant" holds the AdSize name that the chain below matches, for
                            // example "LEADERBOARD".
                            adSizeStr=list.get(i).get("constant").toString();
                            break;
                        }
                    }
                }
            }
        }

        setContentView(R.layout.google_admob_banner_activity_my);
        adView=new AdView(this);

        // Names are compared case-sensitively; any other value, including the empty default, falls
        // through to AdSize.BANNER.
        if(adSizeStr.equals("BANNER")){
            adView.setAdSize(AdSize.BANNER);
        }
        else if(adSizeStr.equals("LARGE_BANNER")){
            adView.setAdSize(AdSize.LARGE_BANNER);
        }
        else if(adSizeStr.equals("MEDIUM_RECTANGLE")){
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        else if(adSizeStr.equals("FULL_BANNER")){
            adView.setAdSize(AdSize.FULL_BANNER);
        }
        else if(adSizeStr.equals("LEADERBOARD")){
            adView.setAdSize(AdSize.LEADERBOARD);
        }
        else if(adSizeStr.equals("SMART_BANNER")){
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        else{
            adView.setAdSize(AdSize.BANNER);
        }

        // Size and unit id are both set before loadAd, which AdView requires; the id is whatever
        // the selection left in the field.
        adView.setAdUnitId(googleAdMobBannerAdUnitId);


        setContentView(R.layout.google_admob_banner_activity_my);
        // The inflated layout must contain this RelativeLayout; the banner becomes its child view.
        RelativeLayout bannerRelativeLayout=(RelativeLayout)findViewById(R.id.google_admob_banner_activity_my_relativelayout);
        bannerRelativeLayout.addView(adView);
        // The request registers one device id as a test device; the same builder call appears in
        // each ad screen of this package.
        AdRequest adRequest=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);

        // Only onAdLeftApplication changes stored state; the other callbacks just log.
        adView.setAdListener(new AdListener() {

            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                StringUtil.showLog("GoogleAdMobBannerVideoActivity-onAdLoaded");
            }

            /**
             * Called when an ad request failed.
             *
             * @param errorCode 失败错误代码
             *                  ERROR_CODE_INTERNAL_ERROR：内部错误
             *                  ERROR_CODE_INVALID_REQUEST：无效请求;检查传递给loadAd内的{@link AdRequest的}参数。
             *                  ERROR_CODE_NETWORK_ERROR：由于AdMob的请求时发生网络错误。
             *                  ERROR_CODE_NO_FILL：没有可用的广告配置。
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                StringUtil.showLog("GoogleAdMobBannerVideoActivity-onAdFailedToLoad-errorCode:"+errorCode);
            }

            /**
             * Called when an ad opens an overlay that covers the screen.
             */
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                StringUtil.showLog("GoogleAdMobBannerVideoActivity-onAdOpened");

            }

            /**
             * Called when an ad leaves the application (e.g., to go to the browser).
             */
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                String payGoogleAdmobAdsBannerVideoStringOld=PreferenceUtil.getString(GoogleAdMobBannerVideoActivity.this,"payGoogleAdmobAdsBannerVideoString");
                StringUtil.showLog("GoogleAdMobBannerVideoActivity-onAdLeftApplication-payGoogleAdmobAdsBannerVideoStringOld:"+payGoogleAdmobAdsBannerVideoStringOld);
                // Here empty pieces are not skipped, but they cannot equal a non-empty unit id, so
                // the result matches the selection loop's test.
                String[] payGoogleAdmobAdsBannerVideoStringOldArray=payGoogleAdmobAdsBannerVideoStringOld.split(",");
                boolean flag=false;
                for(int i=0;i<payGoogleAdmobAdsBannerVideoStringOldArray.length;i++){
                    if(googleAdMobBannerAdUnitId.equals(payGoogleAdmobAdsBannerVideoStringOldArray[i])){
                        flag=true;
                    }
                }
                // Appends only when the unit is absent, so each unit is recorded at most once
                // through this path.
                if(flag==false){
                    // Rereads the preference and prefixes a comma; a stored "" and unit X give
                    // ",X", and a later unit Y gives ",X,Y".
                    String payGoogleAdmobAdsBannerVideoStringNew=PreferenceUtil.getString(GoogleAdMobBannerVideoActivity.this,"payGoogleAdmobAdsBannerVideoString")+","+googleAdMobBannerAdUnitId;
                    PreferenceUtil.pubString(GoogleAdMobBannerVideoActivity.this,"payGoogleAdmobAdsBannerVideoString",payGoogleAdmobAdsBannerVideoStringNew);
                }
            }

            /**
             * Called when an user returns to app.
             */
            @Override
            public void onAdClosed() {
                // Code to be executed when the user has returned to this
                // app.
                StringUtil.showLog("GoogleAdMobBannerVideoActivity-onAdClosed");
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and, in onResume, resumed only after it
        // resumes, so the ad is never running while the activity is paused.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the AdView before the activity is torn down; this activity does not clear
            // the field afterwards.
            adView.destroy();
        }
        super.onDestroy();
    }

}
