/*
 * Tests GooglePlusManager's sign-in, silent sign-in, sign-out, leaderboards and achievements as
 * the game calls them. Sign-in screens are answered through Robolectric's receiveResult. The
 * outcome is read from NativeSide.calls as googlePlayGameServicesSignInCompleted(status,
 * requestId), where these tests see 0 when signed in and -1 when signed out. signIn() plays the
 * full interactive flow with an account named player.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class GooglePlayGamesTest extends GameTestBase {
    @Test
    public void signInSilentSignInAndSignOut() {
        signIn(5);
        // The completion carries the request id the game passed, here 5.
        assertEquals("googlePlayGameServicesSignInCompleted(0, 5)", last());
        assertTrue(GooglePlusManager.isSignedIn());

        // Already signed in, so silent sign-in completes with status 0 for request 6.
        GooglePlusManager.googlePlayGameServicesTrySigningInSilently(6, "onSilent");
        idle();
        assertEquals("googlePlayGameServicesSignInCompleted(0, 6)", last());

        GooglePlusManager.googlePlayGameServicesSignOut();
        idle();
        // Sign-out reports -1 under the last request's id, 6, not under a new one.
        assertEquals("googlePlayGameServicesSignInCompleted(-1, 6)", last());
        assertFalse(GooglePlusManager.googlePlayGameServicesIsSignedIn());

        GooglePlusManager.googlePlayGameServicesTrySigningInSilently(7, "onSilent");
        idle();
        // After sign-out, silent sign-in completes with -1.
        assertEquals("googlePlayGameServicesSignInCompleted(-1, 7)", last());

        // googlePlusSignIn goes through the same result flow; an OK result with an account
        // completes with 0 for request 10.
        GooglePlusManager.googlePlusSignIn(10, "onSignIn");
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        idle();
        assertEquals("googlePlayGameServicesSignInCompleted(0, 10)", last());
    }

    @Test
    public void cancelledSignInReportsSignedOutAndShowsADialog() {
        GooglePlusManager.googlePlayGameServicesSignIn(8, "onSignIn");
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // A cancelled screen reports -1 at once, with no idle needed, and leaves an alert dialog
        // showing.
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals("googlePlayGameServicesSignInCompleted(-1, 8)", last());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void leaderboardsAndAchievements() {
        signIn(9);
        GooglePlusManager.googlePlayGameServicesShowLeaderboards();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", screen.intent.getAction());
        // The leaderboard screen is started with request code 5001, the sign-in screen with 9001.
        assertEquals(5001, screen.requestCode);
        GooglePlusManager.googlePlayGameServicesUpdateLeaderboard("high-score", 300);
        GooglePlusManager.googlePlayGameServicesUpdateLeaderboard("high-score", 200);
        // Only the best score is kept: 300 followed by 200 leaves 300.
        assertEquals(300, (int) LeaderboardsClient.bestScores.get("high-score"));

        GooglePlusManager.onShowAchievementsRequested();
        idle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        GooglePlusManager.unlockAchievement("first-win");
        assertTrue(AchievementsClient.unlocked.contains("first-win"));

        GooglePlusManager.googlePlayGameServicesSignOut();
        idle();
    }

    /** Opens the sign-in screen as the game does, then plays the screen choosing an account. */
    private void signIn(int requestId) {
        GooglePlusManager.googlePlayGameServicesSignIn(requestId, "onSignIn");
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // Every sign-in in these tests checks the sign-in screen's request code.
        assertEquals(9001, screen.requestCode);
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        idle();
    }
}
