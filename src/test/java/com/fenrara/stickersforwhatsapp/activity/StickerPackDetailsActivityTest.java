/*
 * Walks from the app's launch to the details screen of the first pack in the first category, and
 * checks the sticker list, the download and the Add flow. The download ends with files under
 * StickerContentProvider.stickerDirectory. The Add flow uses WhatsAppStandIn packages.
 * openFunnyCats and download are public static helpers that the tests here chain: launch, open the
 * pack, then download it before Add can be tested.
 */
package com.fenrara.stickersforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.ui.LiveFragment;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import whatsapp.WhatsAppStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPackDetailsActivityTest {

    @After
    public void stop() {
        AppRun.stopServer();
    }

    /** From the start to the details of the first pack of the first category. */
    public static StickerPackDetailsActivity openFunnyCats(MainActivity main) {
        // Row 0 is the first category, and the first child of its layout_pack is its first pack.
        RecyclerView categories = AppRun.tab(main, LiveFragment.class).getView().findViewById(R.id.recycleCategory);
        ((LinearLayout) AppRun.row(categories, 0).itemView.findViewById(R.id.layout_pack)).getChildAt(0).performClick();
        return AppRun.follow(main, StickerPackDetailsActivity.class);
    }

    /** Downloads the open pack with the storage permission granted, until Add shows. */
    public static void download(StickerPackDetailsActivity details) {
        // The permission is granted before the click, so the download does not stop at a
        // permission request.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // downloadUrl is filled once the pack details arrive, and tapping Download before then
        // would have nothing to fetch.
        AppRun.until(() -> details.downloadUrl != null);
        List<String> progress = new ArrayList<>();
        details.layoutDownload.performClick();
        // The condition also records the percent text on each check, so the list holds every
        // progress text seen while waiting, and the assert message shows them on failure.
        AppRun.until(() -> {
            progress.add(details.percentText.getText().toString());
            // Both must hold: Add visible and the sticker adapter built from the extracted files.
            return details.layoutAdd.getVisibility() == View.VISIBLE && details.stickerAdapter != null;
        });
        assertTrue(progress.toString(), progress.contains("100%"));
    }

    @Test
    public void showsTheStickersFromTheServerAndDownloadsThePack() throws Exception {
        AppRun.startServer("add_status", "off");
        StickerPackDetailsActivity details = openFunnyCats(AppRun.launchToMain());
        AppRun.until(() -> details.listAdapter != null);
        // The server lists five stickers for this pack, which the size label repeats as "5
        // Stickers".
        assertEquals(5, details.listAdapter.getItemCount());
        assertEquals("5 Stickers", details.packSizeView.getText().toString());
        assertEquals("Funny Cats", details.packNameView.getText().toString());
        assertEquals(View.GONE, details.layoutAdd.getVisibility());

        download(details);
        File pack = new File(StickerContentProvider.stickerDirectory, "Funny Cats");
        // Six entries on disk: the five stickers and one more file from the pack.
        assertEquals(6, pack.listFiles().length);
        // The downloaded zip is gone once extracted.
        assertTrue(!new File(StickerContentProvider.stickerDirectory, "Funny Cats.zip").exists());
        assertEquals(5, details.stickerAdapter.getItemCount());
        assertEquals(View.GONE, details.layoutDownload.getVisibility());
    }

    @Test
    public void aDroppedDownloadSaysSoAndLeavesDownloadToTapAgain() throws Exception {
        AppRun.startServer("add_status", "off");
        StickerPackDetailsActivity details = openFunnyCats(AppRun.launchToMain());
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.until(() -> details.downloadUrl != null);
        // The server stops after the URL is known, so the download request itself fails.
        AppRun.stopServer();
        details.layoutDownload.performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure the button text is back to "Download" rather than a percentage, so it
        // can be tapped again.
        assertEquals("Download", details.percentText.getText().toString());
        assertEquals(View.GONE, details.layoutAdd.getVisibility());
    }

    @Test
    public void addGoesToTheWhatsAppThatLacksThePackThenShowsAvailable() throws Exception {
        AppRun.startServer("add_status", "off");
        StickerPackDetailsActivity details = openFunnyCats(AppRun.launchToMain());
        download(details);
        // The same prompt is expected both when no WhatsApp is installed and when every installed
        // one already has the pack.
        String prompt = details.getString(R.string.add_pack_fail_prompt_update_whatsapp);
        details.layoutAdd.performClick();
        assertEquals("neither WhatsApp is installed", prompt, ShadowToast.getTextOfLatestToast());

        WhatsAppStandIn whatsApp = WhatsAppStandIn.install(details, "com.whatsapp");
        WhatsAppStandIn business = WhatsAppStandIn.install(details, "com.whatsapp.w4b");
        details.layoutAdd.performClick();
        // With both packages lacking the pack, Add opens a chooser instead of a single app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).peekNextStartedActivityForResult().intent.getAction());
        // answer gives the result code the activity got back, and RESULT_OK means one of the two
        // took the pack.
        assertEquals(Integer.valueOf(Activity.RESULT_OK), WhatsAppStandIn.answer(details, whatsApp, business));
        AppRun.idle(50);
        // Add stays visible because the other package still lacks the pack.
        assertEquals(View.VISIBLE, details.layoutAdd.getVisibility());

        details.layoutAdd.performClick();
        // The second Add targets the business package directly, as it is the only one still
        // lacking the pack.
        assertEquals("com.whatsapp.w4b", shadowOf(details).peekNextStartedActivityForResult().intent.getPackage());
        WhatsAppStandIn.answer(details, whatsApp, business);
        AppRun.until(() -> details.layoutAvailable.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.layoutAdd.getVisibility());

        // The reset makes sure the assert below sees a toast from this click, not the one from the
        // first.
        ShadowToast.reset();
        details.layoutAdd.performClick();
        assertEquals("both have it", prompt, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelWithoutDataShowsTheUpdateWhatsAppDialog() throws Exception {
        AppRun.startServer("add_status", "off");
        StickerPackDetailsActivity details = openFunnyCats(AppRun.launchToMain());
        download(details);
        WhatsAppStandIn.install(details, "com.whatsapp");
        details.layoutAdd.performClick();
        Intent sent = shadowOf(details).getNextStartedActivityForResult().intent;
        // A cancel with null data is the case that leads to the update-WhatsApp dialog and not a
        // toast.
        shadowOf(details).receiveResult(sent, Activity.RESULT_CANCELED, null);
        AppRun.idle(0);
        assertEquals(details.getString(R.string.add_pack_fail_prompt_update_whatsapp),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
