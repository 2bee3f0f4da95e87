/*
 * Not part of the Google Mobile Ads SDK: a helper shared by the stand-ins for its interstitial and
 * rewarded ads (which live in different packages, hence public). It puts up a plain full-screen
 * dialog holding a "Close" button; onClose runs when the dialog is dismissed, by the button or
 * otherwise.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

public final class FullScreenAdDialog {
    private FullScreenAdDialog() {
    }

    public static void show(Activity activity, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
