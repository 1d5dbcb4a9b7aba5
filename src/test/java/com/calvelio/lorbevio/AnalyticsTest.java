/*
 * Starts the game as the other tests do, waits for the SDK's init message, then calls four
 * PopSDKApi analytics methods directly and compares what the Kochava Tracker and Facebook
 * AppEventsLogger recorded.
 */
package com.calvelio.lorbevio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;
import com.lorbevio.sdk.PopSDKApi;
import com.lorbevio.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The game's analytics calls reach Kochava and Facebook app events once the game has started. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void analyticsCallsReachKochavaAndFacebook() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.server(app);
        MainActivityTest.sign(app);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.waitFor("GameSDK|0");
        // Cleared after start so only the four calls below are counted.
        Tracker.events.clear();
        AppEventsLogger.events.clear();

        PopSDKApi.sdkDataAnalysisLevelComplete(game, "12");
        PopSDKApi.sdkDataAnalysisAchievement(game, "dragon");
        PopSDKApi.sdkDataAnalysisView(game, "shop");
        PopSDKApi.sdkDataAnalysisCustomEvents(game, "tutorial", "3");

        assertEquals(Arrays.asList("Level Complete:12", "Achievement:dragon", "View:shop", "tutorial:3"), Tracker.events);
        // Three Facebook events against four Kochava ones: the custom event is expected to reach
        // Kochava only.
        assertEquals(Arrays.asList(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT,
                AppEventsConstants.EVENT_NAME_VIEWED_CONTENT), AppEventsLogger.events);
    }
}
