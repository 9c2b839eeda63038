package app.ads.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import d.f.b.d.d.k;
import d.f.b.d.g.a.a20;
import d.f.b.d.g.a.dq;
import d.f.b.d.g.a.eq;
import d.f.b.d.g.a.f50;
import d.f.b.d.g.a.g50;
import d.f.b.d.g.a.ko;
import d.f.b.d.g.a.om;
import d.f.b.d.g.a.on;
import d.f.b.d.g.a.qq;
import d.f.b.d.g.a.rn;
import d.f.b.d.g.a.rq;
import d.f.b.d.g.a.tn;
import d.f.b.d.g.a.vm;

import app.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * Base activity that preloads one native ad into the shared Constants slots and shows it inside a
 * supplied container.
 */
public abstract class NativeAdActivity extends b.b.c.j_2 {
    /**
     * Static, so every instance of every subclass shares it. showAd uses it to trigger a reload
     * after each display.
     */
    public static int loadCount = 0;
    /**
     * Picks the network from the configured status, then overrides it by the shape of the id. An
     * id containing "/" is loaded through admob, and any other id through facebook.
     */
    public void loadNativeAd() {

        String add_status = "";
        String ad_id = "";
        if (Constants.adsModel != null && Constants.adsModel.getDataModel() != null) {
            add_status = Constants.adsModel.getDataModel().getAdd_status();
            // When the status is neither admob nor facebook, the id stays empty and no branch
            // below loads anything.
            if (add_status != null && !add_status.equals("") && add_status.equals("admob")) {
                // A null admob_native id throws a NullPointerException here, which no catch in
                // this method covers.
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
            // Network availability and the enabled flag are checked again at load time, so a
            // disabled config does nothing.
            if (Constants.isNetworkAvailable(this)) {
                if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {
                    if (finalAdd_status.equals("admob")) {
                        try {
                            d.e.b.d.h_2.m(this, "context cannot be null");
                            rn clientFactory = tn.a.c;
                            a20 adapterCreator = new a20();
                            ko nativeAdd = (ko) new on(clientFactory, this, finalAd_id, adapterCreator).d(this, false);

                            d.f.b.d.a.a0.b_2.c_2 googleA = new d.f.b.d.a.a0.b_2.c_2() {};

                            try {
                                nativeAdd.d3(new g50(googleA));
                            } catch (RemoteException e) {
                                k.Y2("Failed to add google native ad listener", e);
                            }

                            d.f.b.d.a.c_2 adListener = new d.f.b.d.a.c_2() {
                                @Override
                                public void c(d.f.b.d.a.l adError) {
                                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                            + " load another.");
                                }

                                @Override
                                public void A() {
                                    // Loads again from the listener callback, which can chain a
                                    // fresh request after each event of this kind.
                                    loadNativeAd();
                                }

                            };

                            try {
                                nativeAdd.m1(new om(adListener));
                            } catch (RemoteException e) {
                                k.Y2("Failed to set AdListener.", e);
                            }

                            d.f.b.d.a.d_2 adLoader;
                            // If the client's binder call fails, a fallback client is used so that
                            // adLoader is never null when the load below runs.
                            try {
                                adLoader = new d.f.b.d.a.d_2(this, nativeAdd.b(), vm.a);
                            } catch (RemoteException e) {
                                k.O2("Failed to build AdLoader.", e);
                                rq fallback = new rq();
                                adLoader = new d.f.b.d.a.d_2(this, new qq(fallback), vm.a);
                            }

                            dq requestBuilder = new dq();
                            // Registers one fixed test-device id on every request.
                            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                            eq adRequest = new eq(requestBuilder);


                            try {
                                adLoader.c.U(adLoader.a.a(adLoader.b, adRequest));
                            } catch (RemoteException e) {
                                k.O2("Failed to load ad.", e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (finalAdd_status.equals("facebook")) {
                        // A load error is only logged. Constants.facebookAd keeps whatever ad it
                        // held before.
                        try {
                            final NativeAdBase nativeAdFacebook = new NativeAd(this, finalAd_id);

                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.e("FBB", adError.getErrorMessage());
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Destroys the previously stored ad before replacing it, so
                                    // only one facebook ad is held at a time.
                                    if (Constants.facebookAd != null) {
                                        Constants.facebookAd.destroy();
                                    }
                                    Constants.facebookAd = ad;
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // A click triggers preloading of the next ad.
                                    loadNativeAd();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };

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
     * Binds every asset view and then hands the ad to the view last, as the SDK expects. A null
     * asset hides its view, while a missing icon collapses its view with GONE.
     */
    public void populateAdView(d.f.b.d.a.a0.b_2 nativeAd, NativeAdView adView) {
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

        TextView headlineView = (TextView) adView.getHeadlineView();
        // The cast assumes the ad is an f50. Any other implementation throws ClassCastException.
        f50 googleNativeAd = (f50) nativeAd;
        String headline;
        try {
            headline = googleNativeAd.a.b();
        } catch (RemoteException e) {
            // A failed remote read yields null, which the checks below treat as an absent asset.
            k.O2("", e);
            headline = null;
        }
        headlineView.setText(headline);

        // Most assets are not guaranteed to be present, so check before displaying them.
        String body;
        try {
            body = googleNativeAd.a.e();
        } catch (RemoteException e) {
            k.O2("", e);
            body = null;
        }
        if (body == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            TextView bodyView = (TextView) adView.getBodyView();
            String bodyText;
            try {
                // Reads the field a second time over the binder rather than reusing body. Either
                // read may fail on its own and set the text to null.
                bodyText = googleNativeAd.a.e();
            } catch (RemoteException e) {
                k.O2("", e);
                bodyText = null;
            }
            bodyView.setText(bodyText);
        }

        String callToAction;
        try {
            callToAction = googleNativeAd.a.k();
        } catch (RemoteException e) {
            k.O2("", e);
            callToAction = null;
        }
        if (callToAction == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            Button callToActionView = (Button) adView.getCallToActionView();
            String callToActionText;
            try {
                callToActionText = googleNativeAd.a.k();
            } catch (RemoteException e) {
                k.O2("", e);
                callToActionText = null;
            }
            callToActionView.setText(callToActionText);
        }

        if (googleNativeAd.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(googleNativeAd.c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        String price;
        try {
            price = googleNativeAd.a.l();
        } catch (RemoteException e) {
            k.O2("", e);
            price = null;
        }
        if (price == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) adView.getPriceView();
            String priceText;
            try {
                priceText = googleNativeAd.a.l();
            } catch (RemoteException e) {
                k.O2("", e);
                priceText = null;
            }
            priceView.setText(priceText);
        }

        String store;
        try {
            store = googleNativeAd.a.j();
        } catch (RemoteException e) {
            k.O2("", e);
            store = null;
        }
        if (store == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            TextView storeView = (TextView) adView.getStoreView();
            String storeText;
            try {
                storeText = googleNativeAd.a.j();
            } catch (RemoteException e) {
                k.O2("", e);
                storeText = null;
            }
            storeView.setText(storeText);
        }

        // A null rating hides the stars and keeps the layout space, because INVISIBLE rather than
        // GONE is used.
        if (nativeAd.a() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.a().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        String advertiser;
        try {
            advertiser = googleNativeAd.a.h();
        } catch (RemoteException e) {
            k.O2("", e);
            advertiser = null;
        }
        if (advertiser == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            TextView advertiserView = (TextView) adView.getAdvertiserView();
            String advertiserText = null;
            try {
                advertiserText = googleNativeAd.a.h();
            } catch (RemoteException e) {
                k.O2("", e);
            }
            advertiserView.setText(advertiserText);
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Preloads only while the matching shared slot is empty, so recreating the activity does not
     * load again.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Constants.isNetworkAvailable(this)) {
            if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {
                if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
                    // For admob, the preloaded native ad is stored in the field named
                    // interstitialAd, which this check tests.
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

    @Override
    public boolean x() {
        onBackPressed();
        return true;
    }


    /**
     * Shows the shared preloaded ad in linearLayout, replacing the container's children. Nothing
     * changes if no ad has been preloaded.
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
                    // The count increments on every call and the reset below sets it back to 0, so
                    // each display starts exactly one reload.
                    loadCount++;
                    if (finalAdd_status.equals("admob")) {
                        if (Constants.interstitialAd != null) {
                            try {
                                NativeAdView adView = (NativeAdView) getLayoutInflater()
                                        .inflate(R.layout.ad_unified, null);
                                populateAdView(Constants.interstitialAd, adView);
                                linearLayout.removeAllViews();
                                linearLayout.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (finalAdd_status.equals("facebook")) {
                        try {
                            if (Constants.facebookAd != null) {
                                View adView = LayoutInflater.from(context).inflate(R.layout.item_native_ad, null);
                                NativeAdLayout nativeAdLayoutFacebook = new NativeAdLayout(context);
                                nativeAdLayoutFacebook.addView(adView);
                                final NativeAd nativeAdFacebook = (NativeAd) Constants.facebookAd;
                                // Unregisters the ad from any earlier view before it is bound to
                                // the new layout.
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
                                // Only the call-to-action button and the media view are clickable.
                                // The title and body text are not.
                                nativeAdFacebook.registerViewForInteraction(adView, nativeAdMediaMV, nativeAdIconMV, clickableViews);
                                linearLayout.removeAllViews();
                                linearLayout.addView(nativeAdLayoutFacebook);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The reload reads the raw configured status, which can differ from the
                    // id-derived network chosen above.
                    if (loadCount == 1) {
                        loadCount = 0;
                        if (Constants.isNetworkAvailable(this)) {
                            if ((Constants.adsModel != null) && (Constants.adsModel.isStatus())) {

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
