package com.fenrara.stickersforwhatsapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.fenrara.stickersforwhatsapp.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** WhatsApp's sticker-pack contract as the app's content provider serves it. */
@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    /**
     * The authority under which the provider's paths are built.
     */
    private static final Uri BASE = Uri.parse("content://com.fenrara.stickersforwhatsapp.stickercontentprovider");
    private final ContentResolver resolver = AppRun.context().getContentResolver();

    @Before
    public void packOnDisk() throws IOException {
        File pack = new File(StickerContentProvider.stickerDirectory, "Party Time");
        // mkdirs returns false without failing when the folder already exists, so repeated runs
        // still work.
        pack.mkdirs();
        for (String name : new String[]{"1.webp", "2.webp", "3.webp", "tray.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pack, name))) {
                // Each file's bytes are its own name, which lets the read-back below tell the
                // files apart.
                out.write(name.getBytes());
            }
        }
    }

    static String column(Cursor cursor, String name) {
        // getColumnIndexOrThrow throws for a missing column, so a renamed contract column fails
        // the test.
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }

    @Test
    public void servesTheMetadataTheStickerListAndTheFiles() throws IOException {
        try (Cursor packs = resolver.query(Uri.withAppendedPath(BASE, "metadata"), null, null, null, null)) {
            // Exactly one pack is on disk, so the metadata cursor has one row.
            assertEquals(1, packs.getCount());
            packs.moveToFirst();
            assertEquals("Party Time", column(packs, "sticker_pack_identifier"));
            assertEquals("Party Time", column(packs, "sticker_pack_name"));
            assertEquals("tray.png", column(packs, "sticker_pack_icon"));
            assertEquals("https://play.google.com/store/apps/details?id=com.fenrara.stickersforwhatsapp", column(packs, "android_play_store_link"));
        }
        // %20 encodes the space in "Party Time" within the path segment.
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(BASE, "stickers/Party%20Time"), null, null, null, null)) {
            // Three rows: only the webp files count as stickers, and tray.png is left out.
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            // Each sticker carries the same emoji string, two emoji joined by a comma.
            assertEquals("\u2615,\u2615", column(stickers, "sticker_emoji"));
        }
        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(BASE, "stickers_asset/Party%20Time/2.webp"))) {
            assertArrayEquals("2.webp".getBytes(), in.readAllBytes());
        }
        // The tray file is typed by its png extension.
        assertEquals("image/png", resolver.getType(Uri.withAppendedPath(BASE, "stickers_asset/Party%20Time/tray.png")));
    }

    @Test
    public void answersAnUnknownPackFileOrPathAsTheContractSays() {
        // An unknown pack gives an empty cursor, not an exception.
        try (Cursor none = resolver.query(Uri.withAppendedPath(BASE, "metadata/Nope"), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        try (Cursor none = resolver.query(Uri.withAppendedPath(BASE, "stickers/Nope"), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        // The pack exists but 9.webp does not, which still throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.withAppendedPath(BASE, "stickers_asset/Party%20Time/9.webp")));
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.withAppendedPath(BASE, "stickers_asset/Nope/1.webp")));
        // A path outside the contract throws IllegalArgumentException, which differs from an
        // unknown pack.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.withAppendedPath(BASE, "packs"), null, null, null, null));
        // An asset path without both a pack and a file segment is rejected the same way.
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(Uri.withAppendedPath(BASE, "stickers_asset/x")));
    }
}
