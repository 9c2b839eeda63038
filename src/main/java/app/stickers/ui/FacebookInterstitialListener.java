/*
 * Listener for a Facebook Audience Network interstitial shown from LiveFragment. When the user
 * closes the ad it starts the host's stored intent, so the pending screen opens only after the ad.
 * Every other callback, including load errors, does nothing.
 */
package app.stickers.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialListener implements InterstitialAdListener {
    public final LiveFragment host;

    public FacebookInterstitialListener(LiveFragment host) {
        this.host = host;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        host.startActivity(host.intent);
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
