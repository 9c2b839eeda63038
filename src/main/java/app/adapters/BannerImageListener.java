/*
 * Glide request listener that hides a banner row's progress bar once its image has loaded. If the
 * load fails, the spinner stays visible.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BannerImageListener implements RequestListener<Drawable>
{
    public final BannerAdapter.BannerViewHolder holder;

    public BannerImageListener(BannerAdapter paramBannerAdapter, BannerAdapter.BannerViewHolder paramBannerViewHolder)
    {
       holder = paramBannerViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object paramObject, Target<Drawable> target, boolean paramBoolean)
    {
        // Returning false leaves failure handling to Glide's own target logic, such as any error
        // drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable paramObject1, Object paramObject2, Target<Drawable> target, DataSource dataSource, boolean paramBoolean)
    {
        this.holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide still put the drawable into the ImageView; returning true
        // would mean this listener had set it itself.
        return false;
    }
}
