/*
 * Checks the static NativeUtils helpers the game calls: clipboard, screen brightness, the system
 * data text, user-default key lookup, and links that open mail, the browser, a community page and
 * a companion app. Each helper is called directly and its effect is read back from Robolectric
 * shadows. An app's presence is faked by giving its package a launcher activity, which switches
 * the community link and the companion-app check away from their fallback behaviour.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import jp.welmefen.manbotheworld.NativeCode;

public class NativeUtilsTest extends GameTestBase {
    @Test
    public void utilitiesAnswerTheGame() {
        NativeUtils.copyToClipboard("backup-123");
        idle();
        // idle() runs first so queued main-thread work finishes before the clip is read.
        assertEquals("backup-123", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        assertEquals(120, NativeUtils.getBrightness());
        // The text ends with version code 1 and version name 1.0.
        assertTrue(NativeUtils.getSystemData().endsWith("\nAppVersion: 1, 1.0"));

        assertFalse(NativeUtils.checkUserDefaultHasKey("stage"));
        // User-default keys are looked up in the Cocos2dxPrefsFile shared preferences, so writing
        // there makes the key appear.
        game.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt("stage", 2).commit();
        assertTrue(NativeUtils.checkUserDefaultHasKey("stage"));
    }

    @Test
    public void linksOpenTheMailerBrowserAndCommunity() {
        NativeUtils.openMailer("Support", "Hello", "support@example.com");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@example.com"), mail.getData());
        assertEquals("Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        NativeCode.openURL("https://example.com/news");
        assertEquals(Uri.parse("https://example.com/news"), shadowOf(game).getNextStartedActivity().getData());

        // Without the community app installed, the link opens its web page.
        NativeUtils.openLobi();
        assertEquals(Uri.parse("https://web.lobi.co/category/148592"), shadowOf(game).getNextStartedActivity().getData());
        install("com.kayac.nakamap");
        NativeCode.openLobi();
        assertEquals(Uri.parse("lobi://public_groups_tree?category=148592"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void nyankoAppIsFoundAndLaunched() {
        // the game calls these private statics through JNI
        assertFalse(ReflectionHelpers.callStaticMethod(NativeUtils.class, "checkHasNyankoApp"));
        // checkHasNyankoApp stays false until this package is registered; launchNyanko then opens
        // a custom-scheme URI.
        install("jp.co.ponos.battlecats");
        assertTrue(ReflectionHelpers.callStaticMethod(NativeUtils.class, "checkHasNyankoApp"));

        ReflectionHelpers.callStaticMethod(NativeUtils.class, "launchNyanko");
        assertEquals(Uri.parse("ponos-battlecats4://ponos/manbo1"), shadowOf(game).getNextStartedActivity().getData());
    }

    /**
     * Registers packageName.Main with a MAIN/LAUNCHER intent filter, so the shadow package manager
     * reports the package as launchable.
     */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
