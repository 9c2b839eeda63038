package com.fenrara.stickersforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.ui.NativeAdActivity;
import app.network.RetrofitClient;
import app.network.RetrofitHolder;
import app.stickers.ui.LiveFragment;

import catalogue.CatalogueServer;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.activity.SplashActivity;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Runs the app as a phone would: from its launcher activity, against the stand-in server. */
public final class AppRun {
    /**
     * This is the one server for the current test; stopServer clears it.
     */
    public static CatalogueServer server;

    private AppRun() {
    }

    /**
     * Starts the stand-in server on its catalogue with these ad settings changed (key, value, ...),
     * points the app at it and forgets what an earlier run left in the app's shared state.
     */
    public static void startServer(String... adSettings) throws IOException {
        // A server left from an earlier run is stopped, so only one ever runs.
        stopServer();
        Properties data = new Properties();
        try (Reader in = new FileReader("stubs/server/catalogue.properties")) {
            data.load(in);
        }
        // Settings come in key, value pairs; an odd count throws on the last key. ("add_status",
        // "off") sets ads.com.fenrara.stickersforwhatsapp.add_status=off.
        for (int i = 0; i < adSettings.length; i += 2) {
            data.setProperty("ads.com.fenrara.stickersforwhatsapp." + adSettings[i], adSettings[i + 1]);
        }
        // The changed settings go to a temporary copy, so the stub file under stubs/server stays
        // as it is.
        File file = File.createTempFile("catalogue", ".properties");
        file.deleteOnExit();
        try (Writer out = new FileWriter(file)) {
            data.store(out, null);
        }
        // Port 0 lets the system pick a free port; baseUrl reports the port it chose.
        server = CatalogueServer.start(0, file.toPath());
        System.setProperty("stickers.base.url", server.baseUrl());
        // Static state outlives each test in the same JVM, so the clients and cached data are
        // cleared. The app then builds its clients again against the new base URL and fetches
        // again.
        RetrofitClient.retrofit = null;
        RetrofitHolder.retrofit = null;
        Constants.adsModel = null;
        Constants.mainCategoryLists = null;
        Constants.mainBannerLists = null;
        Constants.interstitialAd = null;
        Constants.facebookAd = null;
        NativeAdActivity.loadCount = 0;
    }

    public static void stopServer() {
        // Safe to call when no server was started or after it was already stopped.
        if (server != null) server.stop();
        server = null;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void offline() {
        // With no active network, the app sees no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Installs an app that handles the action for the scheme or MIME type, as a phone has one. */
    public static void installHandler(String action, String scheme, String mimeType) throws IntentFilter.MalformedMimeTypeException {
        // The component name is derived from the action: android.intent.action.SEND becomes
        // com.example.handler.android_intent_action_SEND, so each action gets its own component.
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler." + action.replace('.', '_'));
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents started as activities only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (mimeType != null) filter.addDataType(mimeType);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    public static SplashActivity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** From the launcher to the main screen with its categories loaded. */
    public static MainActivity launchToMain() {
        MainActivity main = follow(launch(), MainActivity.class);
        // The progress layout disappears once the categories have loaded.
        until(() -> main.progressLayout.getVisibility() == View.GONE);
        return main;
    }

    /** Waits for the activity that `from` starts next and runs it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the intent it takes out of the queue; each
        // getNextStartedActivity call removes the intent it returns.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The main screen's tab of that type. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The bound row of a RecyclerView once it is laid out. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Rows are bound only after layout runs on the looper, so the test polls until the
        // position has a holder.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The first view of that type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts as a match; the result is null when no view of that type exists.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the paused main looper until the condition holds, failing after 15 s. */
    public static void until(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the looper runs only when idle is called.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle(10);
        }
    }

    public static void idle(long millis) {
        // The looper is idled before and after the sleep, so tasks posted from other threads
        // during the sleep also run.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
