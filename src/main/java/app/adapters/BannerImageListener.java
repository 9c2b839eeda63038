package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import d.d.a.n.s.r;

/**
 * Hides a banner cell's spinner once its image is ready.
 */
public class BannerImageListener implements d.d.a.r.f_2
{
    public final BannerAdapter.BannerViewHolder holder;

    public BannerImageListener(BannerAdapter paramBannerAdapter, BannerAdapter.BannerViewHolder paramBannerViewHolder)
    {
       holder = paramBannerViewHolder;
    }

    @Override
    public boolean k(r paramr, Object paramObject, d.d.a.r.k.h_2 paramh_2, boolean paramBoolean)
    {
        // False keeps Glide's normal error handling; the spinner stays on failure.
        return false;
    }

    @Override
    public boolean d(Object paramObject1, Object paramObject2, d.d.a.r.k.h_2 paramh_2, d.d.a.n.a_2 parama_2, boolean paramBoolean)
    {
        Drawable localDrawable = (Drawable)paramObject1;
        this.holder.progressBar.setVisibility(View.GONE);
        // False lets Glide still set the image into the view.
        return false;
    }
}
