/*
 * Stand-in for the Google Drive API's scope holder (com.google.android.gms.drive), which can't be
 * had here. The project calls it by its obfuscated name, class `a`, field `e`: the Drive app-data
 * scope.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public class a {

    /** The Drive app-data scope. */
    public static final Scope e = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
