/*
 * Sends app events to Facebook through one static AppEventsLogger. init must run before the show
 * methods, each of which returns without logging while the logger is null. onResume and onPause
 * call AppEventsLogger's static activate and deactivate methods and work without init.
 */
package com.lorbevio.sdk.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.lorbevio.sdk.util.StringUtil;

public class FacebookLog {
	
	private static AppEventsLogger logger ;

	public static void init(Activity activity) {
		logger = AppEventsLogger.newLogger(activity);
	}
	
    public static void onResume(Activity activity) {
		AppEventsLogger.activateApp(activity);
    }
    
    public static void onPause(Activity activity) {
		AppEventsLogger.deactivateApp(activity);
	}
    
    
    
    /**
     * content_type is sent as both fb_content_type and fb_content_id, and the currency is fixed at
     * USD.
     */
    public static void showInitiatedCheckout(String num_items,String content_type,String payment_info_available){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showInitiatedCheckout-Fackebook");
    	Bundle parameters = new Bundle();
    	parameters.putString("fb_num_items",num_items);
    	parameters.putString("fb_content_type", content_type);
    	
    	parameters.putString("fb_content_id", content_type);
    	parameters.putString("fb_currency","USD");
    	parameters.putString("fb_payment_info_available",payment_info_available);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,parameters);
    }
    
    public static void showCompletedTutorial(String tutorial){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showCompletedTutorial-Fackebook-description:"+tutorial);
    	Bundle parameters = new Bundle();
    	parameters.putString("fb_content_id", tutorial);
    	// fb_success is sent as the int 1, not as a string.
    	parameters.putInt("fb_success",1);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, parameters);
    }
    
    
    public static void showAchievedLevel(String level){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showAchievedLevel-Fackebook-level:"+level);
    	Bundle parameters = new Bundle();
    	parameters.putString("fb_level", level);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
    }
    
    public static void showViewedContent(){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showViewedContent-Fackebook");
    	Bundle parameters = new Bundle();
    	// An empty Bundle is passed, so the event carries no parameters.
    	logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);
    }
    
    /**
     * Logs up to three events: a purchase when flag is "1", a spent-credits event when googleFlag
     * is "google", and always an added-payment-info event carrying flag as fb_success. Example:
     * flag "1" with googleFlag "google" logs all three; flag "0" with any other googleFlag logs
     * only the payment-info event.
     */
    public static void showPurchased(String amount,String price,String flag,String googleFlag){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showPurchased-facebook-amount:"+amount+"   price:"+price+"  flag:"+flag+" googleFlag:"+googleFlag);

    	if("1".equals(flag)){
    		StringUtil.showLog("showPurchased-facebook-1");
    		Bundle parameters = new Bundle();
        	parameters.putString("fb_num_items", price);
        	parameters.putString("fb_content_type", "product");
        	parameters.putString("fb_content_id", amount);
        	parameters.putString("fb_currency","USD");
        	// price is both the purchase value and the fb_num_items parameter; it is parsed with
        	// Double.parseDouble, so a non-numeric price throws NumberFormatException before the
        	// later events are logged.
        	logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.parseDouble(price) , parameters);
    	}
    	if("google".equals(googleFlag)){
    		StringUtil.showLog("showPurchased-facebook-google");
    		Bundle parameters = new Bundle();
    		parameters.putString("fb_content_type", "product");
        	parameters.putString("fb_content_id", amount);
        	logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, parameters);
    	}
    	Bundle paymentInfo = new Bundle();
    	paymentInfo.putString("fb_success", flag);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, paymentInfo);
    }
    
    
    public static void showRegistration(String loginType){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showRegistration-method:"+loginType);
    	Bundle parameters = new Bundle();
    	// loginType is passed under the SDK's standard registration-method parameter key.
    	parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,loginType);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }
    
    
    public static void showActivatedApp(){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showActivatedApp");
    	// Logs the activated-app event through the logger with no parameters, apart from the
    	// activateApp call made in onResume.
    	logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
    }
    
    public static void showUnlockedAchievement(String flag){
    	if(logger == null){
    		return;
    	}
    	StringUtil.showLog("showUnlockedAchievement-method:"+flag);
    	Bundle parameters = new Bundle();
    	parameters.putString(
    		    AppEventsConstants.EVENT_PARAM_DESCRIPTION,
    		    flag);
    	logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, parameters);
    }
}
