/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this app calls. An ad
 * with a unit id loads placeholder content on the main looper; an empty or missing id fails to load.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
