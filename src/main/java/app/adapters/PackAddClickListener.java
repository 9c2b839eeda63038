/*
 * Turns a tap on a row's add button into an add request on the owning StickerPackAdapter's
 * listener. The pack is fixed when the row is bound.
 */
package app.adapters;

import android.view.View;

import app.sticker.StickerPack2;

public class PackAddClickListener implements View.OnClickListener {
    public final StickerPackAdapter adapter;
    public final StickerPack2 stickerPack;

    public PackAddClickListener(StickerPackAdapter stickerPackAdapter, StickerPack2 stickerPack2) {
        this.adapter = stickerPackAdapter;
        this.stickerPack = stickerPack2;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the adapter when the tap happens.
        this.adapter.listener.onAddClick(this.stickerPack);
    }
}
