/*
 * Fills StickerPackDetailsActivity from the sticker-list response. It stores the body on the
 * activity, builds the grid adapter when stickers exist, hides the spinner, loads the tray image,
 * shows the sticker count and records the zip URL for a later download. Any exception on the way,
 * including a null body, goes to onFailure, which hides the spinner and shows a retry toast.
 */
package app.ads.ui;

import android.view.View;
import android.widget.Toast;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;
import com.fenrara.stickersforwhatsapp.model.MainStickerList;
import com.fenrara.stickersforwhatsapp.model.StickerList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class StickerListCallback implements Callback<MainStickerList>
{
    public final StickerPackDetailsActivity activity;

    public StickerListCallback(StickerPackDetailsActivity paramStickerPackDetailsActivity)
    {
        activity = paramStickerPackDetailsActivity;
    }

    @Override
    public void onFailure(Call<MainStickerList> call, Throwable paramThrowable)
    {
        paramThrowable.printStackTrace();
        this.activity.loadingProgress.setVisibility(View.GONE);
        Toast.makeText(this.activity, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<MainStickerList> call, Response<MainStickerList> response)
    {
        try
        {
            // mainStickerList is assigned before stickerLists is read, so a null body throws here
            // and is sent to onFailure.
            List<StickerList> localList = (this.activity.mainStickerList = response.body()).stickerLists;
            // With a null or empty list no adapter is built, and setAdapter below uses whatever
            // listAdapter already held, which may be null.
            if (localList != null && localList.size() > 0)
                this.activity.listAdapter = new StickerPackDetailsActivity.StickerListAdapter(this.activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), this.activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), this.activity.mainStickerList.stickerLists);
            this.activity.loadingProgress.setVisibility(View.GONE);
            this.activity.stickerList.setAdapter(this.activity.listAdapter);
            Glide.with(this.activity.getApplicationContext()).load(this.activity.mainStickerList.getCategory_image()).apply(new RequestOptions().placeholder(R.drawable.ic_loading)).into(this.activity.trayImage);
            // Example: a count of 12 shows as "12 Stickers".
            this.activity.packSizeView.setText(this.activity.mainStickerList.getSticket_count() + " Stickers");
            // The zip URL is only recorded here; the download itself happens elsewhere.
            this.activity.downloadUrl = this.activity.mainStickerList.getZip_file();
        }
        catch (Exception e)
        {
            onFailure(call, e);
        }
    }
}
