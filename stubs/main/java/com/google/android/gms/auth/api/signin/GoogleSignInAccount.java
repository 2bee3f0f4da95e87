/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin),
 * which can't be had here: a signed-in account's name and the scopes it was granted.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInAccount {

    final String name;
    final Set<Scope> scopes;

    GoogleSignInAccount(String name, Set<Scope> scopes) {
        this.name = name;
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
    }
}
