package app.ads.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrara.stickersforwhatsapp.utils.Constants;

/**
 * Click handler that closes the dialog and opens this app's listing, in the Samsung store when
 * that store is installed and in the market otherwise.
 */
public class StoreOpenListener implements View.OnClickListener {
    public final NativeAdActivity activity;
    public final Dialog dialog;

    public StoreOpenListener(NativeAdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String nativeAdGoogle;
        if (Constants.isSamsungStoreInstalled(activity)) {
            nativeAdGoogle = "http://apps.samsung.com/appquery/appDetail.as?appId=" + activity.getPackageName();
        } else {
            nativeAdGoogle = "market://details?id=" + activity.getPackageName();
        }
        // Throws ActivityNotFoundException if no app can handle the URI, because the start is not
        // guarded.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAdGoogle)));
    }
}
