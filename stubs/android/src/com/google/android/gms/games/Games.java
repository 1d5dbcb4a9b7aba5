// Stand-in for Google Play Games: hands out clients for the signed-in account; submitted scores and achievement steps are kept in these lists.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

public class Games {
	/** "leaderboardId=score", one entry per submitted score. */
	public static final List<String> scores = new ArrayList<String>();
	/** "achievementId+steps" for an increment, "achievementId unlocked" for an unlock. */
	public static final List<String> achievements = new ArrayList<String>();

	public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
		return new GamesClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
		return new AchievementsClient();
	}
}
