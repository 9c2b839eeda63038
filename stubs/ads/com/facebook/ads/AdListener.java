/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): only the members this app
 * calls. An ad with a placement id loads placeholder content on the main looper; an empty or missing
 * id fails to load with an error.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
