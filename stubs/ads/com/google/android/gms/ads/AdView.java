/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this app calls. An ad
 * with a unit id loads placeholder content on the main looper; an empty or missing id fails to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        StubAds.post(() -> {
            if (StubAds.check(adUnitId) != null) {
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Test Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(21, 101, 192));
            float density = getResources().getDisplayMetrics().density;
            int height = (int) ((adSize != null ? adSize.height : 50) * density);
            removeAllViews();
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        });
    }

    public void pause() {
        // a placeholder has nothing to pause
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
