/*
 * Downloads the file at the URL given as the first task parameter to targetPath on a background
 * thread, then unpacks it on the main thread as a sticker pack. The callback must be a
 * StickerPackDetailsActivity.ActivityDownloadListener: every UI step casts it and drives that
 * activity's percent text, progress bar and layouts. The downloadedFile field carries the saved
 * file from doInBackground to onPostExecute. After a successful unzip, the archive is deleted, the
 * folder is media-scanned, the add layout replaces the download layout, and the pack list is
 * reloaded.
 */
package app.sticker.download;

import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenrara.stickersforwhatsapp.activity.StickerPackDetailsActivity;
import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import app.ads.ui.MediaScanListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StickerPackDownloadTask extends AsyncTask {

    /**
     * Any other DownloadCallback implementation would throw ClassCastException at the casts below;
     * null skips all UI work, including the unzip.
     */
    public DownloadCallback callback;
    public String targetPath;
    /**
     * Set in doInBackground before any bytes are written, so onPostExecute may only use it when a
     * non-null path came back.
     */
    public File downloadedFile;

    public StickerPackDownloadTask(String targetPath, DownloadCallback callback) {
        this.callback = callback;
        this.targetPath = targetPath;
    }

    // interface to implement the success callback on completion of file download.
    public interface DownloadCallback {
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            StickerPackDetailsActivity.ActivityDownloadListener listener = (StickerPackDetailsActivity.ActivityDownloadListener)  callback;
            // Progress starts at 0 with a max of 100, so each published percentage maps directly
            // onto the bar.
            listener.activity.percentText.setText("0%");
            listener.activity.progressBar.setProgressColor(Color.parseColor("#4ABC33"));
            listener.activity.progressBar.setProgressBackgroundColor(Color.parseColor(
                    "#ff4e16"));
            listener.activity.progressBar.setMax(100.0F);
            listener.activity.progressBar.setProgress(0.0F);

        }
    }

    @Override
    public Object doInBackground(Object[] params) {

        InputStream input = null;
        FileOutputStream output = null;
        try {
            // The URL is the first element of the execute parameters.
            String sUrl = ((String[]) params)[0];
            URL url = new URL(sUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            Log.d("DOWNLOADFILE", "Length of the file: " + fileLength);

            // download the file
            input = new BufferedInputStream(url.openStream());


            downloadedFile = new File(targetPath);
            output = new FileOutputStream(downloadedFile);
            Log.d("DOWNLOADFILE", "file saved at " + downloadedFile.getAbsolutePath());

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            // On an exception the partly written file stays at targetPath, and the next attempt
            // overwrites it.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow an int; for example, 512000
                    // of 1024000 bytes gives 51200000 / 1024000 = 50, published as "50".
                    publishProgress(new String[]{"" + (int) (total * 100 / fileLength)});
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            // A failed download returns null, and onPostExecute unpacks nothing.
            return null;
        }
        // The file itself is read from the downloadedFile field.
        return targetPath;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // update the progress text and progress bar
        if (callback != null) {
            // som is the integer percentage string from doInBackground, such as "50", and
            // parseFloat turns it into 50.0 on the 0 to 100 bar.
            String som = ((String[]) values)[0];
            StickerPackDetailsActivity.ActivityDownloadListener listener = (StickerPackDetailsActivity.ActivityDownloadListener)  callback;


            Log.e("xxxxxxxxxxxx ", " --->>> " + som);
            listener.activity.percentText.setText(som + "%");
            listener.activity.progressBar.setProgress(Float.parseFloat(som));
        }

    }

    @Override
    public void onPostExecute(Object o) {
        // A null here means doInBackground failed.
        String sFilePath = ((String) o);

        StickerPackDetailsActivity.ActivityDownloadListener listener = (StickerPackDetailsActivity.ActivityDownloadListener)  callback;
        if (listener != null && sFilePath == null) {
            // The download failed: the button reads Download again, so a tap retries it.
            listener.activity.percentText.setText("Download");
            listener.activity.progressBar.setProgress(0.0F);
            Toast.makeText(listener.activity, "Download failed, please check your internet connection", Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            File readyToDecrypt = downloadedFile;

            Log.i("Sticker", "file download completed");

            // Constructing UnzipUtil creates its destination, the pack directory, when it is missing;
            // the file is unzipped onto it.
            File stickerDirectory = new File(StickerContentProvider.stickerDirectory + listener.activity.packTitle);
            // The archive read below is unzipUtil.zipFile, which is the downloadedFile field.
            UnzipUtil unzipUtil = new UnzipUtil(readyToDecrypt, stickerDirectory.toString());
            boolean isInitialized;
            ZipInputStream zis = null;
            FileOutputStream fout = null;
            try {
                Log.i("UNZIPUTIL", "Starting to unzip");
                zis = new ZipInputStream(new FileInputStream(unzipUtil.zipFile));
                ZipEntry ze = null;

                while ((ze = zis.getNextEntry()) != null) {
                    Log.v("UNZIPUTIL", "Unzipping " + ze.getName());

                    if (ze.isDirectory()) {
                        // Directory entries become real folders under destDir, so later file
                        // entries inside them have a parent to write into.
                        unzipUtil.createDirectory(unzipUtil.destDir + "/" + ze.getName());
                    } else {
                        File outFile = new File(unzipUtil.destDir, ze.getName());
                        // skip entries whose names would escape the destination directory
                        if (!outFile.getCanonicalPath().startsWith(new File(unzipUtil.destDir).getCanonicalPath() + File.separator)) {
                            zis.closeEntry();
                            continue;
                        }
                        fout = new FileOutputStream(outFile);
                        byte[] buffer = new byte[1024];
                        int read = 0;

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        // Each chunk goes through baos and is written straight away; reset keeps
                        // baos to at most one buffer of data.
                        while ((read = zis.read(buffer)) != -1) {
                            baos.write(buffer, 0, read);
                            fout.write(baos.toByteArray());
                            baos.reset();
                        }

                        fout.close();

                        zis.closeEntry();
                    }
                }

                zis.close();
                Log.i("UNZIPUTIL", "Finished unzip");
                // isInitialized records whether every entry was read without an exception; on
                // failure the archive stays and the download layout remains.
                isInitialized = true;

            } catch (Exception e) {
                isInitialized = false;
                Log.e("UNZIPUTIL", "Unzip Error", e);
                try {
                    if (fout != null) fout.close();
                    if (zis != null) zis.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }

            if (isInitialized) {
                // Clean up zip file
                if (readyToDecrypt.delete()) {
                    // MediaScanListener wraps the same listener, so scan completion is reported
                    // back to that activity.
                    MediaScannerConnection.scanFile(listener.activity.getApplicationContext(), new String[]{StickerContentProvider.stickerDirectory +  listener.activity.packTitle}, null, new MediaScanListener( listener));
                    listener.activity.layoutDownload.setVisibility(View.GONE);
                    listener.activity.layoutAdd.setVisibility(View.VISIBLE);

                    listener.activity.layoutDownload.setVisibility(View.GONE);
                    listener.activity.layoutAdd.setVisibility(View.VISIBLE);

                    StickerContentProvider.reload(listener.activity.getApplicationContext());
                    // A fresh PackLoadTask is built because an AsyncTask instance can execute only
                    // once.
                    listener.activity.packLoadTask = listener.activity. new PackLoadTask(listener.activity);
                    listener.activity.packLoadTask.execute();
                }
                Log.i("Sticker", "file unzip completed");
            }
        }

    }

}
