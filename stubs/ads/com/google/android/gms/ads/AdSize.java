/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this app calls. An ad
 * with a unit id loads placeholder content on the main looper; an empty or missing id fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** An anchored banner as wide as given (dp) and a tenth of that high, at least 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, width / 10));
    }
}
