// Stand-in for Google Play Games' LeaderboardsClient: records submitted scores in Games.scores.
package com.google.android.gms.games;

public class LeaderboardsClient {
	public void submitScore(String leaderboardId, long score) {
		Games.scores.add(leaderboardId + "=" + score);
	}
}
