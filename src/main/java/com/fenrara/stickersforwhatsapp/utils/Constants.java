/*
 * Holds process-wide static state and helper checks shared across the app. Parsed server results
 * and ad objects sit in public static fields that start null (the sticker list starts empty) and
 * can be written from anywhere, so every reader must allow for null and for changes made
 * elsewhere. Loading the class first loads the native library, which supplies both base URL
 * methods. showPrivacyPolicy only works once adsModel has been assigned beforehand.
 */
package com.fenrara.stickersforwhatsapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenrara.stickersforwhatsapp.model.AdsModel;
import com.fenrara.stickersforwhatsapp.model.MainBannerList;
import com.fenrara.stickersforwhatsapp.model.MainCategoryList;
import com.facebook.ads.Ad;

import app.sticker.StickerPack;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Constants {


    public static List<MainCategoryList> mainCategoryLists;
    public static List<MainBannerList> mainBannerLists;
    public static AdsModel adsModel;

    public static NativeAd interstitialAd;
    public static Ad facebookAd;

    /**
     * Starts as an empty list rather than null, so callers can add to it or iterate it at once.
     */
    public static ArrayList<StickerPack> stickerEntries = new ArrayList<>();
    public static Bitmap bitmap = null;
    public static boolean enabled = true;
    public static boolean busy = false;
    public static boolean cancelled = false;
    public static boolean active = true;

    static {
        // Runs once, when the class is first initialized. If the library is not found,
        // System.loadLibrary throws UnsatisfiedLinkError and class initialization fails, so no
        // member of Constants can then be used.
        System.loadLibrary("native-lib");
    }

    /**
     * The body lives in the native library loaded above; Java sees only the returned string.
     */
    public static native String baseAppUrl();

    public static native String baseAdsUrl();

    public static boolean isIntentResolvable(Intent intent, Activity activity)
    {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is what
        // startActivity needs for an implicit intent. An empty list means starting the intent
        // would throw ActivityNotFoundException.
        List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, and the check below turns that into false;
        // a network that is still connecting counts as available.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isSamsungStoreInstalled(Activity activity){
        PackageManager packageManager= activity.getPackageManager();
        // Scans the installed apps and compares each package name to a fixed name, ignoring case,
        // returning true at the first match.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equalsIgnoreCase("com.sec.android.app.samsungapps"))
                return true;
        }
        return false;
    }

    public static void showPrivacyPolicy(Context context)
    {
        // A null adsModel means the config has not been loaded yet, so the user gets the
        // connectivity toast instead of a dialog.
        if(adsModel!=null)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Privacy Policy");
            // Not cancelable, so back presses and outside taps do nothing; only the Agree button
            // closes the dialog.
            builder.setCancelable(false);
            WebView wv = new WebView(context);
            wv.loadUrl(adsModel.getDataModel().getPrivacy_policy_link());
            // Both overloads load the requested URL in the same WebView and return true, so links
            // stay inside the dialog instead of opening another app; the String overload covers
            // API levels below 24.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                @TargetApi(Build.VERSION_CODES.N)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                // Deprecated Version to support devices below API 24
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            builder.setView(wv);
            builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        else {
            Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }
    }

}
