/*
 * Launches the app from its launch intent, and gives the other calculator tests launch and text.
 * launch asks the package manager for the package's launch intent, loads the class it names, and
 * runs that class through create, start and resume before idling the main looper. The cast takes
 * that class to be MainActivity. The start test also checks the Application class, draws the decor
 * view into a PNG and prints the three displays.
 */
package com.solmevia.skycalculator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the Application and the launcher activity that the manifest
 * names. Writes the window to target/screen.png and prints what the displays show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The manifest's launcher activity, created, started and resumed. */
    @SuppressWarnings("unchecked")
    static MainActivity launch() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Going through the launch intent means the activity started is whichever one the manifest
        // marks as launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<MainActivity> type = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work posted during startup, so callers read settled displays.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String text(MainActivity activity, int id) {
        // Reads any display by id. The view found must be a TextView for the cast to hold.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        assertEquals(App.class, activity.getApplication().getClass());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode lets draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        System.out.println("input: '" + text(activity, R.id.show_inputTv) + "' result: '"
                + text(activity, R.id.show_resultTv) + "' history: '" + text(activity, R.id.show_historyTv) + "'");
    }
}
