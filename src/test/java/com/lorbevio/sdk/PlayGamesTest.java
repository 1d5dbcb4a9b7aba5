/*
 * Checks that leaderboard scores and achievement updates sent through PopSDKApi reach Play Games
 * only after a login has stored a "ggid". Games.scores and Games.achievements record each
 * forwarded call as a string, which the test compares after submitting once before and once after
 * login.
 */
package com.lorbevio.sdk;

import static com.lorbevio.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	/**
	 * Sends one of each kind; once forwarded they are recorded as "board=1200", "steps+3" and
	 * "first unlocked".
	 */
	private static void submitAll(Activity game) {
		PopSDKApi.submitLeaderboardsScore(game, "board", 1200L);
		PopSDKApi.submitAchievementsIncrement(game, "steps", 3);
		PopSDKApi.submitAchievementsUnlock(game, "first");
	}

	@Test
	public void scoresAndAchievementsGoToPlayGamesOnlyAfterLogin() {
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.server(game);
		// The record lists are static and outlive earlier tests, so they are emptied first.
		Games.scores.clear();
		Games.achievements.clear();
		submitAll(game);
		assertTrue(Games.scores.isEmpty());
		assertTrue(Games.achievements.isEmpty());

		NoDoubleClickUtil.initLastClickTime();
		// A null listener is passed; completion is detected by the non-empty "ggid" preference
		// instead.
		PopSDKApi.sdkLogin(game, 0, null);
		await(new Callable<Boolean>() { public Boolean call() { return !"".equals(PreferenceUtil.getString(game, "ggid")); } });
		submitAll(game);
		assertEquals(Arrays.asList("board=1200"), Games.scores);
		assertEquals(Arrays.asList("steps+3", "first unlocked"), Games.achievements);
	}
}
