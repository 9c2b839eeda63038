package app.ads.ui;

import android.view.View;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;
import com.fenrara.stickersforwhatsapp.model.MainStickerList;
import com.fenrara.stickersforwhatsapp.model.StickerList;

import j.v;

import java.util.List;

/**
 * Callback for the sticker list of one pack.
 */
public class StickerListCallback implements j.f_2<MainStickerList>
{
    public final StickerPackDetailsActivity activity;

    public StickerListCallback(StickerPackDetailsActivity paramStickerPackDetailsActivity)
    {
        activity = paramStickerPackDetailsActivity;
    }

    @Override
    public void b(j.d_2<MainStickerList> paramd_2, Throwable paramThrowable)
    {
        paramThrowable.printStackTrace();
    }

    @Override
    public void a(j.d_2<MainStickerList> paramd_2, v<MainStickerList> paramv)
    {
        try
        {
            // The response is stored on the activity before any field is read from it.
            List<StickerList> localList = (this.activity.stickerData = paramv.b).stickerLists;
            // With an empty or null list no adapter is created, so whatever adapter was there
            // before stays set.
            if (localList != null && localList.size() > 0)
                this.activity.stickerAdapter = new StickerPackDetailsActivity.StickerPreviewAdapter(this.activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), this.activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), this.activity.stickerData.stickerLists);
            this.activity.progressBar.setVisibility(View.GONE);
            // May set a null adapter when the list was empty.
            this.activity.recyclerView.setAdapter(this.activity.stickerAdapter);
            // Loads the category image into the tray view with a loading placeholder.
            d.d.a.b_2.e(this.activity.getApplicationContext()).e(this.activity.stickerData.getCategory_image()).a(new d.d.a.r.g_2().i(R.drawable.ic_loading)).z(this.activity.trayImage);
            this.activity.stickerCountText.setText(this.activity.stickerData.getSticket_count() + " Stickers");
            // Kept for a later download of the whole pack.
            this.activity.zipFileUrl = this.activity.stickerData.getZip_file();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
