/*
 * Feeds a RecyclerView one row per MainBannerList entry. Glide loads each row's image from the
 * entry's image field, and BannerImageListener hides the row's progress bar once the image is
 * ready. A tap goes to BannerClickListener, which opens SeeAllBannerPackActivity with the row's
 * position. The adapter keeps the list reference it was given, so later changes to that list
 * appear only after the adapter is notified.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.MainBannerList;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter
{
    public FragmentActivity activity;
    public List<MainBannerList> banners;

    public BannerAdapter(FragmentActivity paramActivity, List<MainBannerList> paramList)
    {
        activity = paramActivity;
        banners = paramList;
    }

    @Override
    public int getItemCount()
    {
        // Row count comes straight from the list, so banners must be non-null before the
        // RecyclerView first asks for a count.
        return banners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int paramInt)
    {
        BannerViewHolder localBannerViewHolder = (BannerViewHolder)holder;
        // The RESOURCE disk-cache strategy keeps the decoded banner on disk, so a row shown again
        // can be read from cache. The listener only hides the spinner and still lets Glide set the
        // image.
        Glide.with(this.activity).load(this.banners.get(paramInt).image).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(new BannerImageListener(this, localBannerViewHolder)).into(localBannerViewHolder.image);
        // Holders are reused, so each bind sets a new click listener that captures this bind's
        // position and replaces the one from the previous row.
        localBannerViewHolder.layout.setOnClickListener(new BannerClickListener(this, paramInt));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params resolve against it.
        return new BannerViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.row_baner_list, paramViewGroup, false));
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public RelativeLayout layout;
        public ProgressBar progressBar;

        public BannerViewHolder(View paramView)
        {
            super(paramView);
            this.image = ((ImageView)paramView.findViewById(R.id.item_image));
            this.layout = ((RelativeLayout)paramView.findViewById(R.id.layout_banner));
            this.progressBar = ((ProgressBar)paramView.findViewById(R.id.progressBar));
        }
    }
}
