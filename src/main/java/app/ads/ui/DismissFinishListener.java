/*
 * Click handler that first dismisses the given dialog and then finishes the NativeAdActivity, so
 * one tap closes both the dialog and the screen.
 */
package app.ads.ui;

import android.app.Dialog;
import android.view.View;

public class DismissFinishListener implements View.OnClickListener {
    public final NativeAdActivity activity;
    public final Dialog dialog;

    public DismissFinishListener(NativeAdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
