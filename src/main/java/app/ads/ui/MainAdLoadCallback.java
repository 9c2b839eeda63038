/*
 * Handles the outcome of an interstitial load for the main screen. A loaded ad is stored in
 * MainActivity.adMobInterstitialAd, and the gift layout is made visible. A failure logs the
 * message and clears the field. Nothing here hides the gift layout again, so after one success it
 * stays visible even if a later load fails.
 */
package app.ads.ui;

import android.util.Log;
import android.view.View;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainAdLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public MainAdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadError) {
        Log.i("TAG", loadError.getMessage());
        activity.adMobInterstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd loaded) {
        activity.adMobInterstitialAd = loaded;
        Log.i("TAG", "onAdLoaded");
        // The button is shown only after an ad is ready.
        activity.giftLayout.setVisibility(View.VISIBLE);
    }
}
