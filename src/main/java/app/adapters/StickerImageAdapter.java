package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.stickersforwhatsapp.R;

import java.util.ArrayList;

/**
 * Grid of sticker cells, one for each string in the list, with the item count equal to the list
 * size.
 */
public class StickerImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> imageUrls;

    public static class StickerImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerImageViewHolder(View view) {
            super(view);
            this.stickerImage = (ImageView) view.findViewById(R.id.ivSticker);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rltSticker);
        }
    }

    public StickerImageAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.imageUrls = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the context given at construction, not the parent's.
        return new StickerImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cell_of_sticker, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates StickerImageViewHolder.
        StickerImageViewHolder stickerImageViewHolder = (StickerImageViewHolder) viewHolder;
        d.d.a.b_2.e(this.context).e(this.imageUrls.get(i)).a(((d.d.a.r.g_2) new d.d.a.r.g_2().d(d.d.a.n.s.k.a).i(R.drawable.ic_loading)).e(R.drawable.ic_loading)).z(stickerImageViewHolder.stickerImage);
    }

    @Override
    public int getItemCount() {
        return this.imageUrls.size();
    }
}
