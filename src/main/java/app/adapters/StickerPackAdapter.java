/*
 * Binds sticker packs into RecyclerView rows with publisher, size, title, preview images, a delete
 * button and an add button whose look depends on whether the pack is added. Taps on add and delete
 * go through small listener objects to the PackActionListener given at construction. Taps on the
 * row open the details screen. setPreviewLayout sets how many previews a row shows and how wide
 * each may be; it must be called with a positive count before rows show any previews.
 */
package app.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.StickerPack2;

import lib.whatsapp.helper.WhatsAppPackageHelper;

import com.fenrara.stickersforwhatsapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter {
    public final PackActionListener listener;
    /**
     * Width budget for one preview; the margin spread in onBindViewHolder is taken from it.
     */
    public int itemWidth;
    /**
     * Starts at 0, so rows bind with no previews until setPreviewLayout sets a count.
     */
    public int previewCount;
    public List<StickerPack2> stickerPacks;

    public interface PackActionListener {
        void onAddClick(StickerPack2 stickerPack);

        void onRemoveClick(StickerPack2 stickerPack);
    }

    public void setPreviewLayout(int numberOfPreviews, int maxWidth) {
        this.itemWidth = maxWidth;
        // Rows are rebound only when the count changes; a new width alone reaches rows only as
        // they are bound again.
        if (this.previewCount != numberOfPreviews) {
            this.previewCount = numberOfPreviews;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerPackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_packs_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder stickerPackViewHolder, int i) {
        StickerPackViewHolder view = (StickerPackViewHolder) stickerPackViewHolder;
        StickerPack2 pack = this.stickerPacks.get(i);
        Context context = view.publisherView.getContext();
        view.publisherView.setText(pack.publisher);
        // totalSize is a byte count; formatShortFileSize turns it into a short localized size such
        // as "1.2 MB".
        view.fileSizeView.setText(Formatter.formatShortFileSize(context, pack.totalSize));
        // replace removes every "My_" in the name, not just a leading one.
        view.titleView.setText(pack.name.replace("My_", ""));
        view.itemView.setOnClickListener(new PackDetailsClickListener(this, i));
        ImageView button;
        button = view.deleteButton;
        button.setOnClickListener(new PackDeleteClickListener(this, pack));

        // Recycled rows still hold the previews of the pack they showed before, so the strip is
        // cleared first.
        view.imagesLayout.removeAllViews();
        int previewMaxIndex = 0;
        // A pack with fewer stickers than previewCount shows all of them; previewCount 0 shows
        // none.
        int max = Math.min(this.previewCount, pack.stickers.size());
        while (previewMaxIndex < max) {
            SimpleDraweeView sdv = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.sticker_pack_list_item_image, view.imagesLayout, false);
            // The image URI is built by WhatsAppPackageHelper from the pack identifier and the
            // sticker's packName field.
            sdv.setImageURI(WhatsAppPackageHelper.getImageUri(pack.identifier, pack.stickers.get(previewMaxIndex).packName));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdv.getLayoutParams();
            // Every preview but the last gets the leftover width as extra right margin
            int spaceForMargins = this.itemWidth - lp.leftMargin - lp.rightMargin;
            if (previewMaxIndex != max - 1 && spaceForMargins > 0) {
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin + spaceForMargins, lp.bottomMargin);
                sdv.setLayoutParams(lp);
            }
            view.imagesLayout.addView(sdv);
            previewMaxIndex++;
        }
        // For added packs the button shows the added icon, and its click, listener and ripple
        // background are all cleared. A recycled row may still carry the add state from another
        // pack, so all three must be reset.
        if (pack.added) {
            button = view.addButton;
            button.setImageResource(R.drawable.sticker_3rdparty_added);
            button.setClickable(false);
            button.setOnClickListener(null);
            button.setBackground(null);
            return;
        }
        button = view.addButton;
        button.setImageResource(R.drawable.sticker_3rdparty_add);
        button.setOnClickListener(new PackAddClickListener(this, pack));
        // The theme's selectableItemBackground is resolved to restore the touch feedback that the
        // added branch removes.
        TypedValue outValue = new TypedValue();
        button.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        button.setBackgroundResource(outValue.resourceId);
    }

    @Override
    public int getItemCount() {
        return this.stickerPacks.size();
    }

    public StickerPackAdapter(List<StickerPack2> stickerPacks2, PackActionListener packActionListener) {
        this.stickerPacks = stickerPacks2;
        this.listener = packActionListener;
    }
}
