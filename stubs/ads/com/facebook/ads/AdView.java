/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): only the members this app
 * calls. An ad with a placement id loads placeholder content on the main looper; an empty or missing
 * id fails to load with an error.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final StubAd ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // Shows a local Test Ad label; the SDK fetches a real ad.
        ad = new StubAd(placementId) {
            @Override
            void onLoaded() {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Test Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.rgb(66, 103, 178));
                int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        };
    }

    public void loadAd() {
        ad.load();
    }

    @Override
    public void destroy() {
        ad.destroy();
        removeAllViews();
    }
}
