/*
 * Plays one AdMob rewarded video and records the unit once the user earns the reward. onCreate
 * picks the first "Rewarded" entry of "payGoogleAdmobAdsList" whose adid is not in
 * "payGoogleAdmobAdsRewardVideoString". It then obtains the rewarded-video object from MobileAds,
 * registers this activity as its listener, and starts a load. Because the load usually completes
 * later, the video is shown from onRewardedVideoAdLoaded. onRewarded appends the unit to the
 * history, and closing or failing to load finishes the activity.
 */
package com.lorbevio.sdk.google.googleAdMob;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorbevio.sdk.ui.UiUtil;
import com.lorbevio.sdk.util.PreferenceUtil;
import com.lorbevio.sdk.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own RewardedVideoAdListener, so all ad events arrive at the callbacks below.
 */
public class GoogleAdMobRewardedVideoActivity extends Activity implements RewardedVideoAdListener{

    /**
     * Obtained from MobileAds in onCreate and used by every lifecycle override; those overrides do
     * not check it for null.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Requested when the stored list is unusable or every Rewarded entry is already in the
     * history.
     */
    private String googleAdMobRewardedAdUnitId="ca-app-pub-3940256099942544/5224354917";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payGoogleAdmobAdsList=PreferenceUtil.getString(GoogleAdMobRewardedVideoActivity.this,"payGoogleAdmobAdsList");
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onCreate-json:"+payGoogleAdmobAdsList);
        if(!"fail".equals(payGoogleAdmobAdsList)&&!StringUtil.isNull(payGoogleAdmobAdsList)){
            List<Map<String,Object>> list=StringUtil.stringToMap(payGoogleAdmobAdsList);
            // The history is read only when the list is usable; otherwise it is not needed.
            String payGoogleAdmobAdsRewardVideoStringOld=PreferenceUtil.getString(GoogleAdMobRewardedVideoActivity.this,"payGoogleAdmobAdsRewardVideoString");
            // Requires a non-null history; a leading comma yields an empty first piece that the
            // matching loop skips.
            String[] payGoogleAdmobAdsRewardVideoStringOldArray=payGoogleAdmobAdsRewardVideoStringOld.split(",");
            if(list!=null&&list.size()>0){
                // pick the first rewarded ad unit that has not been rewarded yet
                for(int i=0;i<list.size();i++){
                    // Only entries typed "Rewarded" are candidates; each visited entry needs a
                    // non-null "type".
                    if("Rewarded".equals(list.get(i).get("type").toString())){
                        boolean flag=false;
                        // Example: history ",R1" and entries [Rewarded R1, Rewarded R2] flag R1,
                        // so R2 is loaded.
                        for(int j=0;j<payGoogleAdmobAdsRewardVideoStringOldArray.length;j++){
                            if("".equals(payGoogleAdmobAdsRewardVideoStringOldArray[j])){
                                continue;
                            }
                            if(list.get(i).get("adid").toString().equals(payGoogleAdmobAdsRewardVideoStringOldArray[j])){
                                flag=true;
                            }
                        }
                        if(flag==false){
                            googleAdMobRewardedAdUnitId=list.get(i).get("adid").toString();
                            StringUtil.showLog("GoogleAdMobRewardedVideoActivity-adid:"+googleAdMobRewardedAdUnitId);
                            break;
                        }
                    }
                }
            }
        }

        // Obtained from MobileAds rather than constructed, then given this activity as listener
        // before any load starts.
        rewardedVideoAd= MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // Shows immediately only if the object already has a loaded ad; otherwise
        // onRewardedVideoAdLoaded shows it.
        showRewardedVideo();
    }
    private void loadRewardedVideoAd(){
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-loadRewardedVideoAd:"+rewardedVideoAd.isLoaded());
        // Skips a new request when an ad is already loaded, so a ready ad is shown rather than
        // replaced.
        if(!rewardedVideoAd.isLoaded()){
            rewardedVideoAd.loadAd(googleAdMobRewardedAdUnitId, new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        }
    }
    private void showRewardedVideo(){
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-showRewardedVideo:"+rewardedVideoAd.isLoaded());
        // Calling show without a loaded ad is avoided; a false isLoaded leaves showing to the
        // loaded callback.
        if(rewardedVideoAd.isLoaded()){
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and destroy all take this activity as the Context.
        rewardedVideoAd.pause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(this);
    }
    @Override
    public void onDestroy() {
        // Releases the rewarded ad for this activity before the activity itself is destroyed.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     *激励视频广告加载完成
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoAdLoaded");
        // Completes the load-then-show path started in onCreate.
        showRewardedVideo();
    }

    /**
     * 激励视频广告打开
     */
    @Override
    public void onRewardedVideoAdOpened() {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoAdOpened");
    }

    /**
     *激励视频开始播放
     */
    @Override
    public void onRewardedVideoStarted() {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoStarted");
    }

    /**
     * 激励视频广告关闭
     */
    @Override
    public void onRewardedVideoAdClosed() {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoAdClosed");
        // Closing the video ends the activity, whether or not the reward was earned.
        GoogleAdMobRewardedVideoActivity.this.finish();
    }

    /**
     *激励视频广告播放完成，可以给予用户奖励。
     * @param rewardItem 激励项目,包含type和amount
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewarded-type:"+rewardItem.getType()+"------amount:"+rewardItem.getAmount());
        // Reads the current history to decide whether this unit needs recording.
        String payGoogleAdmobAdsRewardVideoStringOld=PreferenceUtil.getString(GoogleAdMobRewardedVideoActivity.this,"payGoogleAdmobAdsRewardVideoString");
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewarded-payGoogleAdmobAdsRewardVideoStringOld:"+payGoogleAdmobAdsRewardVideoStringOld);
        String[] payGoogleAdmobAdsRewardVideoStringOldArray=payGoogleAdmobAdsRewardVideoStringOld.split(",");
        boolean flag=false;
        for (int i=0;i<payGoogleAdmobAdsRewardVideoStringOldArray.length;i++){
            // Empty pieces never match the non-empty unit id, so they cannot set the flag.
            if(googleAdMobRewardedAdUnitId.equals(payGoogleAdmobAdsRewardVideoStringOldArray[i])){
                flag=true;
            }
        }
        // Appends only when absent, so repeated rewards from one unit add it once.
        if(flag==false){
            // Rereads the history and appends ",unit"; an empty value becomes ",R2" after a reward
            // from R2.
            String payGoogleAdmobAdsRewardVideoStringNew=PreferenceUtil.getString(GoogleAdMobRewardedVideoActivity.this,"payGoogleAdmobAdsRewardVideoString")+","+googleAdMobRewardedAdUnitId;
            PreferenceUtil.pubString(GoogleAdMobRewardedVideoActivity.this,"payGoogleAdmobAdsRewardVideoString",payGoogleAdmobAdsRewardVideoStringNew);
        }
    }

    /**
     * 激励视频广告离开软件，用户点击后跳转到浏览网页
     * 当我们点击激励视频广告链接进入浏览器的时候，onRewardedVideoAdLeftApplication()会被调用。应用程序调用了RewardedVideoAd，切换到后台运行。
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoAdLeftApplication");
    }

    /**
     * 激励视频广告请求广告失败
     * @param errorCode 失败错误代码
     *
     *          ERROR_CODE_INTERNAL_ERROR：内部错误
     *          ERROR_CODE_INVALID_REQUEST：您发出了无效的请求;正确检查你的参数传递给 loadAd().
     *          ERROR_CODE_NETWORK_ERROR：G服务器无法连接
     *          ERROR_CODE_NO_FILL：该请求是成功的，但是没有返回广告。
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoAdFailedToLoad-errorCode:"+errorCode);
        UiUtil.showToast(GoogleAdMobRewardedVideoActivity.this,"GoogleAdMobRewardedVideoActivity-errorCode:"+errorCode);
        // A load failure is reported in a toast, and the activity is finished because there is
        // nothing to show.
        GoogleAdMobRewardedVideoActivity.this.finish();
    }

    /**
     *激励视频广告播放完成.
     */
    @Override
    public void onRewardedVideoCompleted() {
        StringUtil.showLog("GoogleAdMobRewardedVideoActivity-onRewardedVideoCompleted");
    }
}
