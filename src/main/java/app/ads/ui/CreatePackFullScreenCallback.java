package app.ads.ui;

import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.CreateStickerPackActivity;

/**
 * Full-screen callback for the admob interstitial. Dismissing the ad finishes the activity.
 */
public class CreatePackFullScreenCallback extends d.f.b.d.a.k {
    public final CreateStickerPackActivity activity;

    public CreatePackFullScreenCallback(CreateStickerPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.d("TAG", "The ad was dismissed.");
        activity.finish();
    }

    @Override
    public void b() {
        // Cleared once the ad is shown so that the same ad cannot be shown twice.
        activity.adMobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
