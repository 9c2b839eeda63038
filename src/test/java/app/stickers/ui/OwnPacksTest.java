/*
 * Exercises the Create tab and own packs end to end. It opens the create screen behind the storage
 * permission, then picks pictures and cuts each one with a traced outline. It deletes one from the
 * grid, builds a named pack, sends it to an installed receiver app, lists it and deletes it, and
 * checks that the grid stops at thirty. createTab, openCreate and pickAndCut are shared steps, and
 * pickAndCut needs the controller from openCreate so it can pause and resume the create screen
 * around the crop screen. The teardown clears the static Constants.busy and Constants.bitmap so
 * one test's pending cut cannot leak into the next.
 */
package app.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StickerAdapter;
import app.adapters.StickerPackViewHolder;
import app.sticker.StickerFilesTest;
import app.sticker.StickerPack;

import com.fenrara.stickersforwhatsapp.AppRun;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;
import com.fenrara.stickersforwhatsapp.activity.CropImageActivity;
import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.fenrara.stickersforwhatsapp.activity.MyStickerPackDetailActivity;
import com.fenrara.stickersforwhatsapp.imagecrop.ImageCutView;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import whatsapp.WhatsAppStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Create tab and own packs: pick, cut, collect, convert, store and send. */
@RunWith(RobolectricTestRunner.class)
public class OwnPacksTest {

    @After
    public void stop() {
        AppRun.stopServer();
        Constants.busy = false;
        Constants.bitmap = null;
    }

    static StickerPackListFragment createTab(MainActivity main) {
        main.viewPager.setCurrentItem(1);
        return AppRun.tab(main, StickerPackListFragment.class);
    }

    /** Opens the create screen from the Create tab's button, the storage permission granted. */
    static ActivityController<CreateStickerPackActivity> openCreate(MainActivity main) {
        // Granting the permission up front lets the create button start the create screen at once
        // instead of asking first.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        createTab(main).getView().findViewById(R.id.btn_create_user_pack).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateStickerPackActivity.class.getName(), next.getComponent().getClassName());
        // The started intent becomes a fully set-up activity whose controller the caller keeps for
        // pausing and resuming.
        return Robolectric.buildActivity(CreateStickerPackActivity.class, next).setup();
    }

    /** Picks a picture from the grid's add cell, traces an outline on it and confirms the cut. */
    static void pickAndCut(ActivityController<CreateStickerPackActivity> controller, File picture) {
        CreateStickerPackActivity create = controller.get();
        RecyclerView grid = create.findViewById(R.id.rvStickers);
        // The add cell sits after the last picture, at position stickers.size(): with two pictures
        // it is row 2.
        AppRun.row(grid, create.stickers.size()).itemView.findViewById(R.id.layout_add_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick must use request code 100, and receiveResult answers it with the picture's file
        // URI.
        assertEquals(100, pick.requestCode);
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cut = shadowOf(create).getNextStartedActivity();
        // The create screen is paused while the crop screen runs on top of it.
        controller.pause();

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cut).setup().get();
        ImageCutView view = crop.imageCutView;
        // The outline is a circle at the image centre whose radius is a quarter of the shorter
        // side: for an image 300 wide and 240 high, the centre is (150, 120) and the radius 60.
        float cx = view.image.getWidth() / 2f, cy = view.image.getHeight() / 2f, r = Math.min(cx, cy) / 2;
        // Twenty-one points, a twenty-fourth of a turn apart, trace 300 of the 360 degrees: one
        // down event, nineteen moves and one up event.
        for (int k = 0; k <= 20; k++) {
            double angle = 2 * Math.PI * k / 24;
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)), 0));
        }
        // Confirming in the dialog finishes the crop screen; resuming the create screen afterwards
        // is when it takes in the cut, as the thirty-picture test also relies on.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_done).performClick();
        assertTrue(crop.isFinishing());
        controller.resume();
    }

    @Test
    public void theCreateTabShowsItsEmptyTextAndAsksForStorageFirst() throws Exception {
        AppRun.startServer("add_status", "off");
        MainActivity main = AppRun.launchToMain();
        StickerPackListFragment tab = createTab(main);
        // With no own packs stored, the tab shows its empty text once loading ends.
        AppRun.until(() -> tab.emptyText.getVisibility() == View.VISIBLE);

        tab.getView().findViewById(R.id.btn_create_user_pack).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Drains any started activity so the later null check sees only what follows the denial.
        shadowOf(main).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A denied answer must only toast and start nothing; openCreate then grants the permission
        // and succeeds.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        openCreate(main);
    }

    @Test
    public void cutPicturesBecomeAPackThatWhatsAppTakesAndTheCreateTabLists() throws Exception {
        AppRun.startServer("add_status", "off");
        MainActivity main = AppRun.launchToMain();
        ActivityController<CreateStickerPackActivity> controller = openCreate(main);
        CreateStickerPackActivity create = controller.get();
        for (int i = 0; i < 4; i++) {
            // The pictures are 300, 340, 380 and 420 pixels wide by 240 high, so four distinct
            // cuts land in the grid.
            pickAndCut(controller, StickerFilesTest.picture(new File(create.getCacheDir(), "picked" + i + ".png"), 300 + 40 * i, 240));
        }
        assertEquals(4, create.stickers.size());
        RecyclerView grid = create.findViewById(R.id.rvStickers);
        // Each grid item's packName holds the file path of its cut, so deleting row 0 must also
        // remove that file.
        String deleted = create.stickers.get(0).packName;
        AppRun.row(grid, 0).itemView.findViewById(R.id.iv_delete_sticker).performClick();
        assertEquals(3, create.stickers.size());
        assertFalse(new File(deleted).exists());

        create.packNameText.setText("Party Time");
        // Creating the pack opens its detail screen, which counts the three remaining stickers.
        create.findViewById(R.id.btnCreatePack).performClick();
        MyStickerPackDetailActivity pack = AppRun.follow(create, MyStickerPackDetailActivity.class);
        assertEquals("3 Stickers", pack.stickerSizeText.getText().toString());
        assertEquals(3, pack.stickerAdapter.getItemCount());

        WhatsAppStandIn whatsApp = WhatsAppStandIn.install(pack, "com.whatsapp");
        pack.addButton.performClick();
        // The add runs behind a progress dialog, so the test waits for it to close before reading
        // the receiver's answer.
        AppRun.until(() -> !pack.progressDialog.isShowing());
        assertEquals(Integer.valueOf(Activity.RESULT_OK), WhatsAppStandIn.answer(pack, whatsApp));
        // The folder name is My_ plus the entered name without its space: Party Time becomes
        // My_PartyTime.
        File folder = new File(StickerContentProvider.stickerDirectory, "My_PartyTime");
        int webps = 0;
        // Every WebP sticker must be 512 pixels wide and under 100 000 bytes, and every PNG 96
        // wide. Exactly three WebP files must exist, one per sticker.
        for (File file : folder.listFiles()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (file.getName().endsWith(".webp")) {
                webps++;
                assertEquals(512, bitmap.getWidth());
                assertTrue(file.length() < 100_000);
            } else if (file.getName().endsWith(".png")) {
                assertEquals(96, bitmap.getWidth());
            }
        }
        assertEquals(3, webps);

        // Switches to Explore and back, then waits for the Create tab to list the new pack, titled
        // without the My_ prefix.
        main.viewPager.setCurrentItem(0);
        StickerPackListFragment tab = createTab(main);
        AppRun.until(() -> tab.adapter != null && tab.adapter.getItemCount() == 1);
        StickerPackViewHolder row = (StickerPackViewHolder) AppRun.row(tab.recyclerView, 0);
        assertEquals("PartyTime", row.titleView.getText().toString());
        row.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertFalse(folder.exists());
        // Once the only own pack is deleted, the list is left with no adapter rather than an empty
        // one.
        assertNull(tab.recyclerView.getAdapter());
    }

    @Test
    public void theGridTakesNoMoreThanThirtyPictures() throws Exception {
        AppRun.startServer("add_status", "off");
        ActivityController<CreateStickerPackActivity> controller = openCreate(AppRun.launchToMain());
        CreateStickerPackActivity create = controller.get();
        // Thirty entries with made-up paths fill the grid directly, so position 30 is the add
        // cell.
        for (int i = 0; i < 30; i++) create.stickers.add(new StickerPack("/cut" + i + ".png"));
        create.stickerAdapter.notifyDataSetChanged();
        RecyclerView grid = create.findViewById(R.id.rvStickers);
        grid.scrollToPosition(30);
        StickerAdapter.AddItemViewHolder add = (StickerAdapter.AddItemViewHolder) AppRun.row(grid, 30);
        // At thirty pictures the add cell is still bound but hidden.
        assertEquals(View.GONE, add.parentLayout.getVisibility());

        // A pending cut in Constants.bitmap with busy set is what a resume takes in; with the grid
        // full it must be refused, leaving thirty.
        Constants.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Constants.busy = true;
        controller.pause().resume();
        assertEquals(30, create.stickers.size());

        ((StickerAdapter.ImageViewHolder) AppRun.row(grid, 29)).deleteButton.performClick();
        // After one deletion the add cell moves up to position 29.
        add = (StickerAdapter.AddItemViewHolder) AppRun.row(grid, 29);
        assertEquals("one deleted, the add cell is back", View.VISIBLE, add.parentLayout.getVisibility());
    }
}
