/*
 * AdMob full-screen callback with the same behaviour as FullScreenAdCallback. Showing the ad
 * clears the LiveFragment's cached interstitial, so it is not kept for reuse. Closing the ad
 * starts the fragment's stored intent, continuing to the screen the user asked for.
 */
package app.stickers.ui;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenAdCallbackAlt extends FullScreenContentCallback {
    public final LiveFragment.ItemActionHandler holder;

    public FullScreenAdCallbackAlt(LiveFragment.ItemActionHandler holder){
        this.holder=holder;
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
