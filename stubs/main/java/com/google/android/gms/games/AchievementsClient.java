/*
 * Stand-in for Google Play Games' AchievementsClient (com.google.android.gms.games), which can't
 * be had here: it gives the achievements screen's intent and keeps the unlocked achievements.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {

    /** Ids of every achievement unlocked on this device. */
    public static final Set<String> unlocked = new LinkedHashSet<>();

    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    /** Unlocks the achievement with this id. */
    public void unlock(String id) {
        unlocked.add(id);
    }
}
