/*
 * Shows one sticker image per URL in a RecyclerView. Each cell is inflated from the stored
 * context, and Glide loads the URL at that position into the cell's image view. The URL list is
 * held by reference, so its size sets the item count.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenrara.stickersforwhatsapp.R;

import java.util.ArrayList;

public class StickerImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> imageUrls;

    public static class StickerImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerImageViewHolder(View view) {
            super(view);
            this.stickerImage = (ImageView) view.findViewById(R.id.ivSticker);
        }
    }

    public StickerImageAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.imageUrls = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflation uses the context given to the constructor rather than the parent's, with
        // attachToRoot false so RecyclerView attaches the cell.
        return new StickerImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cell_of_sticker, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StickerImageViewHolder stickerImageViewHolder = (StickerImageViewHolder) viewHolder;
        // DiskCacheStrategy.ALL keeps fetched images on disk, so scrolling back needs no new
        // download. The loading drawable is both the placeholder and the error image, so a failed
        // load keeps showing it.
        Glide.with(this.context).load(this.imageUrls.get(i)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading)).into(stickerImageViewHolder.stickerImage);
    }

    @Override
    public int getItemCount() {
        // Sized by the URL list, so a null list would throw here.
        return this.imageUrls.size();
    }
}
