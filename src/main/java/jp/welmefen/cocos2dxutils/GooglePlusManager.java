/*
 * Bridges native game code to Google Play Games sign-in, leaderboards and achievements, keeping
 * all state in static fields shared by every call. The constructor must run first: it captures the
 * current Cocos2d-x activity and builds the sign-in client that the sign-in and dialog code reads.
 * Interactive sign-in starts an activity with request code 9001, and the host must pass that
 * activity's result to handleActivityResult. Silent sign-in completes in its own listener. Both
 * paths end in onConnected or onDisconnected. These set or clear the achievement and leaderboard
 * clients, then report the outcome with pendingRequestId to the native callback.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GooglePlusManager {

    /**
     * Result codes for the native completion callback. -1 comes from onDisconnected, which runs
     * after a sign-out and after any failed sign-in alike.
     */
    private final class GooglePlayGameServicesSignInStatus {

        public static final int SIGNED_IN_SUCCESSFULLY = 0;
        public static final int SIGNED_OUT_SUCCESSFULLY = -1;
    }

    /**
     * Static so the static entry points called from native code can reach them. currentActivity
     * and signInClient stay null until an instance has been constructed.
     */
    private static Activity                  currentActivity     = null;
    /**
     * Id of the latest sign-in request. Each new request overwrites it, and completions read it
     * when they run, so overlapping requests both report whichever id was stored last.
     */
    private static int                       pendingRequestId    = 0;
    private static GoogleSignInClient        signInClient        = null;
    /**
     * Non-null only between onConnected and onDisconnected. Every method that uses these clients
     * does nothing while they are null.
     */
    private static AchievementsClient        achievementsClient  = null;
    private static LeaderboardsClient        leaderboardsClient  = null;

    public GooglePlusManager() {
        currentActivity = (Activity) Cocos2dxActivity.getContext();

        // Starts from the games default options and adds the Drive app-folder scope, which
        // isSignedIn also requires.
        GoogleSignInOptions.Builder googleSignInOptionsBuilder = new GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
        );
        googleSignInOptionsBuilder.requestScopes(Drive.SCOPE_APPFOLDER);

        signInClient = GoogleSignIn.getClient(currentActivity, googleSignInOptionsBuilder.build());
    }

    /**
     * Implemented in native code; receives a GooglePlayGameServicesSignInStatus value and the id
     * of the request it answers.
     */
    private static native void googlePlayGameServicesSignInCompleted(int result, int requestId);

    public static boolean googlePlayGameServicesIsSignedIn() {
        // Only checks that a cached account exists, not which scopes it holds; isSignedIn adds the
        // Drive scope check.
        final boolean isSignedIn = (GoogleSignIn.getLastSignedInAccount(currentActivity) != null);

        Log.d(
            GooglePlusManager.class.getSimpleName(), String.format(
                "googlePlayGameServicesIsSignedIn(): " + isSignedIn
            )
        );

        return isSignedIn;
    }

    public static void googlePlayGameServicesShowLeaderboards() {
        Log.d(
            GooglePlusManager.class.getSimpleName(), String.format(
                "JavaSide#googlePlayGameServicesShowLeaderboards()"
            )
        );

        // While not connected, this returns without opening anything and without any callback.
        if (leaderboardsClient != null) {
            leaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(
                    new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // handleActivityResult only acts on 9001, so the result of this screen
                            // is not processed there.
                            currentActivity.startActivityForResult(intent, 5001);
                        }
                    })
                .addOnFailureListener(
                    new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Shows an alert with the failure's status code instead of opening the
                            // screen.
                            handleException(e, currentActivity.getString(R.string.signin_other_error));
                        }
                    });
        }
    }

    public static void googlePlayGameServicesSignIn(int requestId, String onCompletedSelector) {
        Log.d(GooglePlusManager.class.getSimpleName(), String.format("googlePlayGameServicesSignIn()"));
        Log.d(GooglePlusManager.class.getSimpleName(), "onCompletedSelector=" + onCompletedSelector);

        // Stored before launching, so the later handleActivityResult, through onConnected or
        // onDisconnected, reports this id.
        pendingRequestId = requestId;

        // The request code 9001 must match the check in handleActivityResult, or the result is
        // never turned into a connection.
        currentActivity.startActivityForResult(signInClient.getSignInIntent(), 9001);
    }

    public static void googlePlayGameServicesSignOut() {
        Log.d(GooglePlusManager.class.getSimpleName(), String.format("googlePlayGameServicesSignOut()"));

        // isSignedIn also needs the Drive scope, so an account without it returns here without
        // signing out and without a native callback.
        if (!isSignedIn()) {
            Log.w(GooglePlusManager.class.getSimpleName(), "signOut() called, but was not signed in!");
            return;
        }

        signInClient.signOut().addOnCompleteListener(
            currentActivity,
            new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    final boolean successful = task.isSuccessful();
                    Log.d(
                        GooglePlusManager.class.getSimpleName(),
                        "signOut(): "
                            + (successful
                               ? "success"
                               : "failed")
                    );
                    // Runs whether or not sign-out succeeded, so the native side always receives
                    // -1 here.
                    onDisconnected();
                }
            }
        );
    }

    public static void googlePlayGameServicesTrySigningInSilently(int requestId, String onCompletedSelector) {
        Log.d(
            GooglePlusManager.class.getSimpleName(), String.format(
                "JavaSide#googlePlayGameServicesTrySigningInSilently()"
            )
        );
        Log.d(GooglePlusManager.class.getSimpleName(), "signInSilently()");

        // Registering the listener with the activity ties it to that activity's lifecycle; success
        // connects with the returned account, and failure reports -1.
        signInClient.silentSignIn().addOnCompleteListener(
            currentActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        Log.d(GooglePlusManager.class.getSimpleName(), "signInSilently(): success");
                        onConnected(task.getResult());
                    } else {
                        Log.d(GooglePlusManager.class.getSimpleName(), "signInSilently(): failure", task.getException());
                        onDisconnected();
                    }
                }
            }
        );

        // The listener reads this field when it runs, not when it is registered.
        pendingRequestId = requestId;
    }

    public static void googlePlayGameServicesUpdateLeaderboard(String leaderboardId, int score) {
        Log.d(
            GooglePlusManager.class.getSimpleName(), String
                .format(
                    "googlePlayGameServicesUpdateLeaderboard() - {\n\tleaderboardId : %s\n\tscore : %d\n}",
                    leaderboardId,
                    score
                ));

        if (leaderboardsClient != null) {
            // Fire-and-forget: no result or error is reported back.
            leaderboardsClient.submitScore(leaderboardId, score);
        }
    }

    /**
     * Stores requestId in pendingRequestId, so the resulting callback carries this request's id.
     */
    public static void googlePlusSignIn(int requestId, String onCompletedSelector) {
        Log.d(GooglePlusManager.class.getSimpleName(), String.format("googlePlusSignIn()"));
        Log.d(GooglePlusManager.class.getSimpleName(), "onCompletedSelector=" + onCompletedSelector);

        pendingRequestId = requestId;

        // Same request code as googlePlayGameServicesSignIn, so handleActivityResult treats both
        // the same way.
        currentActivity.startActivityForResult(signInClient.getSignInIntent(), 9001);
    }

    private static void handleException(Exception exception, String details) {
        // Stays 0 when the exception is not an ApiException.
        int status = 0;

        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }
        // The format resource receives three arguments in this order: the details text, the status
        // code and the exception.
        String message = currentActivity.getString(R.string.status_exception_error,
            details, status, exception);

        new AlertDialog.Builder(currentActivity)
            .setMessage(message)
            .setNeutralButton(android.R.string.ok, null)
            .show();
    }

    public static boolean isSignedIn() {
        boolean result = googlePlayGameServicesIsSignedIn();

        // A second lookup of the cached account, needed to inspect its granted scopes.
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(currentActivity);

        // Check for Drive scope too
        boolean hasDriveScope = GoogleSignIn.hasPermissions(googleSignInAccount, Drive.SCOPE_APPFOLDER);
        // Signed in counts only if an account exists and it also granted the Drive app-folder
        // scope.
        result = result && hasDriveScope;

        return result;
    }

    private static void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(GooglePlusManager.class.getSimpleName(), "onConnected(): connected to Google APIs");

        // Both clients are bound to this account, and leaderboard and achievement calls become
        // active from here.
        achievementsClient = Games.getAchievementsClient(currentActivity, googleSignInAccount);
        leaderboardsClient = Games.getLeaderboardsClient(currentActivity, googleSignInAccount);

        // Reports success with the stored request id before the popup view is set.
        googlePlayGameServicesSignInCompleted(
            GooglePlayGameServicesSignInStatus.SIGNED_IN_SUCCESSFULLY,
            pendingRequestId
        );

        // Show Play Games popups over the content view
        Games.getGamesClient(currentActivity, googleSignInAccount)
            .setViewForPopups(currentActivity.findViewById(android.R.id.content));
    }

    private static void onDisconnected() {
        Log.d(GooglePlusManager.class.getSimpleName(), "onDisconnected()");

        // Cleared so later leaderboard and achievement calls become no-ops until the next
        // connection.
        achievementsClient = null;
        leaderboardsClient = null;

        googlePlayGameServicesSignInCompleted(
            GooglePlayGameServicesSignInStatus.SIGNED_OUT_SUCCESSFULLY,
            pendingRequestId
        );
    }

    public static void onShowAchievementsRequested() {
        // Without a connection, nothing is shown and no error dialog appears.
        if (achievementsClient != null) {
            achievementsClient.getAchievementsIntent().addOnSuccessListener(
                new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Uses the same 5001 code as the leaderboard screen, which
                        // handleActivityResult ignores.
                        currentActivity.startActivityForResult(intent, 5001);
                    }
                }).addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, currentActivity.getString(R.string.signin_other_error));
                    }
                }
            );
        }
    }

    public static void unlockAchievement(String achievementId) {
        if (achievementsClient != null) {
            achievementsClient.unlock(achievementId);
        }
    }

    /**
     * The host activity must forward its onActivityResult here. Codes other than 9001 are ignored.
     */
    public void handleActivityResult(int request, int response, Intent data) {
        if (request == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, so reaching
                // onConnected means a valid account.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                onConnected(account);
            } catch (ApiException apiException) {
                String       message = apiException.getMessage();
                // Falls back to a generic resource text when the exception carries no usable
                // message.
                if ((message == null) || message.isEmpty()) {
                    message = currentActivity.getString(R.string.signin_other_error);
                }

                // Notifies native code of the failure before showing the dialog.
                onDisconnected();

                new AlertDialog.Builder(currentActivity)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
            }
        }
    }
}
