package com.calbevik.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/**
 * Runs the example as Android would host it: `mvn -q test -Dtest=AdExample`. The ad server is the
 * stand-in in stubs/. The launcher plays the host and the user: it starts the activity, runs its
 * main thread, and closes the interstitial once it is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    @Test
    public void run() throws Exception {
        AdServer.start();
        Robolectric.buildActivity(ExampleActivity.class).setup();

        Dialog interstitial = null;
        for (int i = 0; i < 200 && interstitial == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            interstitial = ShadowDialog.getLatestDialog();
        }
        if (interstitial != null) {
            System.out.println("interstitial is showing; the user closes it");
            interstitial.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
