/*
 * Lists the images chosen for a new sticker pack, followed by one trailing add cell. Tapping the
 * add cell asks CreateStickerPackActivity to pick an image. Tapping an image's delete button
 * deletes its file, removes its entry from that activity's stickers list, and refreshes the
 * activity's stickerAdapter. Deletes show correctly only when the activity's stickers and
 * stickerAdapter are this adapter's list and this adapter, because rows are read from the
 * adapter's own list while deletion edits the activity's.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;

import app.sticker.StickerPack;

import java.io.File;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Activity activity;
    public List<StickerPack> stickers;

    public StickerAdapter(List<StickerPack> paramList, Activity paramActivity)
    {
        stickers = paramList;
        activity = paramActivity;
    }

    @Override
    public int getItemCount()
    {
        // The extra row is the add cell, so an empty list still shows one row.
        return 1 + stickers.size();
    }

    @Override
    public int getItemViewType(int paramInt)
    {
        // The last position is the add cell (type 0) and every other position is an image (type
        // 1). Example: with 3 stickers there are 4 rows, and position 3 is type 0.
        if (paramInt == -1 + getItemCount())
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int paramInt)
    {
        // The branch is chosen by holder class; this agrees with the position because
        // onCreateViewHolder builds each class from the view type.
        if ((holder instanceof AddItemViewHolder))
        {
            // With 30 or more stickers the add cell is hidden, capping a pack at 30; below that it
            // shows again.
            if (this.stickers.size() > 29)
                ((AddItemViewHolder)holder).parentLayout.setVisibility(View.GONE);
            else
                ((AddItemViewHolder)holder).parentLayout.setVisibility(View.VISIBLE);
            ((AddItemViewHolder)holder).addButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View paramAnonymousView)
                {
                    Activity localActivity = StickerAdapter.this.activity;
                    // The click does nothing unless the adapter was built with a
                    // CreateStickerPackActivity.
                    if ((localActivity instanceof CreateStickerPackActivity))
                    {
                        ComponentActivity localComponentActivity = (CreateStickerPackActivity)localActivity;
                        Intent localIntent = new Intent("android.intent.action.PICK");
                        localIntent.setType("image/*");
                        // Request code PICK_IMAGE identifies the picked image in onActivityResult.
                        localComponentActivity.startActivityForResult(localIntent, CreateStickerPackActivity.PICK_IMAGE);
                    }
                }
            });
            return;
        }
        if ((holder instanceof ImageViewHolder))
        {
            // Image rows occupy positions 0 to size-1, so the adapter position indexes stickers
            // directly.
            StickerPack localStickerPack = this.stickers.get(holder.getAdapterPosition());
            ImageViewHolder localImageViewHolder = (ImageViewHolder)holder;
            // packName serves as the image path. Both memory and disk caches are skipped, so the
            // file is read afresh on every bind.
            Glide.with(this.activity).load(localStickerPack.packName).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(localImageViewHolder.preview);
            localImageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View paramAnonymousView)
                {
                    Activity localActivity = StickerAdapter.this.activity;
                    if ((localActivity instanceof CreateStickerPackActivity))
                    {
                        CreateStickerPackActivity localCreateActivity = (CreateStickerPackActivity)localActivity;
                        // The position is read at click time rather than captured at bind, so it
                        // still points at the right entry after earlier rows were removed.
                        int position = holder.getAdapterPosition();
                        // The file is deleted before its entry is removed; if the file is already
                        // gone, only the entry is dropped.
                        File localFile = new File(localCreateActivity.stickers.get(position).packName);
                        if (localFile.exists())
                            localFile.delete();
                        localCreateActivity.stickers.remove(position);
                        // notifyDataSetChanged rebinds every row, which also shows the add cell
                        // again once the count drops below 30.
                        localCreateActivity.stickerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        LayoutInflater localLayoutInflater = LayoutInflater.from(paramViewGroup.getContext());
        // Any type other than 1 gets an add cell; type 1 falls out of the switch and builds an
        // image row below.
        switch (paramInt)
        {
        default:
            return new AddItemViewHolder(localLayoutInflater.inflate(R.layout.row_layout_add_new_sticker_item, paramViewGroup, false));
        case 0:
            return new AddItemViewHolder(localLayoutInflater.inflate(R.layout.row_layout_add_new_sticker_item, paramViewGroup, false));
        case 1:
        }
        return new ImageViewHolder(localLayoutInflater.inflate(R.layout.row_layout_sticker_image_item, paramViewGroup, false));
    }

    public static class AddItemViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout addButton;
        public RelativeLayout parentLayout;

        public AddItemViewHolder(View paramView)
        {
            super(paramView);
            this.addButton = ((RelativeLayout)paramView.findViewById(R.id.layout_add_item));
            this.parentLayout = ((RelativeLayout)paramView.findViewById(R.id.layout_parent));
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView deleteButton;
        public ImageView preview;

        public ImageViewHolder(View paramView)
        {
            super(paramView);
            this.deleteButton = ((ImageView)paramView.findViewById(R.id.iv_delete_sticker));
            this.preview = ((ImageView)paramView.findViewById(R.id.sticker_preview));
        }
    }
}
