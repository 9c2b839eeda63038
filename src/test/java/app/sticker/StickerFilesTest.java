/*
 * Covers the sticker file helpers on Robolectric. picture writes PNGs of noisy gradients that
 * serve as input. The tests check that StickerImageCompressor makes a 512×512 WebP under 100 KB,
 * or writes nothing when the target folder is missing. They also check that UnzipUtil creates its
 * destination and that StickerPackExporter lists only complete packs from stickerDirectory.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import app.sticker.download.UnzipUtil;

import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** The sticker file helpers: WebP conversion, the unzip destination and the pack metadata of the sticker directory. */
@RunWith(RobolectricTestRunner.class)
public class StickerFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    public static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The fixed seed 7 makes the noise the same on every run, and noise is harder to compress,
        // which tests the size limit.
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red is random, green rises across x and blue rises down y; for example, x = 350
                // of 700 gives green 127.
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), (x * 255) / width, (y * 255) / height));
            }
        }
        // Parent folders are created so that pictures can go straight into pack folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void compressToWebpMakesA512SquareUnder100Kb() throws IOException {
        File source = picture(new File(context.getCacheDir(), "noisy.png"), 700, 400);
        File target = new File(context.getCacheDir(), "noisy.webp");

        // The target path comes first and the source path second.
        StickerImageCompressor.compressToWebp(target.getPath(), source.getPath());

        Bitmap result = BitmapFactory.decodeFile(target.getPath());
        assertEquals(512, result.getWidth());
        assertEquals(512, result.getHeight());
        // Integer division makes this mean under 100,000 bytes; for example, 99,999 / 1000 = 99
        // passes.
        assertTrue("size " + target.length(), target.length() / 1000 < 100);
        byte[] header = new byte[12];
        try (java.io.FileInputStream in = new java.io.FileInputStream(target)) {
            in.read(header);
        }
        // In the RIFF container, bytes 8 to 11 of a WebP file read "WEBP".
        assertEquals("WEBP", new String(header, 8, 4));
    }

    @Test
    public void compressToWebpWritesNothingWhereTheTargetCannotBeOpened() throws IOException {
        File source = picture(new File(context.getCacheDir(), "small.png"), 40, 40);
        // The "missing" folder is never created, so the target cannot be opened.
        File target = new File(context.getCacheDir(), "missing/small.webp");

        StickerImageCompressor.compressToWebp(target.getPath(), source.getPath());

        assertFalse(target.exists());
    }

    @Test
    public void unzipUtilCreatesItsDestination() {
        File destination = new File(context.getCacheDir(), "unzipped/pack");

        // Constructing UnzipUtil creates the destination, even though pack.zip is never written.
        new UnzipUtil(new File(context.getCacheDir(), "pack.zip"), destination.getPath());

        assertTrue(destination.isDirectory());
    }

    @Test
    public void metadataListsOnlyPacksWithATrayAndMoreThanThreeEntries() throws Exception {
        // This relies on stickerDirectory having been set when the application started.
        File root = new File(StickerContentProvider.stickerDirectory);
        File full = new File(root, "cats");
        // "cats" has a tray and four stickers, "dogs" has only two, and "birds" has no tray, so
        // only "cats" qualifies.
        for (int i = 1; i <= 4; i++) picture(new File(full, "s" + i + ".webp"), 8, 8);
        picture(new File(full, "tray.png"), 8, 8);
        File small = new File(root, "dogs");
        for (int i = 1; i <= 2; i++) picture(new File(small, "s" + i + ".webp"), 8, 8);
        picture(new File(small, "tray.png"), 8, 8);
        File noTray = new File(root, "birds");
        for (int i = 1; i <= 4; i++) picture(new File(noTray, "s" + i + ".webp"), 8, 8);

        JSONArray packs = new JSONObject(new StickerPackExporter(context).buildMetadataJson()).getJSONArray("sticker_packs");

        assertEquals(1, packs.length());
        JSONObject pack = packs.getJSONObject(0);
        assertEquals("cats", pack.getString("identifier"));
        // The display name is the folder name with a capital first letter.
        assertEquals("Cats", pack.getString("name"));
        assertEquals("tray.png", pack.getString("tray_image_file"));
        // The tray image is not counted among the four stickers.
        assertEquals(4, pack.getJSONArray("stickers").length());
    }
}
