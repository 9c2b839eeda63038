/*
 * Drives SplashActivity through AppRun against a local server and checks its three outcomes. When
 * online, it follows the app to MainActivity and reads the ad settings that end up in
 * Constants.adsModel. When the server reports a newer app_version, the update dialog's positive
 * button starts a VIEW intent for the package's Play Store page. When offline, the title shows and
 * the update dialog's negative button finishes the splash without starting anything.
 */
package com.fenrara.stickersforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stop() {
        // Runs after every test, failing ones included, so a server started by one test is not
        // left running into the next.
        AppRun.stopServer();
    }

    static AlertDialog updateDialog() {
        // The dialog appears only after the splash's asynchronous work, so the cast on the next
        // line is safe only once this wait returns.
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title check makes sure the latest AlertDialog is the update dialog and not some
        // other one.
        assertEquals("Update App", AppRun.dialogTitle(dialog));
        return dialog;
    }

    @Test
    public void onlineFetchesTheAdSettingsAndOpensTheMainScreen() throws Exception {
        AppRun.startServer();
        SplashActivity splash = AppRun.launch();
        AppRun.follow(splash, MainActivity.class);
        assertEquals("admob", Constants.adsModel.getDataModel().getAdd_status());
        assertEquals(splash.getPackageName(), Constants.adsModel.getDataModel().getPackage_name());
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateDialogWhoseUpdateOpensTheStore() throws Exception {
        // Overrides the server's app_version with "2", which this test relies on being newer than
        // the installed version.
        AppRun.startServer("app_version", "2");
        SplashActivity splash = AppRun.launch();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the click run, so the started store intent is recorded before it
        // is read.
        AppRun.idle(0);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(), store.getDataString());
    }

    @Test
    public void offlineShowsTheTitleThenTheUpdateDialogWhoseCancelCloses() throws Exception {
        AppRun.startServer();
        // Goes offline after the server starts, so the splash cannot reach it.
        AppRun.offline();
        SplashActivity splash = AppRun.launch();
        assertEquals(splash.getString(R.string.splash_name), ((TextView) splash.findViewById(R.id.textTitle)).getText().toString());

        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until(splash::isFinishing);
        assertFalse(dialog.isShowing());
        // Null means nothing was started, neither the main screen nor the store.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
