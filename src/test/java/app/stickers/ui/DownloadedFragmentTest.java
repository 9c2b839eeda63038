/*
 * Drives one downloaded pack through the Saved tab under Robolectric. The server starts, a pack is
 * downloaded through its details screen, and the test reads the tab's first row. It then adds the
 * pack through an installed receiver app and deletes it through the confirmation dialog. Each step
 * needs the one before it: the row exists only after the download, and deleting needs the row.
 */
package app.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.format.Formatter;
import android.widget.ImageView;

import app.adapters.StickerPackViewHolder;
import app.sticker.StickerPack2;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;
import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivityTest;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import whatsapp.WhatsAppStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The Saved tab: downloaded packs with size, publisher, previews and added state; add; delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedFragmentTest {

    /**
     * Stops the catalogue server after each test, whether it passed or failed.
     */
    @After
    public void stop() {
        AppRun.stopServer();
    }

    @Test
    public void listsTheDownloadedPackAddsItAndDeletesItAfterAsking() throws Exception {
        AppRun.startServer("add_status", "off");
        MainActivity main = AppRun.launchToMain();
        StickerPackDetailsActivity details = StickerPackDetailsActivityTest.openFunnyCats(main);
        // Downloading through the details screen puts the pack in the sticker directory, which the
        // Saved tab lists and the delete step later checks.
        StickerPackDetailsActivityTest.download(details);

        // Index 2 is the Saved tab, and its adapter fills later than the tab appears, so the test
        // waits until previews exist before it reads any row.
        main.viewPager.setCurrentItem(2);
        DownloadedFragment saved = AppRun.tab(main, DownloadedFragment.class);
        AppRun.until(() -> saved.stickerPackAdapter != null && saved.stickerPackAdapter.previewCount > 0);
        assertEquals(1, saved.stickerPackAdapter.getItemCount());
        StickerPack2 pack = saved.stickerPackAdapter.stickerPacks.get(0);
        StickerPackViewHolder row = (StickerPackViewHolder) AppRun.row(saved.stickerPackList, 0);
        assertEquals("Funny Cats", row.titleView.getText().toString());
        assertEquals("WASPack", row.publisherView.getText().toString());
        // The expected size label uses the same short file-size formatting of the pack's
        // totalSize, so the test does not hard-code a byte count.
        assertEquals(Formatter.formatShortFileSize(main, pack.totalSize), row.fileSizeView.getText().toString());
        // A row shows at most five preview images: with 3 previews it holds 3 children, and with 8
        // it holds 5.
        assertEquals(Math.min(5, saved.stickerPackAdapter.previewCount), row.imagesLayout.getChildCount());
        assertFalse(pack.added);
        // A pack not yet added shows the add drawable, checked through the resource id the
        // drawable was created from.
        assertEquals(R.drawable.sticker_3rdparty_add, shadowOf(((ImageView) row.addButton).getDrawable()).getCreatedFromResId());

        WhatsAppStandIn whatsApp = WhatsAppStandIn.install(main, "com.whatsapp");
        row.addButton.performClick();
        assertEquals(Integer.valueOf(Activity.RESULT_OK), WhatsAppStandIn.answer(main, whatsApp));

        // Deleting first asks; only the positive button removes the pack's folder, and the list
        // empties once the looper has run, hence the wait.
        row.deleteButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnPositive).performClick();
        assertFalse(new File(StickerContentProvider.stickerDirectory, "Funny Cats").exists());
        AppRun.until(() -> saved.stickerPackAdapter.getItemCount() == 0);
    }
}
