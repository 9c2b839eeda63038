/*
 * Decodes an image file, scales it to a fixed square and encodes it as WebP. It lowers the quality
 * until the result fits under a size limit, then writes the bytes to the target path. If the
 * target cannot be opened, it returns before decoding anything.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StickerImageCompressor {

    public static void compressToWebp(String toFilePath, String fromFilePath) {
        Bitmap bitmap;
        FileOutputStream out = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        int compressQuality = 100;

        // Starting at 100000 makes 100000 / 1000 = 100 meet the limit of 100, so the loop always
        // runs once and byteArrayOutputStream is set before the write below.
        int streamLength = 100000;
        try {
            out = new FileOutputStream(toFilePath);
        } catch (FileNotFoundException e) {
            // Nothing can be written where the target cannot be opened.
            e.printStackTrace();
            return;
        }
        Bitmap originalBitmap = BitmapFactory.decodeFile(fromFilePath);

        int maxImageSize = 512;

        // The image is stretched to 512 by 512 whatever its aspect ratio.
        bitmap = Bitmap.createScaledBitmap(originalBitmap, maxImageSize, maxImageSize, true);

        int maxFileSizeKB = 100;

        // Lower the quality step by step until the encoded image is below the size limit
        while ((streamLength / 1000) >= maxFileSizeKB) {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, compressQuality, byteArrayOutputStream);
            streamLength = byteArrayOutputStream.toByteArray().length;
            compressQuality -= 10;
            Log.w("IMAGE SIZE IS NOW", streamLength + "");
        }
        try {
            out.write(byteArrayOutputStream.toByteArray());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
