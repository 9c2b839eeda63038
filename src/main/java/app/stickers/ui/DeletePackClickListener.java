/*
 * Handles the Yes button of the delete-pack dialog: it closes the dialog, deletes the pack's
 * folder under the sticker directory, then refreshes whichever list hosts it. A DownloadedFragment
 * host always reloads. Any other host is treated as a StickerPackListFragment, which reloads only
 * while the sticker directory still holds entries and clears its adapter when the directory is
 * empty.
 */
package app.stickers.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.sticker.StickerPack2;

import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import java.io.File;

public class DeletePackClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final StickerPack2 stickerPack2;
    public final Fragment fragment;

    public DeletePackClickListener(Fragment fragment, Dialog dialog, StickerPack2 stickerPack2) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.stickerPack2 = stickerPack2;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // The pack's folder is named after the pack and sits directly under the sticker directory;
        // the two strings are joined with no separator added.
        File file = new File(StickerContentProvider.stickerDirectory + stickerPack2.name);
        // The Saved tab deletes the same way and reloads its own list.
        if (fragment instanceof DownloadedFragment) {
            DownloadedFragment downloaded = (DownloadedFragment) fragment;
            downloaded.deleteRecursively(file);
            (downloaded.loadPacksTask = downloaded.new LoadPacksTask()).execute();
            return;
        }
        // Any host that is not a DownloadedFragment must be a StickerPackListFragment, or this
        // cast throws ClassCastException.
        StickerPackListFragment fragment = (StickerPackListFragment) this.fragment;
        fragment.deleteRecursively(file);
        File dir = new File(StickerContentProvider.stickerDirectory);

        // If the directory itself is missing or cannot be listed, nothing is refreshed and the old
        // list stays on screen.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    // A new task object is built each time because an AsyncTask instance can run
                    // only once.
                    fragment.loadTask = fragment.new LoadStickerPacksTask();
                    fragment.loadTask.execute();
                } else {
                    fragment.recyclerView.setAdapter(null);

                }
            }
        }
    }
}
