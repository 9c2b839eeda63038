/*
 * Opens StickerPackDetailsActivity for the pack at a stored adapter position. It passes the pack's
 * name, identifier and tray image file as the "title", "id" and "icon" extras.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;

public class PackDetailsClickListener implements View.OnClickListener {
    public final StickerPackAdapter adapter;
    public final int position;

    public PackDetailsClickListener(StickerPackAdapter stickerPackAdapter, int i) {
        this.adapter = stickerPackAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
        // The pack is looked up by position when the tap happens, not when the row was bound, so
        // the extras come from whatever pack the list holds at that index then.
        intent.putExtra("title", this.adapter.stickerPacks.get(this.position).name);
        intent.putExtra("id", this.adapter.stickerPacks.get(this.position).identifier);
        intent.putExtra("icon", this.adapter.stickerPacks.get(this.position).trayImageFile);
        view.getContext().startActivity(intent);
    }
}
