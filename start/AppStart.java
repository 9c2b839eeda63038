/*
 * Starts CatalogueServer, launches the app with its launcher intent and follows it, saving
 * screenshots. It waits up to 20 seconds for the splash to start another activity. If none starts,
 * it saves any dialog and returns. Otherwise it builds MainActivity from that intent, idles five
 * seconds, then captures the main screen and any dialog still showing before stopping the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import catalogue.CatalogueServer;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The start: runs the stand-in server, then the app from its launcher activity as a phone would,
 * follows it to the main screen and writes a PNG of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the catalogue.port property, defaulting to 0, and the data file from
        // catalogue.data.
        CatalogueServer server = CatalogueServer.start(Integer.getInteger("catalogue.port", 0),
                Paths.get(System.getProperty("catalogue.data", "stubs/server/catalogue.properties")));
        // Set before the splash is built, so anything read at startup already sees the server's
        // address.
        System.setProperty("stickers.base.url", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screenshot(splash.getWindow().getDecorView(), "1-splash");
        Intent next = null;
        // Polls until the splash starts an activity or 20000 ms pass, whichever comes first.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) screenshot(dialog.getWindow().getDecorView(), "2-update-dialog");
            System.out.println("The splash stayed: " + (dialog != null ? "update dialog" : "nothing"));
            return;
        }
        // The intent the splash started builds the main screen, so its extras carry over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A fixed five seconds of idling, so the main screen's network-driven content can arrive
        // before the capture.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) idle();
        screenshot(main.getWindow().getDecorView(), "2-main");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is captured, so an already closed one is skipped.
        if (dialog != null && dialog.isShowing()) screenshot(dialog.getWindow().getDecorView(), "3-privacy-policy");
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives background threads time to post their results before the next
        // idle.
        Thread.sleep(10);
    }

    private static void screenshot(View view, String name) throws Exception {
        // Math.max(1, ...) keeps the size at least 1, since createBitmap rejects a zero width or
        // height on a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
