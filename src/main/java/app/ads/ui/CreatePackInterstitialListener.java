/*
 * Listens to an interstitial from the Facebook ads SDK on the pack-creation screen and acts on one
 * event only. When the user dismisses the ad, the activity finishes. Display, load, error, click
 * and impression callbacks do nothing, so a failed load does not finish the activity through this
 * listener.
 */
package app.ads.ui;

import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class CreatePackInterstitialListener implements InterstitialAdListener {
    public final CreateStickerPackActivity activity;

    public CreatePackInterstitialListener(CreateStickerPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
