package app.stickers.ui;

import android.util.Log;

/**
 * Behaves the same as FullScreenAdCallback.
 */
public class FullScreenAdCallbackAlt extends d.f.b.d.a.k {
    public final AdHostFragment.AdHostCallbacks holder;

    public FullScreenAdCallbackAlt(AdHostFragment.AdHostCallbacks holder){
        this.holder=holder;
    }

    @Override
    public void a() {
        // Called when fullscreen content is dismissed.

        Log.d("TAG", "The ad was dismissed.");
        holder.host.F0(holder.host.intent);
    }

    @Override
    public void b() {
        // Called when fullscreen content is shown.
        holder.host.adMobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
