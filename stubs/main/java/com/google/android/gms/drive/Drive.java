/*
 * Stand-in for the Google Drive API's Drive (com.google.android.gms.drive), which can't be had
 * here: it holds the Drive app-data scope.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public class Drive {

    /** The Drive app-data scope. */
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
