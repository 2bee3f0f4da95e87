/*
 * Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin), which
 * can't be had here: a plain sign-in service for one device. It keeps the last signed-in account
 * and the scopes asked for by the last sign-in screen opened, and turns the sign-in screen's
 * result intent into an account.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;

public final class GoogleSignIn {

    /** String extra of the sign-in screen's result: the name of the account chosen. */
    public static final String EXTRA_ACCOUNT = "account";

    /** Status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastAccount = null;
    static Set<Scope> requestedScopes = Collections.emptySet();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        if (account == null) {
            return false;
        }
        for (Scope scope : scopes) {
            if (!account.scopes.contains(scope)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the sign-in screen's result: an account named by EXTRA_ACCOUNT, granted the scopes
     * the last opened sign-in screen asked for, or a cancelled sign-in when there is none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = (data == null) ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name, requestedScopes);
        lastAccount = account;
        return Tasks.forResult(account);
    }
}
