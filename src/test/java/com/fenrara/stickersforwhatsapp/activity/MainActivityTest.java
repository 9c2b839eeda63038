/*
 * Checks the main screen under Robolectric. It covers the three tabs and the privacy policy dialog
 * that appears only on the first run. It also covers the toast for a failed category answer, the
 * no-internet dialog when the screen starts offline, and back handling that returns to Explore
 * before offering exit or rating. Tests that need the loaded screen use launchToMain, while the
 * offline test stops at the splash screen's next intent so the network can be cut before the main
 * screen is built.
 */
package com.fenrara.stickersforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.ui.CategoryListCallback;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void showsTheTabsAndThePrivacyPolicyOnlyOnTheFirstRun() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.launchToMain();
        // Only the Explore tab uses a custom view, so its title is read from that view, while the
        // other two use the tab text.
        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals("Explore", ((TextView) main.tabLayout.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Create", main.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Saved", main.tabLayout.getTabAt(2).getText().toString());

        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", AppRun.dialogTitle(policy));
        WebView page = AppRun.find(policy.getWindow().getDecorView(), WebView.class);
        // The policy page loads from the catalogue server's base URL, so the expected address
        // follows whatever port the server took.
        assertEquals(AppRun.server.baseUrl() + "privacy.html", shadowOf(page).getLastLoadedUrl());
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dismissal takes effect before the check.
        AppRun.idle(0);
        assertTrue(!policy.isShowing());

        // A second launch must not show the policy again: the latest dialog is still the first
        // one.
        AppRun.launchToMain();
        assertEquals(policy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anErrorAnswerToTheCategoryListAsksForARestart() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.launchToMain();
        // Feeding the callback a 500 answer directly, with a null call, reaches its error branch
        // without a failing server.
        new CategoryListCallback(main).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals("Please check your internet connection and restart app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheNoInternetDialogWhoseOkCloses() throws Exception {
        AppRun.startServer();
        SplashActivity splash = AppRun.launch();
        Intent[] next = new Intent[1];
        AppRun.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Cutting the network after the splash screen has chosen its next screen, but before the
        // main screen is built, makes the main screen start offline.
        AppRun.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", AppRun.dialogTitle(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        // The positive button of the no-internet dialog finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backGoesToExploreThenAsksToExitOrRate() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.launchToMain();
        main.viewPager.setCurrentItem(2);
        // On any tab other than Explore, back only switches to Explore.
        main.onBackPressed();
        assertEquals(0, main.viewPager.getCurrentItem());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sure_exit), ((TextView) exit.findViewById(R.id.textDesc)).getText().toString());
        // The negative button opens the market page for this app and leaves the screen open.
        exit.findViewById(R.id.btnNegative).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(!main.isFinishing());

        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each back press on Explore builds a new exit dialog, whose positive button finishes the
        // screen.
        assertNotEquals(exit, again);
        again.findViewById(R.id.btnPositive).performClick();
        assertTrue(main.isFinishing());
    }
}
