package app.ads.ui;

import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;

/**
 * Load callback that stores the loaded interstitial on the activity, or clears it when loading
 * fails.
 */
public class CreatePackAdListener extends d.f.b.d.a.y.b_2 {
    public final CreateStickerPackActivity activity;

    public CreatePackAdListener(CreateStickerPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.f.b.d.a.l loadError) {
        Log.i("TAG", loadError.b);
        // Clearing the field on failure means the activity's null check skips showing an ad.
        activity.adMobInterstitial = null;
    }

    @Override
    public void b(Object loaded) {
        // The cast assumes the SDK hands back an a_2 interstitial.
        d.f.b.d.a.y.a_2 interstitial = (d.f.b.d.a.y.a_2) loaded;
        activity.adMobInterstitial = interstitial;
        Log.i("TAG", "onAdLoaded");
    }
}
