/*
 * Checks whether a path exists on the device's file system. initialize stores an activity and
 * context, but hasFileExists does not read them.
 */
package jp.welmefen.manbotheworld;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.example.games.basegameutils.GameHelper;

import java.io.File;

public class FileManagerAndroid
{
    Activity	mParentActivity;
    Context		mParentContext;

    private static GameHelper     gameHelper;


    public void initialize(Activity _parent, Context _cont) {

        mParentActivity = _parent;
        mParentContext = _cont;

    }

    public boolean hasFileExists( String filePath) {

        Log.d("INFO", "Start NDFileManagerForAndroid:hasFileExists()");
        Log.d("INFO", "filePath[" + filePath + "]" );

        boolean bResult = false;

        // Any exception from File.exists, such as a SecurityException, is logged and yields false,
        // the same result as a missing file.
        try {
            File file = new File(filePath);
            bResult = file.exists();

        }catch(Exception e) {
            Log.d("ERROR", "NDFileManagerForAndroid::hasFileExists() SecurityException!! Error!!");
        }

        return bResult;

    }

}
