/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): only the members this app
 * calls. An ad with a placement id loads placeholder content on the main looper; an empty or missing
 * id fails to load with an error.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What the stand-in's ads share: the load on the main looper by the placement id rule. */
abstract class StubAd implements Ad {
    final String placementId;
    AdListener listener;
    boolean loaded;

    StubAd(String placementId) {
        this.placementId = placementId;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    void load() {
        post(() -> {
            // Any non-empty id loads offline, unlike the SDK.
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) listener.onError(this, new AdError("No placement id"));
                return;
            }
            loaded = true;
            onLoaded();
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    void onLoaded() {
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
