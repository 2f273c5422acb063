// Stand-in for Play Games' AchievementsClient: remembers each player's unlocked achievement ids;
// the achievements screen's intent lists them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_UNLOCKED = "com.google.android.gms.games.EXTRA_UNLOCKED";

	/**
	 * This map is static and kept in memory, so every client shares it for the whole JVM; the
	 * library keeps achievements on the Play Games servers.
	 */
	private static final Map<String, Set<String>> unlocked = new HashMap<>();
	private final Set<String> mine;

	AchievementsClient(GoogleSignInAccount account) {
		mine = unlocked.computeIfAbsent(account.getId(), k -> new LinkedHashSet<>());
	}

	public void unlock(String id) {
		mine.add(id);
	}

	public Task<Intent> getAchievementsIntent() {
		return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
				.putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(mine)));
	}
}
