package app.ads.ui;

import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;

/**
 * Load callback for the main screen. It stores the interstitial and reveals the ad button once the
 * ad has loaded.
 */
public class MainAdLoadCallback extends d.f.b.d.a.y.b_2 {
    public final MainActivity activity;

    public MainAdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.f.b.d.a.l loadError) {
        Log.i("TAG", loadError.b);
        // On failure the field is nulled and the button visibility is left unchanged.
        activity.adMobInterstitial = null;
    }

    @Override
    public void b(Object loaded) {
        d.f.b.d.a.y.a_2 interstitial = (d.f.b.d.a.y.a_2) loaded;
        activity.adMobInterstitial = interstitial;
        Log.i("TAG", "onAdLoaded");
        // The value 0 is View.VISIBLE, so the button is shown only after an ad is ready.
        activity.adButton.setVisibility(0);
    }
}
