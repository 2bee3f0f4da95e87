/*
 * Stand-in for Google Play Games' LeaderboardsClient (com.google.android.gms.games), which can't
 * be had here: it gives the leaderboards screen's intent and keeps the best score per leaderboard.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {

    /** Best (highest) score submitted, by leaderboard id. */
    public static final Map<String, Integer> bestScores = new LinkedHashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    /** Submits a score; only a score above the leaderboard's best replaces it. */
    public void submitScore(String leaderboardId, int score) {
        bestScores.merge(leaderboardId, score, Math::max);
    }
}
