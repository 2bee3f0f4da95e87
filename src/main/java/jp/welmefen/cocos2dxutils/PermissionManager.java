/*
 * Routes storage-permission checks for two features, image sharing and image saving, through one
 * request flow. The verify methods store the message and image path in static fields and return
 * true when write access is already held. Otherwise they start a system request and return false,
 * and the activity's permission result must then be forwarded to onRequestPermissionsResult. That
 * method uses the request code to resume the matching feature with the stored values, or to report
 * a denial.
 */
package jp.welmefen.cocos2dxutils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager {
    private static String shareMessage = "";
    private static String imagePath = "";
    private static String logTag = "PermissionManager";

    /**
     * Storage Permissions
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stays false when grantResults is empty, as happens when the request is interrupted, so
        // that case is treated as a denial.
        boolean hasPermissions = false;
        for (int i = 0; i < grantResults.length; i++) {
            Log.d(logTag, "permission: " + permissions[i] + " is " + grantResults[i]);
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                hasPermissions = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // Code 1 comes from verifyStoragePermissionForSNSShare and 2 from
        // verifyStoragePermissionForImage; any other code is ignored.
        switch (requestCode) {
            case 1:
                if (hasPermissions) {
                    // Retries the share with the stored values; twitterOnly is always false on
                    // this path.
                    SNSShare.postSNS(shareMessage, imagePath, false);
                } else {
                    SNSShare.permissionDenied();
                }
                break;
            case 2:
                if (hasPermissions) {
                    ImageUtils.saveImage(imagePath);
                } else {
                    ImageUtils.permissionDenied();
                }
                break;
        }
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to
     * grant permission
     *
     * @param activity
     */
    public static boolean verifyStoragePermissionForImage(Activity activity, String imagePath) {
        PermissionManager.imagePath = imagePath;
        return verifyStoragePermissions(activity, 2);
    }

    public static boolean verifyStoragePermissionForSNSShare(Activity activity, String message, String imagePath) {
        PermissionManager.shareMessage = message;
        PermissionManager.imagePath = imagePath;
        return verifyStoragePermissions(activity, 1);
    }

    public static boolean verifyStoragePermissions(Activity activity, int requestCode) {
        // Check if we have write permission
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log.d(logTag, "verifyStoragePermissions permission is : " + permission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            Log.d(logTag, "requestPermissions start");
            ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
                    requestCode
            );
            return false;
        }
        return true;
    }
}
