/*
 * Shows one full-screen AdMob interstitial and closes itself when the ad ends or fails. onCreate
 * selects the first "Interstitial" entry of "payGoogleAdmobAdsList" whose adid is not in the
 * comma-separated history "payGoogleAdmobAdsInterVideoString", then starts loading that unit. The
 * listener shows the ad as soon as it loads, finishes the activity on failure or close, and
 * records the unit when the ad leaves the application. No content view is set, so the activity
 * serves only to host the interstitial.
 */
package com.lorbevio.sdk.google.googleAdMob;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

public class GoogleAdMobInterstitialVideoActivity extends Activity {

    /**
     * Created in onCreate; the listener refers to it to show the ad once loading completes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Loaded when no unused Interstitial entry exists, or when the list is absent or equals
     * "fail".
     */
    private String googleAdMobInterstitialAdUnitId="ca-app-pub-3940256099942544/8691691433";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payGoogleAdmobAdsList=PreferenceUtil.getString(GoogleAdMobInterstitialVideoActivity.this,"payGoogleAdmobAdsList");
        StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-onCreate-json:"+payGoogleAdmobAdsList);
        // History of units that led out of the app; it must be non-null for the split.
        String payGoogleAdmobAdsInterVideoStringOld=PreferenceUtil.getString(GoogleAdMobInterstitialVideoActivity.this,"payGoogleAdmobAdsInterVideoString");
        String[] payGoogleAdmobAdsInterVideoStringOldArray=payGoogleAdmobAdsInterVideoStringOld.split(",");
        // A stored "fail" is skipped like an empty value, leaving the default unit.
        if(!"fail".equals(payGoogleAdmobAdsList)&&!StringUtil.isNull(payGoogleAdmobAdsList)){
            List<Map<String,Object>> list=StringUtil.stringToMap(payGoogleAdmobAdsList);

            if(list!=null&&list.size()>0){
                // pick the first interstitial ad unit that has not been clicked yet
                for(int i=0;i<list.size();i++){
                    // Entries of other types, such as Banner or Rewarded, are passed over; visited
                    // entries need a non-null "type".
                    if("Interstitial".equals(list.get(i).get("type").toString())){
                        boolean flag=false;
                        // Empty pieces from a leading comma are skipped; any equal non-empty piece
                        // flags the entry as used.
                        for(int j=0;j<payGoogleAdmobAdsInterVideoStringOldArray.length;j++){
                            if("".equals(payGoogleAdmobAdsInterVideoStringOldArray[j])){
                                continue;
                            }
                            if(list.get(i).get("adid").toString().equals(payGoogleAdmobAdsInterVideoStringOldArray[j])){
                                flag=true;
                            }
                        }
                        // Logs every Interstitial entry it checks, with its index and whether it
                        // is already in the history.
                        StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-flag:"+flag+"-----i:"+i+"-------adid"+list.get(i).get("adid").toString());
                        // The first entry not found in the history wins, and break keeps later
                        // entries untouched.
                        if(flag==false){
                            googleAdMobInterstitialAdUnitId=list.get(i).get("adid").toString();
                            StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-adid:"+googleAdMobInterstitialAdUnitId);
                            break;
                        }
                    }
                }
            }
        }

        // Constructed with this activity as Context, and given the chosen unit before loadAd.
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(googleAdMobInterstitialAdUnitId);

        // Same request builder as the banner screens, with one device id marked as a test device.
        AdRequest adRequest=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
                StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-onAdLoaded");
                // Shows the ad as soon as it finishes loading; this callback is the only place
                // show is called.
                mInterstitialAd.show();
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
                // A failed load logs the error code, shows it in a toast, then finishes the
                // activity, because the activity has no other content.
                StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-onAdFailedToLoad-errorCode:"+errorCode);
                UiUtil.showToast(GoogleAdMobInterstitialVideoActivity.this,"GoogleAdMobInterstitialVideoActivity-errorCode:"+errorCode);
                GoogleAdMobInterstitialVideoActivity.this.finish();
            }

            /**
             * Called when an ad opens an overlay that covers the screen.
             */
            @Override
            public void onAdOpened() {
                StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-onAdOpened");
            }

            /**
             * Called when an ad leaves the application (e.g., to go to the browser).
             */
            @Override
            public void onAdLeftApplication() {
                String payGoogleAdmobAdsInterVideoStringOld=PreferenceUtil.getString(GoogleAdMobInterstitialVideoActivity.this,"payGoogleAdmobAdsInterVideoString");
                StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-onAdLeftApplication-payGoogleAdmobAdsInterVideoStringOld:"+payGoogleAdmobAdsInterVideoStringOld);
                // Splits the current history to test whether this unit is already recorded.
                String[] payGoogleAdmobAdsInterVideoStringOldArray=payGoogleAdmobAdsInterVideoStringOld.split(",");
                boolean flag=false;
                for(int i=0;i<payGoogleAdmobAdsInterVideoStringOldArray.length;i++){
                    if(googleAdMobInterstitialAdUnitId.equals(payGoogleAdmobAdsInterVideoStringOldArray[i])){
                        flag=true;
                    }
                }
                // Only absent units are appended, so each unit appears at most once.
                if(flag==false){
                    // Builds on the value read above instead of rereading; an empty history and
                    // unit X give ",X".
                    String payGoogleAdmobAdsInterVideoStringNew=payGoogleAdmobAdsInterVideoStringOld+","+googleAdMobInterstitialAdUnitId;
                    PreferenceUtil.pubString(GoogleAdMobInterstitialVideoActivity.this,"payGoogleAdmobAdsInterVideoString",payGoogleAdmobAdsInterVideoStringNew);
                }
            }

            /**
             * Called when an user returns to app.
             */
            @Override
            public void onAdClosed() {
                StringUtil.showLog("GoogleAdMobInterstitialVideoActivity-onAdClosed");
                // Closing the interstitial also ends the activity, so the user returns to the
                // previous screen.
                GoogleAdMobInterstitialVideoActivity.this.finish();
            }
        });
    }

}
