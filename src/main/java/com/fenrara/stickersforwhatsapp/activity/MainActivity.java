/*
 * Hosts the main screen: a toolbar with a custom action bar, a tabbed ViewPager, and a banner slot
 * filled by one of two ad networks. onCreate wires the views and runs a one-time first-launch
 * step. It then either starts an asynchronous category request or shows a blocking offline dialog,
 * and finally calls loadAds. loadAds reads the shared Constants.adsModel to pick the ad network,
 * then loads an interstitial and a banner into adsBannerLayout. The gift button shows a loaded
 * interstitial and then reloads ads, and the lifecycle overrides pause, resume and destroy the ad
 * objects held in fields.
 */
package com.fenrara.stickersforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.ui.DismissFinishListener;
import app.ads.ui.CategoryListCallback;
import app.ads.ui.MainAdListener;
import app.ads.ui.MainAdLoadCallback;
import app.ads.ui.NativeAdActivity;
import app.ads.ui.StoreOpenListener;
import app.network.RetrofitClient;
import app.network.StickerApi;
import app.stickers.ui.DownloadedFragment;
import app.stickers.ui.LiveFragment;
import app.stickers.ui.StickerPackListFragment;
import app.util.strings.StringUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends NativeAdActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RelativeLayout giftLayout,progressLayout;
    public com.google.android.gms.ads.AdView adMobBannerView;
    /**
     * Nothing in this class assigns this field; the gift button treats null as meaning no
     * interstitial is ready yet.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitialAd;
    public AdView facebookBannerView;
    public InterstitialAd facebookInterstitialAd;
    public LinearLayout adsBannerLayout;
    /**
     * Kept in a field so the anonymous listener in onCreate can end the connection it started.
     */
    public InstallReferrerClient installReferrerClient;

    /**
     * Does nothing when offline, or when adsModel is null or its status is false. The admob branch
     * wins whenever its check passes, since the facebook branch is an else-if. Each network call
     * sits in a try/catch, so a missing data model or unit id only prints a stack trace. Every
     * call that reaches a banner load adds a new banner view to adsBannerLayout and overwrites the
     * banner field, so adsBannerLayout must already be set.
     */
    public void loadAds()
    {
        if (Constants.isNetworkAvailable(this)) {
            AdsModel adsModel = Constants.adsModel;
            if (adsModel != null && adsModel.isStatus()) {

                if (StringUtils.isAddStatus(Constants.adsModel, "admob"))
                {
                    try {
                        AdRequest adRequest=new AdRequest.Builder().build();
                        // The interstitial arrives asynchronously through MainAdLoadCallback,
                        // which is given this activity; the banner is requested right after
                        // without waiting for it.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, Constants.adsModel.getDataModel().getAdmob_full_screen(), adRequest, new MainAdLoadCallback(this));
                        loadAdMobBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (StringUtils.isAddStatus(Constants.adsModel, "facebook"))
                {
                    try {
                        facebookInterstitialAd = new InterstitialAd(this, Constants.adsModel.getDataModel().getFb_full_screen());
                        InterstitialAd.InterstitialLoadAdConfig config = facebookInterstitialAd.buildLoadAdConfig().withAdListener(new MainAdListener(this)).build();
                        facebookInterstitialAd.loadAd(config);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A separate try from the interstitial above, so the banner is still attempted
                    // if interstitial setup throws.
                    try {
                        facebookBannerView = new AdView(this, Constants.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                        adsBannerLayout.addView(facebookBannerView);
                        facebookBannerView.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

        }

    }

    /**
     * Tab order follows addFragment order, so index 0 is Explore, the page onBackPressed returns
     * to.
     */
    @SuppressLint("ResourceType")
    public void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new LiveFragment(), "Explore");
        adapter.addFragment(new StickerPackListFragment(), "Create");
        adapter.addFragment(new DownloadedFragment(), "Saved");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


        // Runs after setupWithViewPager, which creates one tab per adapter page using
        // getPageTitle; before that call the tab count would be zero. Each tab gets its own
        // freshly inflated TextView whose colors come from the selector_textview state list.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setTextColor(getResources().getColorStateList(R.drawable.selector_textview));
            tabLayout.getTabAt(i).setCustomView(tabOne);
        }



    }

    /**
     * Back from any tab other than the first only switches to the first tab; the exit dialog
     * appears only when the first tab is already showing.
     */
    @Override
    public void onBackPressed(){
        if (viewPager.getCurrentItem()!=0)
            viewPager.setCurrentItem(0);
        else {

            final Dialog dialog = new Dialog(this, R.style.UploadDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_layout);
            dialog.setCancelable(true);
            dialog.show();

            TextView title = (TextView) dialog.findViewById(R.id.textTitle);
            TextView desc = (TextView) dialog.findViewById(R.id.textDesc);
            TextView btnRate = (TextView) dialog.findViewById(R.id.btnNegative);
            TextView btnExit = (TextView) dialog.findViewById(R.id.btnPositive);

            LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.linearAdsBanner);

            // The dialog's own banner container is handed to showAd, which comes from the
            // NativeAdActivity parent.
            showAd(layout, this);

            title.setText(getString(R.string.exit));
            desc.setText(getString(R.string.sure_exit));
            btnExit.setText(getString(R.string.no_exit));
            btnRate.setText(getString(R.string.rate_now));

            // Each button's listener receives both this activity and the dialog.
            btnExit.setOnClickListener(new DismissFinishListener(this, dialog));
            btnRate.setOnClickListener(new StoreOpenListener(this, dialog));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Portrait is locked only below Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // Skipped when stickerDirectory is null. Otherwise it creates the directory and any missing
        // parents.
        if (StickerContentProvider.stickerDirectory != null && !new File(StickerContentProvider.stickerDirectory).exists()) {
            new File(StickerContentProvider.stickerDirectory).mkdirs();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));

        // The flag is cleared only when the device is online and adsModel is non-null, so until
        // both hold, this first-run block runs again on each launch.
        boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("isFirstRun", true);
        if (Constants.isNetworkAvailable(this)) {
            if (isFirstRun) {
                if (Constants.adsModel != null) {

                    installReferrerClient = InstallReferrerClient.newBuilder(MainActivity.this).build();
                    installReferrerClient.startConnection(new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            // Ends the connection as soon as setup finishes, whatever responseCode
                            // is, so no referrer details are read here.
                            installReferrerClient.endConnection();
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                        }
                    });
                    Constants.showPrivacyPolicy(this);
                    getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
                            .putBoolean("isFirstRun", false)
                            .apply();
                }
            }
        }

        progressLayout = (RelativeLayout) findViewById(R.id.relativeProgress);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // When online, the progress overlay is shown and the category list is fetched
        // asynchronously, with CategoryListCallback given this activity to handle the reply. When
        // offline, the dialog cannot be cancelled and its only button finishes the activity.
        if (Constants.isNetworkAvailable(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            StickerApi api = RetrofitClient.getRetrofit().create(StickerApi.class);
            api.getCategories().enqueue(new CategoryListCallback(this));
        }
        else
        {
            AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
            dialogBuilder.setMessage("Please check your internet connection and restart app");
            dialogBuilder.setTitle("No Internet Connection");
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alertDialog=dialogBuilder.create();
            alertDialog.show();
        }

        // Must be assigned before the loadAds call at the end of onCreate, since both banner paths
        // add their views into it.
        adsBannerLayout = (LinearLayout) findViewById(R.id.linearAdsBanner);

        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

        TextView title = (TextView) actionBarView.findViewById(R.id.txt_title_ac);
        title.setText(getResources().getString(R.string.app_name));

        giftLayout = (RelativeLayout) actionBarView.findViewById(R.id.img_gift);
        // INVISIBLE keeps its space in the action bar layout; nothing in this class makes it
        // visible again.
        giftLayout.setVisibility(View.INVISIBLE);

        actionBarView.findViewById(R.id.img_help).setVisibility(View.GONE);

        // Shows the configured network's interstitial only if one is ready, then calls loadAds to
        // request a fresh one. Every early return also skips the reload, so this button requests
        // no new ad while none is loaded.
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constants.isNetworkAvailable(MainActivity.this)) {
                    if (Constants.adsModel != null && Constants.adsModel.isStatus()) {

                        if (StringUtils.isAddStatus(Constants.adsModel, "admob"))
                        {
                            if (adMobInterstitialAd == null)
                                return;
                            else
                                adMobInterstitialAd.show( MainActivity.this);

                        }
                        else if (StringUtils.isAddStatus(Constants.adsModel, "facebook"))
                        {
                            // Also checks isAdLoaded, because loadAds creates this object before
                            // its ad has finished loading.
                            if (facebookInterstitialAd==null ||!facebookInterstitialAd.isAdLoaded())
                                return;
                            else
                                facebookInterstitialAd.show();
                        }
                        else
                            return;
                        loadAds();
                    }
                }
            }
        });
        actionBarView.findViewById(R.id.img_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        loadAds();
    }

    /**
     * Unlike loadAds, this method checks only connectivity before reading Constants.adsModel. When
     * it is called from loadAds, any exception it throws is caught there.
     */
    public void loadAdMobBanner() {
        if (Constants.isNetworkAvailable(this)) {
            adMobBannerView = new com.google.android.gms.ads.AdView(MainActivity.this);

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            // Converts the screen width from pixels to density-independent units for the adaptive
            // size; for example, 1080 px at density 2.75 gives 392.7, which the int cast truncates
            // to 392.
            int adWidth = (int) (adWidthPixels / density);

            adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, adWidth));
            adMobBannerView.setAdUnitId(Constants.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();

            adsBannerLayout.addView(adMobBannerView);

            adMobBannerView.loadAd(adRequest);
        }
    }

    /**
     * Ad objects are released before super.onDestroy. Each is null-checked because loadAds may
     * never have created it, for example when the app starts offline or the other network is
     * configured.
     */
    @Override
    public void onDestroy() {
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }

        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }

        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume, mirroring the
        // activity's own lifecycle order.
        if (adMobBannerView!=null)
            adMobBannerView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBannerView!=null)
            adMobBannerView.resume();
    }

    /**
     * Holds fragment instances and their titles in two parallel lists indexed by add order.
     * getItem returns the stored instance rather than building a new one.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments = new ArrayList<>();
        public List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            // With this behavior, only the page on screen is moved to resumed; the other created
            // pages stay at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public final void addFragment(Fragment fragment, String title) {

            // Each fragment receives an empty arguments Bundle, replacing any arguments it already
            // had.
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
