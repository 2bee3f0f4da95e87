/*
 * Copies an image file into the shared Pictures directory and reports the outcome to native code.
 * saveImage checks storage permission and then posts message 3 to the handler, whose handleMessage
 * calls startSave. startSave shows a spinner and runs SaveFile on a new thread. SaveFile reads the
 * file into memory, writes it under a timestamped name and asks the media scanner to index it. It
 * then posts 4 on success or 5 on failure, which show a dialog and call saveCallback with 0 or -1.
 * The steps share state through static fields, so the constructor must run before saveImage, and
 * imagePath and progressDialog hold one save at a time.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class ImageUtils {
    private static NativeMsgHandler msgHandler = null;
    private static ProgressDialog progressDialog = null;
    private static String imagePath;
    private static Activity activity =  null;
    private static File savedFile = null;

    public ImageUtils(Activity activity) {
        ImageUtils.activity = activity;
        // The handler binds to the looper of the thread running this constructor and reaches this
        // instance through a weak reference.
        this.msgHandler = new NativeMsgHandler(this);
    }

    public static void permissionDenied() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // progressDialog is null until the first startSave, so this guard covers a denial
                // before any save.
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                // permissionが拒否された場合は、設定画面への遷移を促す
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.permission_message)
                        .setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                Intent settingsIntent = new Intent();
                                settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: URI opens this app's own details page in system
                                // settings.
                                settingsIntent.setData(Uri.parse("package:"+activity.getPackageName()));
                                activity.startActivity(settingsIntent);
                            }
                        })
                        .setNegativeButton(R.string.permission_cancel, null)
                        .show();
            }});
    }

    /**
     * ファイルを読み込む
     */
    private static byte[] readFileToByte(String filePath) throws Exception {
        // Reads the whole file into memory and throws if it cannot be opened.
        FileInputStream is = new FileInputStream(filePath);
        byte[] data = new byte[1];

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            // Copies one byte per read; read returns -1 at end of file, which ends the loop.
            while((is.read(data)) > 0) {
                os.write(data);
            }

            os.close();
        } finally {
            // The input stream is closed even when a read throws; closing a ByteArrayOutputStream
            // has no effect, so its contents stay readable.
            is.close();
        }

        return os.toByteArray();
    }

    public static void saveImage(String pngName) {
        // When the check fails, nothing is posted and saveCallback is not called from here.
        if (!PermissionManager.verifyStoragePermissionForImage(activity, pngName)) {
            Log.d("Manbo_ImageUtils", "verifyStoragePermissionForImage false");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", pngName);

        Message msg = new Message();
        // Code 3 makes NativeMsgHandler call startSave with this bundle.
        msg.what = 3;
        msg.setData(bundle);
        msgHandler.sendMessage(msg);
    }

    public void onSaveSucceeded() {
        progressDialog.dismiss();
        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.save_completed)
                .setMessage(R.string.save_completed_message)
                .setPositiveButton("OK", null)
                .show();
        // Reports 0 to native code after the success dialog is shown.
        saveCallback(0);
    }

    public void onSaveFailed() {
        progressDialog.dismiss();
        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.save_completed)
                .setMessage(R.string.save_completed_message_error)
                .setPositiveButton("OK", null)
                .show();
        // Reports -1; uses the same title as success, with an error message.
        saveCallback(-1);
    }

    public void startSave(Bundle data) {
        Log.d("Manbo_ImageUtils", "image save start");
        // Stored statically because SaveFile is a static nested class and reads it from there.
        imagePath = data.getString( "imagePath" );
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setTitle(R.string.save_progressdialog_title);
        progressDialog.setMessage("Now Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // 別スレッドで実行
        new Thread(new SaveFile()).start();
    }


    private static class SaveFile implements Runnable {
        @Override
        public void run() {
            // 非同期実行
            if(imagePath.length() > 0) {
                byte[] byteImage;
                try {
                    byteImage = readFileToByte(imagePath);
                }catch( Exception e ){
                    Log.e("Debug", "error 1 :" + e.getMessage() );

                    Message msg = new Message();
                    msg.what = 5;
                    msgHandler.sendMessage(msg);
                    return;
                }

                File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The millisecond timestamp keeps names distinct, for example
                // screenshot-12345.png.
                String fileName = "screenshot-" + System.currentTimeMillis() + ".png";
                savedFile = new File(saveDir, fileName);
                Log.d("Manbo_ImageUtils", "call postSNSviaIntent SavePath is" + String.valueOf(savedFile));
                if( !saveDir.exists() ){
                    // mkdir creates only the last directory level.
                    saveDir.mkdir();
                }

                Log.d("Manbo_ImageUtils", "call postSNSviaIntent write start");
                // try-with-resources closes the stream on both success and failure.
                try (FileOutputStream output = new FileOutputStream(savedFile)) {
                    output.write(byteImage);
                    output.close();

                    // This broadcast asks the media scanner to add the new file so it appears in
                    // galleries.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(savedFile));
                    activity.sendBroadcast(intent);
                }catch( Exception e ){
                    Log.e("Debug", "error 2 : " + e.getMessage() );

                    Message msg = new Message();
                    msg.what = 5;
                    msgHandler.sendMessage(msg);
                    return;
                }
                Log.d("Manbo_ImageUtils", "call postSNSviaIntent write end");
            }
            Log.d("Manbo_ImageUtils", "call postSNSviaIntent End");

            // Code 4 leads to onSaveSucceeded on the handler's thread.
            Message msg = new Message();
            msg.what = 4;
            msgHandler.sendMessage(msg);
        }
    }

    public static native void saveCallback(int result);

    /**
     * Maps message codes to actions: 3 starts a save, 4 reports success and 5 reports failure. Any
     * other code is ignored.
     */
    static class NativeMsgHandler extends Handler {
        private final WeakReference<ImageUtils> utilsRef;

        NativeMsgHandler(ImageUtils utils) {
            utilsRef = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageUtils utils = utilsRef.get();
            switch( msg.what ) {
                case 3:
                    utils.startSave(msg.getData());
                    break;
                case 4:
                    utils.onSaveSucceeded();
                    break;
                case 5:
                    utils.onSaveFailed();
                    break;
            }
        }
    }
}
