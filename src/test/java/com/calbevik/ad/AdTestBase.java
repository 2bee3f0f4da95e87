package com.calbevik.ad;

import android.app.Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/** A host activity with the library started, and the ad server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    final Events events = new Events();
    Activity activity;

    /**
     * AdServer.start() must run inside the test, not in @BeforeClass: there Robolectric has not yet
     * put Conscrypt first among the security providers, and a server made then fails every TLS
     * handshake once it has (connection reset), for the rest of the JVM.
     */
    @Before
    public void setUp() throws Exception {
        AdServer.start();
        AdServer.requests.clear();
        AdUtils.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }
}
