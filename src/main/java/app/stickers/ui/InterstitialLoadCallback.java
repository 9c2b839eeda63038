package app.stickers.ui;

import android.util.Log;

/**
 * Stores a loaded AdMob interstitial on the host, and clears it on failure so it is not shown
 * later.
 */
public class InterstitialLoadCallback extends d.f.b.d.a.y.b_2 {
    public final AdHostFragment host;

    public InterstitialLoadCallback(AdHostFragment host) {
       this.host = host;
    }

    // ad loaded
    @Override
    public void b(Object ad) {
        d.f.b.d.a.y.a_2 interstitialAd = (d.f.b.d.a.y.a_2) ad;
        host.adMobInterstitial = interstitialAd;
        Log.i("TAG", "onAdLoaded");
    }

    // ad failed to load
    @Override
    public void a(d.f.b.d.a.l loadAdError) {
        Log.i("TAG", loadAdError.b);
        host.adMobInterstitial = null;
    }
}
