/*
 * Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin),
 * which can't be had here: it opens the sign-in screen, signs in silently with the last account,
 * and signs out, against the one-device state kept by GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Status code of a silent sign-in with no account to sign in with. */
    private static final int SIGN_IN_REQUIRED = 4;

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's intent; its scopes become the ones the next sign-in grants. */
    public Intent getSignInIntent() {
        GoogleSignIn.requestedScopes = options.scopes;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
