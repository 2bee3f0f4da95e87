package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.welmefen.manbotheworld.NativeCode;

/** Launches NativeCode as Android would; the game's calls are then made as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected NativeCode game;

    @Before
    public void launchGame() {
        BillingClient.resetStore();
        NativeSide.calls.clear();
        game = Robolectric.buildActivity(NativeCode.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the game has received the call, for work done off the main thread. */
    protected static void waitForGame(String call) throws InterruptedException {
        for (int i = 0; i < 250 && !NativeSide.calls.contains(call); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("game received " + call + ", got " + NativeSide.calls, NativeSide.calls.contains(call));
    }

    protected static String last() {
        return NativeSide.calls.get(NativeSide.calls.size() - 1);
    }
}
