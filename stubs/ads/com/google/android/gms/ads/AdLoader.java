/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this app calls. An ad
 * with a unit id loads placeholder content on the main looper; an empty or missing id fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        StubAds.post(() -> {
            LoadAdError error = StubAds.check(builder.adUnitId);
            if (error != null) {
                if (builder.adListener != null) builder.adListener.onAdFailedToLoad(error);
                return;
            }
            // Each load passing the check gets this fixed ad, not a fetched one.
            NativeAd ad = new NativeAd("Test Ad", "Placeholder native ad", "Open",
                    new ColorDrawable(0xFF1565C0), "Free", "Store", 4.5, "Advertiser");
            if (builder.nativeAdListener != null) builder.nativeAdListener.onNativeAdLoaded(ad);
            if (builder.adListener != null) builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeAdListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
