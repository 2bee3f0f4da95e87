/*
 * The cocos2d-x game activity. onCreate builds the helper managers that the game calls, and the
 * activity forwards its activity results and permission results to them. The static helpers are
 * called from the game side. Each one takes the current activity from Cocos2dxActivity.getContext
 * and stores it in me, which getPendingIntent then reads. Local notifications are scheduled as
 * AlarmManager broadcasts to LocalNotificationReceiver, keyed by requestCode. Cancelling rebuilds
 * a matching PendingIntent from the same requestCode.
 */
package jp.welmefen.manbotheworld;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

import jp.welmefen.cocos2dxutils.GAUtils;
import jp.welmefen.cocos2dxutils.GooglePlusManager;
import jp.welmefen.cocos2dxutils.ImageUtils;
import jp.welmefen.cocos2dxutils.LocalNotificationReceiver;
import jp.welmefen.cocos2dxutils.PermissionManager;
import jp.welmefen.cocos2dxutils.PurchaseManager;
import jp.welmefen.cocos2dxutils.SNSShare;
import jp.welmefen.cocos2dxutils.TapjoyManager;

public class NativeCode extends Cocos2dxActivity
{

    private static Cocos2dxActivity myActivity;
    /**
     * Set by each static helper before it uses it; getPendingIntent relies on it already being
     * set.
     */
    private static Activity me = null;
    private static final String LOBI_CATEGORY_ID = "148592";

    /**
     * The tag is the base class's simple name, so these logs show "Cocos2dxActivity".
     */
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();

    private GooglePlusManager googlePlusManager;
    // ImageUtils' and SNSShare's handlers hold them weakly, so the activity keeps them.
    private ImageUtils imageUtils;
    private SNSShare snsShare;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        myActivity = this;

        // The managers that the game calls, made once the cocos2d-x context is this activity.
        GAUtils.initGA(this);
        LocalNotificationReceiver.CreateChannel(this);
        googlePlusManager = new GooglePlusManager();
        imageUtils = new ImageUtils(this);
        snsShare = new SNSShare();
        // Neither object is kept; only the work their constructors do matters here.
        new PurchaseManager();
        new TapjoyManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both managers whatever the requestCode; both are created in
        // onCreate, which runs before any result can arrive.
        googlePlusManager.handleActivityResult(requestCode, resultCode, data);
        snsShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void openLobi() {
        me = (Activity) getContext();
        openOfficialCommunity(me);
    }

    public static void openOfficialCommunity(Context context) {
        String deepLinkUrl = "lobi://public_groups_tree?category=%s";
        // On API 14 and later the web category page is used; older versions get the other web URL.
        String webUrl = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                ? "https://web.lobi.co/category/%s"
                : "https://lobi.co/sp/official/%s";
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.kayac.nakamap");
        String url = (intent == null)
                ? String.format(webUrl, LOBI_CATEGORY_ID)
                : String.format(deepLinkUrl, LOBI_CATEGORY_ID);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // 【ネイティブコード側から値をたたく場合】
    public static void openURL(String msg) {

        Log.i("INFO", "Start testApp:onOpenURL() URL[" + msg + "]");
        me = (Activity) Cocos2dxActivity.getContext();
        Uri uri = Uri.parse(msg);

        me.startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    // 指定秒数後にローカル通知をする.
    public static void showLocalNotification(final String message, final int intervalInSeconds, final int requestCode) {
        me = (Activity) Cocos2dxActivity.getContext();
        Log.v(TAG, "showLocalNotification");

        final PendingIntent sender = getPendingIntent(message, requestCode);
        // With intervalInSeconds 60, the trigger time is the current wall-clock time plus 60
        // seconds; a time already in the past makes the alarm fire at once.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, intervalInSeconds);
        final AlarmManager am = (AlarmManager) me.getSystemService(Context.ALARM_SERVICE);

        // 指定時間後に通知する.
        am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
    }

    // ローカル通知をキャンセル.
    public static void cancelLocalNotification(final int requestCode) {
        me = (Activity) Cocos2dxActivity.getContext();
        Log.v(TAG, "cancelLocalNotification");

        // A null message still matches the scheduled alarm, because PendingIntent matching ignores
        // extras; only the receiver class and requestCode must agree.
        final PendingIntent sender = getPendingIntent(null, requestCode);
        final AlarmManager am = (AlarmManager)me.getSystemService(Context.ALARM_SERVICE);

        am.cancel(sender);
    }

    private static PendingIntent getPendingIntent(final String message, final int requestCode) {
        final Intent i = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
        // The request code also serves as the notification ID the receiver reads.
        i.putExtra("notification_id", requestCode);
        i.putExtra("message", message);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // requestCode, so rescheduling delivers the newest message.
        return PendingIntent.getBroadcast(me, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

    }

}
