/*
 * Reacts to full-screen interstitial events on the pack-creation screen. When the ad appears, the
 * activity's stored ad is cleared, so it no longer holds an ad that was already displayed. When
 * the user dismisses the ad, the activity finishes.
 */
package app.ads.ui;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;

public class CreatePackFullScreenCallback extends FullScreenContentCallback {
    public final CreateStickerPackActivity activity;

    public CreatePackFullScreenCallback(CreateStickerPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        // Finishing here means the screen closes only after the user has left the ad.
        activity.finish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.adMobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
