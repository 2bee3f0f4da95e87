/*
 * Static helpers called from native game code, most fetching the current activity from
 * Cocos2dxActivity.getContext() on each call. They check whether a given package is installed and
 * open it by a URI scheme, falling back to its store page. Others read shared preferences, copy to
 * the clipboard, read the screen brightness and build version and system info text. The rest open
 * a mail composer or a community page, choosing between an app link and a web link by whether a
 * given package is present.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeUtils {

    static private native void getNyankoReward();

    /**
     * Scans only activities that show in the launcher and stops at the first one whose package
     * name matches.
     */
    private static boolean checkHasNyankoApp() {
        boolean isFind = false;
        // インストールされたアプリ一覧の情報を取得
        PackageManager pm = ((Activity) Cocos2dxActivity.getContext()).getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
        if (appList != null) {
            for (ResolveInfo ri : appList) {
                if (ri.activityInfo.packageName.equals("jp.co.ponos.battlecats")) {
                    Log.d("Nyanko", "にゃんこアプリ発見");
                    isFind = true;
                    break;
                }
            }
        }
        return isFind;
    }

    static boolean checkUserDefaultHasKey(String key) {
        Context context = Cocos2dxActivity.getContext();
        // Only keys written to this named private preferences file count.
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    public static void copyToClipboard(String text) {
        Log.d("NativeUtil", "copy text:" + text);
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        // Clipboard and toast work runs on the UI thread; text is captured because it is never
        // reassigned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "backupId copied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only writes a log line.
     */
    static void crashTest() {
        Log.d("crashTest", "crashTest");
    }

    /**
     * ユーザーの明るさを取得
     */
    public static int getBrightness() {
        // システム設定の明るさを取得
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        ContentResolver cr = activity.getContentResolver();
        String str = Settings.System.getString(cr, Settings.System.SCREEN_BRIGHTNESS);
        // parseInt throws NumberFormatException if the setting is missing or not a number.
        int brightness = Integer.parseInt(str);

        Log.d("brightness", "screen_brightness str is " + str);
        Log.d("brightness", "screen_brightness int is " + brightness);

        return brightness;
    }

    /**
     * Builds three pieces of text: the OS line, the SDK level line, and an AppVersion line holding
     * the version code and name separated by a comma.
     */
    public static String getSystemData() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        String systemData = "";
        systemData += "OS: Android";
        systemData += "\nOS Version: ";
        systemData += Build.VERSION.SDK_INT;
        systemData += "\n";

        // バージョン情報
        systemData += "AppVersion: ";
        systemData += Integer.toString(getVersionCode(activity));
        systemData += ", ";
        systemData += getVersionName(activity);

        return systemData;
    }

    public static int getVersionCode(Context context){
        // Stays 0 if this app's own package cannot be found.
        int version = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionName(Context context){
        // Stays empty if the package lookup fails.
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private static void launchNyanko() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();

        Uri webpage;
        // startActivity throws when no app handles the custom scheme, and the catch then opens the
        // store page instead.
        try {
            webpage = Uri.parse("ponos-battlecats4://ponos/manbo1");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        } catch (Exception e) {
            webpage = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.ponos.battlecats");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        }
    }

    /**
     * Same fallback as the method above, with a different scheme and store package.
     */
    private static void launchNyankoEN() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();

        Uri webpage;
        try {
            webpage = Uri.parse("ponos-battlecatsen://ponos/manbo1");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        } catch (Exception e) {
            webpage = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.ponos.battlecatsen");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        }
    }

    /**
     * Same pattern again, only the scheme and store package differ.
     */
    private static void launchNyankoKR() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();

        Uri webpage;
        try {
            webpage = Uri.parse("ponos-battlecatskr://ponos/manbo1");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        } catch (Exception e) {
            webpage = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.ponos.battlecatskr");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        }
    }

    /**
     * Same pattern again, only the scheme and store package differ.
     */
    private static void launchNyankoTW() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();

        Uri webpage;
        try {
            webpage = Uri.parse("ponos-battlecatstw://ponos/manbo1");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        } catch (Exception e) {
            webpage = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.ponos.battlecatstw");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        }
    }

    public static void openLobi() {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        openOfficialCommunity(activity);
    }

    public static void openMailer(String subject,String mailBody,final String receipt) {
        // ACTION_SENDTO with a mailto URI addresses the recipient and limits the chooser to mail
        // apps.
        String mailUri = "mailto:" + receipt;
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailUri));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject );
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        activity.startActivity(emailIntent);
    }

    public static void openOfficialCommunity(Context context) {
        // A launch intent exists only when that package is installed and has a launcher entry,
        // which selects the app scheme below.
        boolean hasNakamap = context.getPackageManager().getLaunchIntentForPackage("com.kayac.nakamap") != null;
        String intentUriPattern;

        if (!hasNakamap) {
            // From API 14 the first web pattern is used; older versions get the second.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intentUriPattern = "https://web.lobi.co/category/%s";
            } else {
                intentUriPattern = "https://lobi.co/sp/official/%s";
            }
        } else {
            intentUriPattern = "lobi://public_groups_tree?category=%s";
        }

        String category = "148592";
        // Substitutes the category into the %s of the chosen pattern.
        final String intentUri = String.format(intentUriPattern, category);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)));
    }
}
