/*
 * Receives the result of an AdMob interstitial load for LiveFragment. A loaded ad is stored in the
 * fragment's adMobInterstitial field. A failure logs the error message and sets that field to
 * null, so an earlier ad is not kept.
 */
package app.stickers.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final LiveFragment host;

    public InterstitialLoadCallback(LiveFragment host) {
       this.host = host;
    }

    // ad loaded
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        host.adMobInterstitial = ad;
        Log.i("TAG", "onAdLoaded");
    }

    // ad failed to load
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        host.adMobInterstitial = null;
    }
}
