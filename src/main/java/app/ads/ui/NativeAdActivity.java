/*
 * Base activity that loads one native ad through either the Google Mobile Ads SDK or the Facebook
 * ads SDK and keeps it in the static slot Constants.interstitialAd or Constants.facebookAd. A
 * subclass later shows it in a LinearLayout by calling showAd. The network comes from the remote
 * ads model: the configured status picks which id field to read, and the format of that id then
 * picks the SDK. onCreate loads only when the slot is empty. showAd draws the stored ad and then
 * asks for the next one, and a click on an ad also starts a new load. Nothing happens without a
 * network connection, or when the model is missing or its status flag is false.
 */
package app.ads.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * The class is abstract, so each screen that shows native ads extends it and passes its own
 * container to showAd. Because the slots in Constants are static, an ad loaded while one screen is
 * open can be shown by another.
 */
public abstract class NativeAdActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every subclass and instance. showAd raises it and resets it to 0
     * in the same call.
     */
    public static int loadCount = 0;
    /**
     * Returns right away. The chosen SDK reports the ad later through the listeners below, which
     * store it in Constants where onCreate and showAd read it.
     */
    public void loadNativeAd() {

        String add_status = "";
        String ad_id = "";
        if (Constants.adsModel != null && Constants.adsModel.getDataModel() != null) {
            add_status = Constants.adsModel.getDataModel().getAdd_status();
            // With status "admob" the admob_native id is read, but the format of the id decides
            // the SDK. An id containing "/" is loaded through the Google SDK. An id without one,
            // such as "123_456", is handed to the Facebook SDK instead.
            if (add_status != null && !add_status.equals("") && add_status.equals("admob")) {
                if (!Constants.adsModel.getDataModel().getAdmob_native().contains("/")) {
                    add_status = "facebook";
                    ad_id = Constants.adsModel.getDataModel().getAdmob_native();
                } else {
                    ad_id = Constants.adsModel.getDataModel().getAdmob_native();
                    add_status = "admob";
                }
            } else if (add_status != null && !add_status.equals("") && add_status.equals("facebook")) {
                if (!Constants.adsModel.getDataModel().getFb_native().contains("/")) {
                    add_status = "facebook";
                    ad_id = Constants.adsModel.getDataModel().getFb_native();
                } else {
                    ad_id = Constants.adsModel.getDataModel().getFb_native();
                    add_status = "admob";
                }
            }

            final String finalAdd_status = add_status;
            final String finalAd_id = ad_id;
            if (Constants.isNetworkAvailable(this)) {
                // isStatus() works as a master switch: when it returns false, nothing is requested
                // even if an id was found above.
                if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {
                    if (finalAdd_status.equals("admob")) {
                        try {
                            // Exceptions thrown while the request is built or started are printed
                            // and swallowed, so a bad id leaves Constants.interstitialAd
                            // unchanged.
                            AdLoader.Builder builder = new AdLoader.Builder(this, finalAd_id);

                            // A newly loaded ad replaces the previous one in the slot without
                            // destroying it, unlike the Facebook branch below.
                            NativeAd.OnNativeAdLoadedListener googleA = new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    // Kept in the shared slot that onCreate and showAd read.
                                    Constants.interstitialAd = nativeAd;
                                }
                            };

                            builder.forNativeAd(googleA);

                            AdListener adListener = new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    // A failed load only writes a log entry and schedules no retry
                                    // here, so the slot keeps its previous ad or stays null.
                                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                            + " load another.");
                                }

                                // A click on the ad starts loading a replacement, so the slot is
                                // refilled once that load completes.
                                @Override
                                public void onAdClicked() {
                                    loadNativeAd();
                                }

                            };

                            builder.withAdListener(adListener);

                            AdLoader adLoader = builder.build();

                            // The request registers one test device and sets nothing else.
                            AdRequest.Builder requestBuilder = new AdRequest.Builder();
                            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                            AdRequest adRequest = requestBuilder.build();

                            adLoader.loadAd(adRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (finalAdd_status.equals("facebook")) {
                        try {
                            // Each call creates a new Facebook NativeAd for finalAd_id. It reaches
                            // the shared slot only through onAdLoaded below.
                            final NativeAdBase nativeAdFacebook = new com.facebook.ads.NativeAd(this, finalAd_id);

                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {

                                }

                                // Errors are only logged, and Constants.facebookAd is left as it
                                // was.
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.e("FBB", adError.getErrorMessage());
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Destroys a stored ad that was never shown before replacing
                                    // it; showAd takes a shown ad out of the slot.
                                    if (Constants.facebookAd != null) {
                                        Constants.facebookAd.destroy();
                                    }
                                    Constants.facebookAd = ad;
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    loadNativeAd();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };

                            // The listener is attached through this load config, so every callback
                            // above belongs to this one request.
                            nativeAdFacebook.loadAd(nativeAdFacebook.buildLoadAdConfig()
                                    .withAdListener(nativeAdListener)
                                    .build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Binds a Google native ad to an inflated NativeAdView in three steps. First, each asset view
     * is registered with the NativeAdView by its layout id. Next, each asset view is filled or
     * hidden depending on whether the ad supplies that asset. Last, setNativeAd hands the ad over.
     * The layout must contain every id used here with the matching widget type, or a lookup or
     * cast fails.
     */
    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is set without a null check; only the other assets are checked below.
        TextView headlineView = (TextView) adView.getHeadlineView();
        String headline = nativeAd.getHeadline();
        headlineView.setText(headline);

        // Most assets are not guaranteed to be present, so check before displaying them.
        String body = nativeAd.getBody();
        // A missing text asset is set to INVISIBLE, which keeps its space, so the rest of the
        // layout does not shift.
        if (body == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            TextView bodyView = (TextView) adView.getBodyView();
            String bodyText = nativeAd.getBody();
            bodyView.setText(bodyText);
        }

        String callToAction = nativeAd.getCallToAction();
        if (callToAction == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            Button callToActionView = (Button) adView.getCallToActionView();
            String callToActionText = nativeAd.getCallToAction();
            callToActionView.setText(callToActionText);
        }

        // The icon uses GONE instead, so a missing icon gives up its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        String price = nativeAd.getPrice();
        if (price == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) adView.getPriceView();
            String priceText = nativeAd.getPrice();
            priceView.setText(priceText);
        }

        String store = nativeAd.getStore();
        if (store == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            TextView storeView = (TextView) adView.getStoreView();
            String storeText = nativeAd.getStore();
            storeView.setText(storeText);
        }

        // getStarRating returns a boxed Double, and floatValue converts it for the RatingBar; for
        // example, 4.5 becomes 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        String advertiser = nativeAd.getAdvertiser();
        if (advertiser == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            TextView advertiserView = (TextView) adView.getAdvertiserView();
            String advertiserText = nativeAd.getAdvertiser();
            advertiserView.setText(advertiserText);
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * A load starts only when the slot for the configured status is empty, so reopening a screen
     * reuses an ad that was loaded earlier. The slot checked follows the raw status, while
     * loadNativeAd may switch SDK based on the id format. For example, status admob with a
     * slash-free id checks interstitialAd, but the load fills facebookAd.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Constants.isNetworkAvailable(this)) {
            if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {
                if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                    if (Constants.interstitialAd == null) {
                        loadNativeAd();
                    }
                } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
                    if (Constants.facebookAd == null) {
                        loadNativeAd();
                    }
                }
            }
        }
    }

    /**
     * Up navigation goes through onBackPressed, so it behaves the same as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Draws the stored ad into linearLayout, replacing its children, and then asks for the next
     * ad. The SDK is chosen by the same rule as in loadNativeAd, so the slot read here is the one
     * that loadNativeAd fills. When the slot is empty, nothing is drawn and the layout keeps its
     * content, but the reload below still runs.
     */
    public void showAd(LinearLayout linearLayout, Context context) {
        String add_status = "";
        if (Constants.adsModel != null && Constants.adsModel.getDataModel() != null) {
            add_status = Constants.adsModel.getDataModel().getAdd_status();
            if (add_status != null && !add_status.equals("") && add_status.equals("admob")) {
                if (!Constants.adsModel.getDataModel().getAdmob_native().contains("/")) {
                    add_status = "facebook";
                } else {
                    add_status = "admob";
                }
            } else if (add_status != null && !add_status.equals("") && add_status.equals("facebook")) {
                if (!Constants.adsModel.getDataModel().getFb_native().contains("/")) {
                    add_status = "facebook";
                } else {
                    add_status = "admob";
                }
            }

            final String finalAdd_status = add_status;
            if (Constants.isNetworkAvailable(context)) {
                if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {
                    loadCount++;
                    if (finalAdd_status.equals("admob")) {
                        // The Google ad stays in the slot after it is displayed, so calling showAd
                        // again before the reload finishes shows the same ad again.
                        if (Constants.interstitialAd != null) {
                            try {
                                NativeAdView adView = (NativeAdView) getLayoutInflater()
                                        .inflate(R.layout.ad_unified, null);
                                populateAdView(Constants.interstitialAd, adView);
                                // The container is cleared only after the ad view is filled, so an
                                // exception during population leaves the old content in place.
                                linearLayout.removeAllViews();
                                linearLayout.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (finalAdd_status.equals("facebook")) {
                        try {
                            if (Constants.facebookAd != null) {
                                // The inflated view is wrapped in a NativeAdLayout, which
                                // AdOptionsView takes as its container.
                                View adView = LayoutInflater.from(context).inflate(R.layout.item_native_ad, null);
                                NativeAdLayout nativeAdLayoutFacebook = new NativeAdLayout(context);
                                nativeAdLayoutFacebook.addView(adView);
                                final com.facebook.ads.NativeAd nativeAdFacebook = (com.facebook.ads.NativeAd) Constants.facebookAd;
                                // Removes any view registration the ad already holds before it is
                                // bound to this new view.
                                nativeAdFacebook.unregisterView();
                                com.facebook.ads.MediaView nativeAdIconMV = adView.findViewById(R.id.adIconView);
                                TextView nativeAdTitleTV = adView.findViewById(R.id.tvAdTitle);
                                TextView nativeAdBodyTV = adView.findViewById(R.id.tvAdBody);
                                Button nativeAdCallToActionBtn = adView.findViewById(R.id.btnCTA);
                                LinearLayout adChoicesContainer = adView.findViewById(R.id.adChoicesContainer);
                                com.facebook.ads.MediaView nativeAdMediaMV = adView.findViewById(R.id.mediaView);
                                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                                nativeAdTitleTV.setText(nativeAdFacebook.getAdvertiserName());
                                nativeAdBodyTV.setText(nativeAdFacebook.getAdBodyText());
                                nativeAdCallToActionBtn.setText(nativeAdFacebook.getAdCallToAction());
                                sponsoredLabel.setText(nativeAdFacebook.getSponsoredTranslation());
                                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAdFacebook, nativeAdLayoutFacebook);
                                adChoicesContainer.removeAllViews();
                                adChoicesContainer.addView(adOptionsView);
                                ArrayList<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdCallToActionBtn);
                                clickableViews.add(nativeAdMediaMV);
                                // Only the call-to-action button and the media view are made
                                // clickable; the title and body are not.
                                nativeAdFacebook.registerViewForInteraction(adView, nativeAdMediaMV, nativeAdIconMV, clickableViews);
                                linearLayout.removeAllViews();
                                linearLayout.addView(nativeAdLayoutFacebook);
                                // The shown ad stays with its view, so the reload below does not
                                // destroy it.
                                Constants.facebookAd = null;
                            }
                        } catch (Exception e) {
                            // Failures are printed and swallowed. Because the container is cleared
                            // near the end, an early failure keeps the previous content, and the
                            // slot keeps its ad.
                            e.printStackTrace();
                        }
                    }
                    // The counter goes from 0 to 1 in this call and is reset here, so every call
                    // that passed the checks above reaches this reload.
                    if (loadCount == 1) {
                        loadCount = 0;
                        if (Constants.isNetworkAvailable(this)) {
                            if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {

                                // Both branches call loadNativeAd. The test uses the raw status,
                                // so a status other than admob or facebook skips the reload.
                                if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                                    loadNativeAd();
                                } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
                                    loadNativeAd();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
