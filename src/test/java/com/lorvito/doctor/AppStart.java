/*
 * Walks the app from its launcher entry to the first screen that starts nothing on its own. It
 * then prints that screen's visible text and saves a drawing of it as a PNG. Each started activity
 * is built and set up, then given time to start another, and that next one replaces it until none
 * comes. StandIn.ensureStarted runs before the launch so the screens' requests get answers.
 */
package com.lorvito.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): starts the stand-in server, launches the app from its manifest's
 * launcher, follows the screens it opens by itself until one waits for the user, then prints that
 * screen's text and writes its picture to target/start.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The class named in the intent is loaded by reflection and the intent itself is
            // passed on, so extras set by the previous screen reach the new one.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Up to 20 rounds, each a 100 ms real sleep for work on other threads plus 500 ms of
            // main-looper time. A screen gets about 10 s of looper time to start another before it
            // counts as waiting.
            for (int i = 0; i < 20 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        System.out.println("First screen waiting for the user: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        if (!print(root)) {
            System.out.println("  (the screen shows no text)");
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect. The relative path
            // resolves against the working directory.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Prints the visible texts under view; says whether there was any. */
    private static boolean print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean any = false;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
            any = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Using |= instead of || visits every child, so all texts print even after one is
                // found. A hidden group returns false at the top, so nothing beneath it prints.
                any |= print(((ViewGroup) view).getChildAt(i));
            }
        }
        return any;
    }
}
