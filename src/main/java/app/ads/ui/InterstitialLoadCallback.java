/*
 * Receives the AdMob interstitial load result for StickerPackDetailsActivity and writes it into
 * the activity's admobInterstitial field. A failed load logs the message and sets the field to
 * null, so code that reads it finds no ad rather than an older one.
 */
package app.ads.ui;

import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
    public final StickerPackDetailsActivity activity;

    public InterstitialLoadCallback(StickerPackDetailsActivity paramStickerPackDetailsActivity)
    {
        activity = paramStickerPackDetailsActivity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
        Log.i("TAG", loadAdError.getMessage());
        this.activity.admobInterstitial = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd)
    {
        this.activity.admobInterstitial = interstitialAd;
        Log.i("TAG", "onAdLoaded");
    }
}
