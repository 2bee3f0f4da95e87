/*
 * Stand-in for Google Play Games' GamesClient (com.google.android.gms.games), which can't be had
 * here: it keeps the view that Play Games popups are shown over.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    /** The view popups are shown over, as last set. */
    public static View viewForPopups = null;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
