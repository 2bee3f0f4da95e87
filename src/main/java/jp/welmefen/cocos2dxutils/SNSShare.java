/*
 * Shares a message, optionally with an image, through an ACTION_SEND intent. postSNS first passes
 * through PermissionManager and then posts a message to a Handler. The handler shows a progress
 * dialog and starts a worker thread that copies the image into the public Pictures directory, and
 * the worker posts back either a launch message or an error message. Launching dismisses the
 * dialog and starts the intent for a result, and onActivityResult, which must be forwarded from
 * the activity, reports the outcome to native code. The steps pass data to each other only through
 * static fields.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SNSShare {
    private static NativeMsgHandler handler;
    private static Activity activity;
    /**
     * Set for each share; when true, the intent is restricted to a single app package.
     */
    private static boolean twitterOnly;
    /**
     * Time the share intent was started, compared in onActivityResult.
     */
    private static long shareStartTime;
    private static String imagePath;
    private static String shareText;
    /**
     * Copy written by SaveFile; null means no image is attached and the intent is sent as plain
     * text.
     */
    private static File savedFile;
    private static ProgressDialog progressDialog;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static int requestCode = 7777;

    /**
     * Called from PermissionManager on denial. It runs on the UI thread because it builds a
     * dialog, and it dismisses any progress dialog left from an earlier share. The positive button
     * opens this app's system settings page, where the permission can be granted.
     */
    public static void permissionDenied() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.permission_denied)
                        .setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    public SNSShare() {
        activity = (Activity) Cocos2dxActivity.getContext();
        // The handler binds to the looper of the constructing thread and holds this instance
        // weakly.
        handler = new NativeMsgHandler(this);
    }

    public static void postSNS(String message, String imagePath, boolean twitterOnly) {
        // Without the write grant this returns at once; PermissionManager stores the message and
        // path and calls postSNS again once the user grants access.
        if (!PermissionManager.verifyStoragePermissionForSNSShare(activity, message, imagePath)) {
            return;
        }
        // Clears the results of any earlier share; the path travels in the message bundle and is
        // stored again by startSaveFile.
        SNSShare.savedFile = null;
        SNSShare.imagePath = null;
        SNSShare.twitterOnly = twitterOnly;

        Log.d("HuntCook_SNS_Share", "call postSNS");

        Bundle params = new Bundle();
        params.putString("message", message);
        // A null path leaves the key out, so startSaveFile reads null and the worker attaches
        // nothing.
        if (imagePath != null) {
            params.putString("imagePath", imagePath);
        }
        Message msg = new Message();
        msg.what = 3;
        msg.setData(params);
        handler.sendMessage(msg);
    }

    /**
     * Copies the file one byte per read. Reading stops when read returns -1 at end of file, so an
     * empty file gives an empty array, and the input stream is closed even on failure.
     */
    private static byte[] readFileToByte(String filePath) throws Exception {
        byte[] temp = new byte[1];
        FileInputStream fis = new FileInputStream(filePath);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while (fis.read(temp) > 0) {
                bos.write(temp);
            }
            bos.close();
        } finally {
            fis.close();
        }
        return bos.toByteArray();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == SNSShare.requestCode) {
            // For example, returning 5000 ms after launch with RESULT_CANCELED still reports
            // RESULT_OK, while returning after 3000 ms passes the code through unchanged.
            if (System.currentTimeMillis() - shareStartTime > 4000) {
                // A share that stayed open longer than four seconds is reported as RESULT_OK
                resultCode = Activity.RESULT_OK;
            }
            shareCallback(resultCode);
        }
    }

    public void onIoError() {
        progressDialog.dismiss();
        ioError();
    }

    public void startSaveFile(Bundle data) {
        this.shareText = data.getString("message");
        this.imagePath = data.getString("imagePath");

        // The dialog cannot be dismissed by touching outside it; it stays up until
        // launchShareIntent or onIoError dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.progressbar_title);
        progressDialog.setMessage("Now Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // File copying happens off the handler's thread; the results come back as message 4 or 5.
        new Thread(new SaveFile()).start();
    }

    public void launchShareIntent() {
        progressDialog.dismiss();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        if (savedFile != null) {
            // The authority is the package name plus .provider, which must match a FileProvider
            // declared for the app.
            Uri attachment = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".provider", savedFile);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
        } else {
            intent.setType("text/plain");
        }

        if (SNSShare.twitterOnly) {
            intent.setPackage("com.twitter.android");
        }
        // Recorded just before launching, so the elapsed check in onActivityResult measures the
        // time spent in the share target.
        shareStartTime = System.currentTimeMillis();
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.confirm_get_twitter_title)
                    .setMessage(R.string.confirm_get_twitter_desc)
                    .setPositiveButton(R.string.confirm_get_twitter_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Uri url = Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android");
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
                        }
                    })
                    .setNegativeButton(R.string.confirm_get_twitter_negative, null)
                    .show();

            Log.d("Hoge", e.toString());
        }
    }

    public native static void shareCallback(int resultCode);

    private native void ioError();

    static class NativeMsgHandler extends Handler {
        private final WeakReference<SNSShare> shareRef;

        NativeMsgHandler(SNSShare share) {
            shareRef = new WeakReference<SNSShare>(share);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("HuntCook_SNS_Share", "call handleMessage msg is " + msg.what);
            final SNSShare share = shareRef.get();
            switch (msg.what) {
                // Message 3 comes from postSNS; messages 4 and 5 come from SaveFile on the worker
                // thread.
                case 3:
                    share.startSaveFile(msg.getData());
                    break;
                case 4:
                    share.launchShareIntent();
                    break;
                case 5:
                    share.onIoError();
                    break;
                default:
                    break;
            }
        }
    }

    private static class SaveFile implements Runnable {
        @Override
        public void run() {
            Log.d("HuntCook_SNS_Share", "call postSNSviaIntent Start mImagePath is " + imagePath);
            // With no image path the copy is skipped and the share goes ahead as text only.
            if (imagePath != null && imagePath.length() > 0) {
                byte[] bytes = null;
                try {
                    Log.d("HuntCook_SNS_Share", "call postSNSviaIntent start readFileToByte");
                    bytes = readFileToByte(imagePath);
                    Log.d("HuntCook_SNS_Share", "call postSNSviaIntent end readFileToByte");
                } catch (Exception e) {
                    Log.e("Debug", "error 1 :" + e.getMessage());
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                    return;
                }
                // The copy keeps the source file name, so an existing file of that name in
                // Pictures is overwritten.
                File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String name = new File(imagePath).getName();
                savedFile = new File(savePath, name);

                Log.d("HuntCook_SNS_Share", "call postSNSviaIntent SavePath is" + savedFile);
                // Creates only the last directory level; a failure here shows up as a write error
                // below.
                if (!savePath.exists()) {
                    savePath.mkdir();
                }
                Log.d("HuntCook_SNS_Share", "call postSNSviaIntent write start");
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    out.write(bytes);
                } catch (Exception e) {
                    Log.e("Debug", "error 2 : " + e.getMessage());
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                    return;
                }
                Log.d("HuntCook_SNS_Share", "call postSNSviaIntent write end");
            }
            Log.d("HuntCook_SNS_Share", "call postSNSviaIntent End");
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }
}
