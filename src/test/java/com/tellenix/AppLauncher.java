/*
 * A manual run rather than a check: it asserts nothing and leaves its results on standard out and
 * in target/screen.png. The launch intent comes from the package manager, so the same activity
 * starts as on a device. The main looper is run on both shadow time and real time before the
 * screen is read.
 */
package com.tellenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tellenix.net.url.WebUrl;
import com.tellenix.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import apistub.ApiServer;

/**
 * Starts the app as a user would: the server stand-in on 127.0.0.1, then the manifest's launcher
 * activity (with -Dlaunch.uri as its deep link), then prints the screen's texts and writes
 * target/screen.png. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start();
        // The base URL is stored before any activity starts, so the app's first requests go to
        // this server's port.
        PreferenceUtil.put(WebUrl.KEY_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String uri = System.getProperty("launch.uri");
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        // The launcher class is read from the intent's component, so a different launcher in the
        // manifest needs no change here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // 150 rounds give 3 s of looper time (150 × 20 ms) and 1.5 s of real time (150 × 10 ms)
        // for background threads to answer and post their results.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + AppTestBase.texts(screen));
        // A dialog draws in its own window, so its texts are printed apart from the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==\n" + AppTestBase.texts(dialog.getWindow().getDecorView()));
        }
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        server.stop();
    }
}
