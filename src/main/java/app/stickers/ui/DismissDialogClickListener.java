/*
 * Click listener that only dismisses the dialog it was given; the fragment argument is accepted
 * but not stored.
 */
package app.stickers.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(Fragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
