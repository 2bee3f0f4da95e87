/*
 * Checks what starting NativeCode sets up: Tapjoy's activity, the normal notification channel and
 * the purchase manager. It also checks that an activity result reaches the game, and tests
 * FileManagerAndroid's file existence check.
 */
package jp.welmefen.manbotheworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;

import com.tapjoy.Tapjoy;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Test;

import java.io.File;

import jp.welmefen.cocos2dxutils.GameTestBase;
import jp.welmefen.cocos2dxutils.PurchaseManager;

public class NativeCodeTest extends GameTestBase {
    @Test
    public void startSetsTheManagersGoingAndForwardsResults() {
        // Startup produces exactly these two calls, in this order.
        assertEquals("[setDidConnected(true), didLoad()]", NativeSide.calls.toString());
        assertEquals(game, Tapjoy.activity);
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("jp.welmefen.manbotheworld.notif.normal"));
        assertNotNull(PurchaseManager.getPurchaseManager());

        // a share sheet closing comes back through the activity
        game.onActivityResult(7777, Activity.RESULT_CANCELED, null);
        assertTrue(NativeSide.calls.contains("shareCallback(0)"));
    }

    @Test
    public void fileCheck() throws Exception {
        FileManagerAndroid files = new FileManagerAndroid();
        files.initialize(game, game);
        File file = File.createTempFile("save", ".dat");
        assertTrue(files.hasFileExists(file.getPath()));
        assertTrue(file.delete());
        assertFalse(files.hasFileExists(file.getPath()));
        // A null path answers false.
        assertFalse(files.hasFileExists(null));
    }
}
