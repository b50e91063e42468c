/*
 * Runs the app once to look at it, with no assertion. launch reads the API URL and starts
 * ApiServer on that URL's port unless the port is taken. It builds MainActivity through its full
 * lifecycle and lets the main looper run for three seconds so network answers reach the screen. It
 * then prints the visible texts and draws the window into a PNG.
 */
package com.cyletra.mccms;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyletra.mccms.data.network.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URL;

import stubserver.ApiServer;

/**
 * The start: starts the server replacement (unless one already answers at the mccms.api.url
 * setting), launches MainActivity under Robolectric, prints the texts on screen and writes
 * target/screenshot.png. Not part of the normal test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        URL api = new URL(System.getProperty("mccms.api.url", RetrofitClient.DEFAULT_BASE_URL));
        try {
            // A taken port is read as a server already running there, and that one is used.
            new ApiServer().start(api.getPort());
        } catch (BindException alreadyRunning) {
            System.out.println("Using the server already at " + api);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed three-second window, idled every 20 ms, rather than a wait for a condition;
        // answers slower than that are missing from the output.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("On screen:" + texts);
        // The qualifiers give 411×891 dp at xxhdpi (3×), so the bitmap is about 1233×2673 pixels;
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
