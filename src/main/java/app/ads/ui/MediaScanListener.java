/*
 * Media-scanner completion listener built for StickerPackDetailsActivity's download listener. Both
 * the constructor and onScanCompleted have empty bodies, so a finished scan triggers nothing.
 */
package app.ads.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    public MediaScanListener(StickerPackDetailsActivity.ActivityDownloadListener paramActivityDownloadListener)
    {
    }

    public void onScanCompleted(String paramString, Uri paramUri)
    {
    }
}
