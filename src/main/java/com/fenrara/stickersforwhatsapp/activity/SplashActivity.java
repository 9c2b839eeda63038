package com.fenrara.stickersforwhatsapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.network.RetrofitHolder;
import app.network.StickerApi;
import app.ads.ui.AdsCallback;
import app.util.strings.StringUtils;

import b.b.c.g_2;
import b.b.c.j_2;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import j.h_2;
import j.w;

import java.util.List;
import java.util.Objects;

/**
 * Splash screen that loads the ads config when online, then checks the app version before opening
 * the main screen.
 */
public class SplashActivity extends j_2 {
    /**
     * Nothing in this class sets this to false, so the offline wait always runs its full length.
     */
    public boolean running = true;
    /**
     * Offline wait in milliseconds, polled in 100 ms steps.
     */
    public int splashDelay = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        TextView textTitle= (TextView) findViewById(R.id.textTitle);
        textTitle.setText(getString(R.string.splash_name));
        Typeface font = Typeface.createFromAsset(getAssets(), "font/akaDora.ttf");
        textTitle.setTypeface(font);

        if (Constants.isNetworkAvailable(this)) {
            // The shared client is built only once and reused on later launches.
            if (RetrofitHolder.retrofit == null) {
                w.b_2 builder = new w.b_2();
                builder.a(Constants.baseAdsUrl());
                d.f.e.j_2 gson = new d.f.e.j_2();
                j.b0.a.a_2 converterFactory = new j.b0.a.a_2(gson);
                List<h_2.a_2> converterFactories = builder.c;
                Objects.requireNonNull(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                RetrofitHolder.retrofit = builder.b();
            }

            StickerApi api = RetrofitHolder.retrofit.b(StickerApi.class);
            // When online, the version check happens after AdsCallback handles the response, not
            // here.
            api.getAdsUrl(this.getPackageName()).E(new AdsCallback(this));
        } else {
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        while (running && (waited < splashDelay)) {
                            sleep(100);
                            if (running) {
                                waited += 100;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // the version check may show a dialog, so it runs on the UI thread
                        runOnUiThread(() -> checkAppVersion());
                    }
                }
            };
            splashTread.start();
        }


    }
/**
 * Back is ignored, so the user cannot leave before the version check decides.
 */
@Override
public void onBackPressed() {
    //do nothing
}

    public void showUpdateDialog() {
        final g_2.a_2 alertDialog = new g_2.a_2(this);
        AlertController.b_2 params = alertDialog.a;
        params.d = "Update App";
        params.f = "To enjoy new features of app. You need to update app please kindly update your app!";

        // The dialog cannot be cancelled. The user must press one of its two buttons.
        params.m = false;

        params.g = "Update";
        params.h = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = StringUtils.newBuilderFrom("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                // Both buttons close the splash, so choosing Cancel exits the app without opening
                // the main screen.
                finish();
            }
        };

        params.i = "Cancel";
        params.j = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };

        alertDialog.e();


    }

    public void checkAppVersion() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = (int) pInfo.versionCode;

            // A missing ads model is treated the same as an outdated app and shows the update
            // dialog. This is always the case offline unless an earlier run loaded it.
            if (Constants.adsModel != null && Constants.adsModel.getDataModel() != null) {
                // Continues only when the required version is no higher than the installed
                // versionCode.
                if (Constants.adsModel.getDataModel().getApp_version() <= currentVersion) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();

                } else {
                    showUpdateDialog();
                }
            } else {
                showUpdateDialog();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
