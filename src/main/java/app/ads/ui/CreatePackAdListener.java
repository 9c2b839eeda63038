/*
 * Receives the result of an interstitial load for the sticker-pack creation screen. On success it
 * stores the loaded ad in the activity's adMobInterstitial field. On failure it logs the message
 * and sets the field to null, so no ad from an earlier load stays there.
 */
package app.ads.ui;

import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CreatePackAdListener extends InterstitialAdLoadCallback {
    public final CreateStickerPackActivity activity;

    public CreatePackAdListener(CreateStickerPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadError) {
        Log.i("TAG", loadError.getMessage());
        activity.adMobInterstitial = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd loaded) {
        activity.adMobInterstitial = loaded;
        Log.i("TAG", "onAdLoaded");
    }
}
