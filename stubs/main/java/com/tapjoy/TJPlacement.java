/*
 * Stand-in for the Tapjoy SDK's TJPlacement (com.tapjoy), which can't be had here: offerwall
 * content that is requested, then shown as a plain full-screen dialog with a Close button over
 * the activity given to Tapjoy.setActivity. Callbacks come later on the main thread.
 */
package com.tapjoy;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class TJPlacement {
    private final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            contentAvailable = true;
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Later: onContentShow, then the dialog; onContentDismiss when it closes. */
    public void showContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = new Dialog(Tapjoy.activity,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            Button close = new Button(Tapjoy.activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(close);
            dialog.setOnDismissListener(d -> listener.onContentDismiss(this));
            listener.onContentShow(this);
            dialog.show();
        });
    }
}
