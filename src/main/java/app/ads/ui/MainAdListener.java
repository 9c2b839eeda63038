/*
 * Facebook interstitial listener for MainActivity. Its only effect is to make the gift layout
 * visible once an ad has loaded. Errors, clicks, display, dismissal and impressions are ignored,
 * and the layout is left as it was.
 */
package app.ads.ui;

import android.view.View;

import com.fenrara.stickersforwhatsapp.activity.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class MainAdListener implements InterstitialAdListener
{
    public final MainActivity activity;

    public MainAdListener(MainActivity paramMainActivity)
    {
        activity = paramMainActivity;
    }

    public void onAdClicked(Ad paramAd)
    {
    }

    public void onAdLoaded(Ad paramAd)
    {
        // Runs on each successful load; nothing in this listener hides the layout again.
        this.activity.giftLayout.setVisibility(View.VISIBLE);
    }

    public void onError(Ad paramAd, AdError paramAdError)
    {
    }

    public void onInterstitialDismissed(Ad paramAd)
    {
    }

    public void onInterstitialDisplayed(Ad paramAd)
    {
    }

    public void onLoggingImpression(Ad paramAd)
    {
    }
}
