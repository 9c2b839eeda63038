/*
 * Opens SeeAllBannerPackActivity for a tapped banner and passes its list position. The adapter
 * argument is accepted but not kept.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrara.stickersforwhatsapp.activity.SeeAllBannerPackActivity;

public class BannerClickListener implements View.OnClickListener
{
    public final int position;

    public BannerClickListener(BannerAdapter paramBannerAdapter, int paramInt)
    {
        position = paramInt;
    }

    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(paramView.getContext(), SeeAllBannerPackActivity.class);
        Bundle localBundle = new Bundle();
        // The position is stored as a Serializable Integer under INDEX inside a nested Bundle, so
        // the receiver must read it from the BUNDLE extra.
        localBundle.putSerializable("INDEX", Integer.valueOf(position));
        localIntent.putExtra("BUNDLE", localBundle);
        paramView.getContext().startActivity(localIntent);
    }
}
