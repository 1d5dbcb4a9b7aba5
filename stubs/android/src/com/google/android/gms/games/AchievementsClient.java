// Stand-in for Google Play Games' AchievementsClient: records increments and unlocks in Games.achievements.
package com.google.android.gms.games;

public class AchievementsClient {
	public void increment(String achievementId, int numSteps) {
		Games.achievements.add(achievementId + "+" + numSteps);
	}

	public void unlock(String achievementId) {
		Games.achievements.add(achievementId + " unlocked");
	}
}
