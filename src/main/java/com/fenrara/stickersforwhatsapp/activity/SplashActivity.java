/*
 * Shows a splash title in an asset font and then either requests this app's ad configuration or
 * waits for a short delay. When online, it builds the shared Retrofit client once in
 * RetrofitHolder and enqueues getAdsForPackage for this package, passing the response to an
 * AdsCallback that holds this activity. When offline, a background thread waits up to splashDelay
 * milliseconds and then runs checkAppVersion on the UI thread. checkAppVersion compares the
 * app_version in Constants.adsModel with the installed versionCode and either opens MainActivity
 * or shows a non-cancelable update dialog.
 */
package com.fenrara.stickersforwhatsapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.network.RetrofitHolder;
import app.network.StickerApi;
import app.ads.ui.AdsCallback;
import app.util.strings.StringUtils;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {
    /**
     * Cleared in onDestroy so the waiting thread stops early and skips the version check.
     */
    public boolean running = true;
    /**
     * Offline wait in milliseconds.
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
            // The Retrofit client is created only on the first online launch in a process and
            // reused after that, with a Gson converter and the base URL from Constants.baseAdsUrl.
            if (RetrofitHolder.retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(Constants.baseAdsUrl());
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                RetrofitHolder.retrofit = builder.build();
            }

            StickerApi api = RetrofitHolder.retrofit.create(StickerApi.class);
            api.getAdsForPackage(this.getPackageName()).enqueue(new AdsCallback(this));
        } else {
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // The loop sleeps in 100 ms steps, so 2000 ms takes 20 steps; clearing
                        // running ends it after the current step.
                        while (running && (waited < splashDelay)) {
                            sleep(100);
                            if (running) {
                                waited += 100;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // the version check may show a dialog, so it runs on the UI thread, unless
                        // the activity was destroyed meanwhile
                        if (running) runOnUiThread(() -> checkAppVersion());
                    }
                }
            };
            splashTread.start();
        }


    }
/**
 * Back presses are ignored, so the splash cannot be left before it moves on.
 */
@Override
public void onBackPressed() {
    //do nothing
}

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /**
     * Both buttons finish the splash. "Update" first opens this package's Play Store page.
     */
    public void showUpdateDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Update App");
        alertDialog.setMessage("To enjoy new features of app. You need to update app please kindly update your app!");

        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = StringUtils.newBuilderFrom("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                finish();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        alertDialog.show();


    }

    /**
     * For example, a server app_version of 5 with an installed versionCode of 5 opens
     * MainActivity, while 6 against 5 shows the dialog. A missing ad model or data model also
     * shows the dialog.
     */
    public void checkAppVersion() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = (int) pInfo.versionCode;

            if (Constants.adsModel != null && Constants.adsModel.getDataModel() != null) {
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
            // Looking up this app's own package info failing is only logged, and the splash stays
            // on screen.
            e.printStackTrace();
        }

    }
}
