/*
 * Checks the Explore tab and the main menu against the catalogue server. It covers the category
 * list with its preview rows and banner pager, and the share, more-apps, rate and policy menu
 * items. It also covers the offline path and the missing-ad-settings path, where a toast is all
 * that appears. Each test starts the server first because launchToMain loads the categories from
 * it, and the teardown stops it.
 */
package app.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void listsTheCategoriesWithUpToFivePreviewsAndTheBanner() throws Exception {
        AppRun.startServer("add_status", "off");
        LiveFragment explore = AppRun.tab(AppRun.launchToMain(), LiveFragment.class);
        RecyclerView categories = explore.getView().findViewById(R.id.recycleCategory);
        // The catalogue yields three categories. Animals has six packs in its see-all grid, yet
        // its row holds five previews, the cap; the second category holds three, fewer than the
        // cap.
        assertEquals(3, categories.getAdapter().getItemCount());

        View animals = AppRun.row(categories, 0).itemView;
        assertEquals("Animals", ((TextView) animals.findViewById(R.id.txt_cat_title)).getText().toString());
        LinearLayout previews = animals.findViewById(R.id.layout_pack);
        assertEquals(5, previews.getChildCount());
        assertEquals("Funny Cats", ((TextView) previews.getChildAt(0).findViewById(R.id.item_pack_title)).getText().toString());
        // The cell's second text line carries the pack's sticker count, five here.
        assertEquals("5 Stickers", ((TextView) previews.getChildAt(0).findViewById(R.id.item_pack_athor)).getText().toString());
        assertEquals(3, ((LinearLayout) AppRun.row(categories, 1).itemView.findViewById(R.id.layout_pack)).getChildCount());

        // The banner adapter arrives after the category list, so the test waits for it before
        // checking that the pager is visible with one banner.
        AppRun.until(() -> explore.pagerView.getAdapter() != null);
        assertEquals(View.VISIBLE, explore.pagerView.getVisibility());
        assertEquals(1, explore.pagerView.getAdapter().getItemCount());
    }

    @Test
    public void menuSharesRatesOpensMoreAppsAndThePolicy() throws Exception {
        AppRun.startServer();
        // Registers activities that accept a text/plain send and an https view, so the share and
        // view intents can resolve on the emulated device.
        AppRun.installHandler(Intent.ACTION_SEND, null, "text/plain");
        AppRun.installHandler(Intent.ACTION_VIEW, "https", null);
        MainActivity main = AppRun.launchToMain();

        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the details link for this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        shadowOf(main).clickMenuItem(R.id.menu_moreapps);
        // More apps opens the developer link taken from the ad settings the server delivered.
        assertEquals(Constants.adsModel.getDataModel().getDeveloper_acc_link(), shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.menu_rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.menu_policy);
        assertEquals("Privacy Policy", AppRun.dialogTitle(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void offlineMoreAppsAndPolicyOnlyToast() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.launchToMain();
        // Going offline after launch leaves the first-run policy dialog as the latest dialog; its
        // reference is kept to prove that no new dialog appears.
        AppRun.offline();
        Object policyShownAtStart = ShadowDialog.getLatestDialog();

        shadowOf(main).clickMenuItem(R.id.menu_moreapps);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The toast record is reset so the next assertion checks a fresh toast rather than the one
        // from more apps.
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.menu_policy);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, neither menu item starts an activity, and the policy item opens no new dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(policyShownAtStart, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePrivacyPolicyWithoutAdSettingsOnlyToasts() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.launchToMain();
        // With the ad settings cleared, showing the policy falls back to the connection toast even
        // while the server is up.
        Constants.adsModel = null;
        Constants.showPrivacyPolicy(main);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
