package app.ads.ui;

import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;

/**
 * Load callback for an AdMob interstitial on the pack details screen.
 */
public class InterstitialLoadCallback extends d.f.b.d.a.y.b_2
{
    public final StickerPackDetailsActivity activity;

    public InterstitialLoadCallback(StickerPackDetailsActivity paramStickerPackDetailsActivity)
    {
        activity = paramStickerPackDetailsActivity;
    }

    @Override
    public void a(d.f.b.d.a.l paraml)
    {
        Log.i("TAG", paraml.b);
        // Clearing the field on failure means callers see null and skip showing an ad.
        this.activity.interstitialAd = null;
    }

    @Override
    public void b(Object paramObject)
    {
        d.f.b.d.a.y.a_2 locala = (d.f.b.d.a.y.a_2)paramObject;
        // Stored for the activity to show later.
        this.activity.interstitialAd = locala;
        Log.i("TAG", "onAdLoaded");
    }
}
