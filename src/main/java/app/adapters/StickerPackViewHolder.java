/*
 * Holds the views of one sticker pack row, looked up by id once when the row is inflated, so
 * StickerPackAdapter can bind a pack without searching the hierarchy each time.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.stickersforwhatsapp.R;

public class StickerPackViewHolder extends RecyclerView.ViewHolder {
    public ImageView addButton;
    public ImageView deleteButton;
    /**
     * Hides the superclass's itemView field; both refer to the same row view passed to the
     * constructor.
     */
    public View itemView;
    public LinearLayout imagesLayout;
    public TextView titleView;
    public TextView publisherView;
    public TextView fileSizeView;

    public StickerPackViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.sticker_pack_title);
        this.publisherView = (TextView) view.findViewById(R.id.sticker_pack_publisher);
        this.fileSizeView = (TextView) view.findViewById(R.id.sticker_pack_filesize);
        this.addButton = (ImageView) view.findViewById(R.id.add_button_on_list);
        // The generic findViewById infers ImageView here, so no cast is needed.
        this.deleteButton = view.findViewById(R.id.deleteButton);
        this.imagesLayout = (LinearLayout) view.findViewById(R.id.sticker_packs_list_item_image_list);
    }
}
