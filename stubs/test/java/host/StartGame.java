/*
 * Stand-in for Android's launcher: starts the game's main activity under Robolectric as Android
 * would (`mvn -q test -Dtest=StartGame`), with the stand-ins in stubs/, and prints what the game's
 * C++ side (org.cocos2dx.cpp.NativeSide) receives at start.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // The launcher asks the package manager for the app's launcher activity, as Android does.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity game = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("started " + game.getLocalClassName() + ", resumed: " + !game.isFinishing());
        List<String> received = new ArrayList<>(NativeSide.calls);
        System.out.println("the game received at start: " + received);
        System.out.println("restored purchases: "
                + (received.stream().anyMatch(call -> call.startsWith("restoreCallback")) ? "see above" : "none"));
    }
}
