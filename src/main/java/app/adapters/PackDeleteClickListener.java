/*
 * Turns a tap on a row's delete button into a remove request on the owning StickerPackAdapter's
 * listener, for the pack captured when the row was bound.
 */
package app.adapters;

import android.view.View;

import app.sticker.StickerPack2;

public class PackDeleteClickListener implements View.OnClickListener {
    public final StickerPackAdapter adapter;
    public final StickerPack2 stickerPack;

    public PackDeleteClickListener(StickerPackAdapter stickerPackAdapter, StickerPack2 stickerPack2) {
        this.adapter = stickerPackAdapter;
        this.stickerPack = stickerPack2;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the adapter when the tap happens.
        this.adapter.listener.onRemoveClick(this.stickerPack);
    }
}
