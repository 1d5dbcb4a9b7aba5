// Stand-in for the Facebook SDK: names of the app events and parameters the callers log.
package com.facebook.appevents;

public final class AppEventsConstants {
	public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
	public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
	public static final String EVENT_NAME_COMPLETED_TUTORIAL = "fb_mobile_tutorial_completion";
	public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
	public static final String EVENT_NAME_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";
	public static final String EVENT_NAME_ADDED_PAYMENT_INFO = "fb_mobile_add_payment_info";
	public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
	public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
	public static final String EVENT_NAME_UNLOCKED_ACHIEVEMENT = "fb_mobile_achievement_unlocked";
	public static final String EVENT_NAME_SPENT_CREDITS = "fb_mobile_spent_credits";
	public static final String EVENT_PARAM_REGISTRATION_METHOD = "fb_registration_method";
	public static final String EVENT_PARAM_DESCRIPTION = "fb_description";
}
