/*
 * Exercises the game's Android media helpers for saving an image and for sharing, run against the
 * Robolectric activity held in game. Saving asks for both storage permissions under request code
 * 2, and the save goes ahead only once onRequestPermissionsResult reports them granted; the
 * outcome reaches the game as a saveCallback code. Sharing starts a chooser for result under
 * request code 7777, and the result code later handed to the activity is passed on as
 * shareCallback. A refusal of either storage request, code 1 or code 2, brings up a dialog whose
 * positive button opens the app's settings page.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class MediaTest extends GameTestBase {
    /**
     * Both permissions are granted or denied together, which matches the two-element result arrays
     * passed to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A few bytes that start like a PNG header; the tests compare the saved copy byte for byte, so
     * the content need not be a whole image.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Test
    public void imageIsSavedToPicturesOnceStorageIsAllowed() throws Exception {
        File image = image("card.png");
        ImageUtils.saveImage(image.getPath());
        // Storage is not granted yet, so saveImage only asks for it, using request code 2.
        assertEquals(2, shadowOf(game).getLastRequestedPermission().requestCode);

        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        // Granting in the shadow application alone does not resume the save; delivering the result
        // with code 2 does, and success is then reported as saveCallback(0).
        game.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForGame("saveCallback(0)");
        // The copy lands in the public Pictures folder under a name that starts with
        // "screenshot-".
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("screenshot-"));
        assertArrayEquals(PNG, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void savingAMissingFileFails() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        // Storage is already granted, so the save runs at once; the source file does not exist, so
        // it is reported as -1.
        ImageUtils.saveImage(new File(game.getCacheDir(), "missing.png").getPath());
        waitForGame("saveCallback(-1)");
    }

    @Test
    public void refusedStorageOffersTheSettingsPage() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request codes 1 and 2 are both answered with the same dialog and the same settings page.
        for (int requestCode : new int[] {1, 2}) {
            game.onRequestPermissionsResult(requestCode, STORAGE, denied);
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent settings = shadowOf(game).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The package URI names the app's own package, so the settings page opens on this
            // app's details.
            assertEquals(Uri.parse("package:jp.welmefen.manbotheworld"), settings.getData());
        }
    }

    @Test
    public void textAndImageAreShared() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        // as on a device, Pictures lies inside the external storage that the provider's paths cover
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        SNSShare.postSNS("I scored 300", image("share.png").getPath(), false);
        // The share sheet may start some time after postSNS returns, so the polling helper waits
        // for it.
        ShadowActivity.IntentForResult share = waitForShareSheet();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals("I scored 300", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", share.intent.getType());
        Uri attachment = share.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is attached as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("jp.welmefen.manbotheworld.provider", attachment.getAuthority());

        // RESULT_OK is -1 and is passed through unchanged as shareCallback(-1).
        shadowOf(game).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals("shareCallback(-1)", last());
    }

    @Test
    public void twitterOnlyShareTargetsTwitterAndAMissingImageIsAnIoError() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        // With a null image and the flag set to true, the share is plain text aimed only at the
        // twitter package.
        SNSShare.postSNS("I scored 300", null, true);
        ShadowActivity.IntentForResult share = waitForShareSheet();
        assertEquals("com.twitter.android", share.intent.getPackage());
        assertEquals("text/plain", share.intent.getType());

        SNSShare.postSNS("I scored 300", new File(game.getCacheDir(), "missing.png").getPath(), false);
        // A missing image file is reported to the game as ioError().
        waitForGame("ioError()");
    }

    private File image(String name) throws Exception {
        File image = new File(game.getCacheDir(), name);
        Files.write(image.toPath(), PNG);
        return image;
    }

    /**
     * Polls up to 250 times with a 20 ms sleep each, about 5 seconds in all, running idle() on
     * every turn so queued main-thread work can start the activity; fails if none started or if
     * its request code is not 7777.
     */
    private ShadowActivity.IntentForResult waitForShareSheet() throws InterruptedException {
        ShadowActivity.IntentForResult share = null;
        for (int i = 0; i < 250 && share == null; i++) {
            Thread.sleep(20);
            idle();
            share = shadowOf(game).getNextStartedActivityForResult();
        }
        assertNotNull(share);
        assertEquals(7777, share.requestCode);
        return share;
    }
}
