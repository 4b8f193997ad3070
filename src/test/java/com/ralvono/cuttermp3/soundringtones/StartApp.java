package com.ralvono.cuttermp3.soundringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start run: opens the manifest's launcher screen under Robolectric as Android starts the app,
 * lets its background work finish, prints the texts on the screen and the stored ad configuration,
 * and writes target/start.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Android creates the manifest's content providers at start; Robolectric leaves them out. */
    public static void createProviders(Context context) {
        context.getContentResolver().acquireContentProviderClient(context.getPackageName() + ".com.squareup.picasso").close();
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    public static void finishBackgroundWork() throws Exception {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(60, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        createProviders(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        finishBackgroundWork();
        View root = home.getWindow().getDecorView();
        printTexts(root);
        System.out.println("Stored ad configuration: " + context.getSharedPreferences("AdsNetworkAPI", 0).getAll());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    public static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
