/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): only the members this app
 * calls. An ad with a placement id loads placeholder content on the main looper; an empty or missing
 * id fails to load with an error.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StubAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        load();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        load();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the placeholder: the displayed and then the dismissed callback run. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Dismissed follows displayed at once with nothing shown; the SDK waits for the user to
        // close the ad.
        post(() -> {
            if (listener instanceof InterstitialAdListener) ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
        });
        post(() -> {
            if (listener instanceof InterstitialAdListener) ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        });
        return true;
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
