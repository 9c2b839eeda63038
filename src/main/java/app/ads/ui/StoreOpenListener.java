/*
 * Click handler that dismisses a dialog and opens this app's own listing in a store. It uses the
 * store web URL when Constants.isSamsungStoreInstalled reports true and a market: URI otherwise.
 * If no installed app can open that URI, it shows a toast instead of letting the exception escape.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;

public class StoreOpenListener implements View.OnClickListener {
    public final NativeAdActivity activity;
    public final Dialog dialog;

    public StoreOpenListener(NativeAdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone whether the store opens or the toast
        // appears.
        dialog.dismiss();
        String storeUrl;
        if (Constants.isSamsungStoreInstalled(activity)) {
            storeUrl = "http://apps.samsung.com/appquery/appDetail.as?appId=" + activity.getPackageName();
        } else {
            storeUrl = "market://details?id=" + activity.getPackageName();
        }
        // Without an app that can handle the URI, a toast says so.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
        }
    }
}
