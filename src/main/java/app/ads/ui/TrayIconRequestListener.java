/*
 * Runs when Glide delivers a sticker pack's tray bitmap. It draws the bitmap centred on a 96x96
 * transparent canvas and writes it as a PNG into a try folder under the pack's directory in the
 * activity's asset dir. The folder name is the category name text with spaces turned into
 * underscores. The file name comes from the first sticker URL's file name with its image extension
 * stripped. Every path returns false, so Glide still delivers the bitmap to its target.
 */
package app.ads.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.fenrara.stickersforwhatsapp.activity.MyStickerPackDetailActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;

public class TrayIconRequestListener implements RequestListener<Bitmap>
{
    public final MyStickerPackDetailActivity.StickerDownloadTask holder;

    public TrayIconRequestListener(MyStickerPackDetailActivity.StickerDownloadTask paramStickerDownloadTask)
    {
        holder = paramStickerDownloadTask;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object paramObject, Target<Bitmap> target, boolean paramBoolean)
    {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object paramObject2, Target<Bitmap> target, DataSource dataSource, boolean paramBoolean)
    {
        Bitmap localBitmap2 = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Matrix localMatrix = new Matrix();
        Canvas localCanvas = new Canvas(localBitmap2);
        localCanvas.drawColor(Color.TRANSPARENT);
        // The offset on each axis is half the canvas minus half the bitmap, with integer division.
        // A 128-wide image gives 48 - 64 = -16, so a larger image is cropped evenly rather than
        // scaled.
        localMatrix.postTranslate(localCanvas.getWidth() / 2 - resource.getWidth() / 2, localCanvas.getHeight() / 2 - resource.getHeight() / 2);
        localCanvas.drawBitmap(resource, localMatrix, null);
        // stickerUrls must hold at least one entry, or get(0) throws.
        String str1 = MyStickerPackDetailActivity.getFileName(holder.activity.stickerUrls.get(0));
        String str2 = holder.activity.cateNameText.getText().toString();
        File localFile1 = new File(holder.activity.assetDir + "/" + str2.replace(" ", "_") + "/try");
        // The mkdirs result is unchecked; if the folders cannot be made, the FileOutputStream
        // below throws and is caught.
        localFile1.mkdirs();
        // Example: "My Pack.jpg" loses ".jpg", becomes "My_Pack", and is saved as "My_Pack.png".
        File localFile2 = new File(localFile1, str1.replace(".png", "").replace(".jpg", "").replace(".jpeg", "").replace(" ", "_") + ".png");
        Log.e("<><>Tray Download : ", localFile2.getAbsolutePath());
        if (localFile2.exists())
            localFile2.delete();
        try
        {
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
            // PNG is lossless, so the quality value 40 has no effect on the output.
            localBitmap2.compress(Bitmap.CompressFormat.PNG, 40, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            return false;
        }
        catch (Exception e)
        {
            // Write errors are only printed; the method still returns false and callers get no
            // signal.
            e.printStackTrace();
        }
        return false;
    }
}
