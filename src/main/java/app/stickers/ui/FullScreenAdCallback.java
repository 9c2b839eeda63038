/*
 * AdMob full-screen callback for an ad opened from a LiveFragment item. When the ad appears it
 * clears the fragment's cached interstitial, so that ad object is not kept for reuse. When the ad
 * is dismissed it starts the fragment's stored intent.
 */
package app.stickers.ui;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdCallback extends FullScreenContentCallback {
    public final LiveFragment.ItemActionHandler holder;

    public FullScreenAdCallback(LiveFragment.ItemActionHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.

        Log.d("TAG", "The ad was dismissed.");
        holder.fragment.startActivity(holder.fragment.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        holder.fragment.adMobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
