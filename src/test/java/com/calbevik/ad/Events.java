package com.calbevik.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records listener callbacks (interstitials report from a worker thread) and waits for them. */
class Events implements AdListener {
    final List<String> list = Collections.synchronizedList(new ArrayList<>());

    public void onAdLoaded() { list.add("loaded"); }
    public void onAdLoadFailed(ErrorCode code) { list.add("failed " + code); }
    public void onAdOpened() { list.add("opened"); }
    public void onAdClosed() { list.add("closed"); }
    public void onAdClicked() { list.add("clicked"); }

    /** Idles the main looper until event has come n times, for up to about 8 s. */
    void await(String event, int n) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (list) {
                if (Collections.frequency(list, event) >= n) return;
            }
            Thread.sleep(20);
        }
        fail("no " + n + "x " + event + " in " + list);
    }
}
