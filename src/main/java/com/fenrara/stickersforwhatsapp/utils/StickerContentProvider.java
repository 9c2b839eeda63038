/*
 * Answers WhatsApp's queries for sticker packs stored under stickerDirectory. Every query and file
 * open rebuilds the metadata JSON through StickerPackExporter, so a change on disk shows up on the
 * next call without any cache. query turns the JSON into cursors, openAssetFile opens only files
 * the metadata lists for that pack, and getType gives MIME types for all four URI kinds. The
 * static stickerDirectory is shared with the rest of the app through reload.
 */
package com.fenrara.stickersforwhatsapp.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.sticker.StickerPackExporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves WhatsApp's sticker-pack contract for the packs in the sticker directory, as
 * StickerPackExporter.buildMetadataJson describes them: metadata, metadata/<id>, stickers/<id>
 * and stickers_asset/<id>/<file>.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * WhatsAppPackageHelper builds its content URIs and the whitelist query with this authority,
     * so it must match the provider's declared authority.
     */
    public static final String AUTHORITY = "com.fenrara.stickersforwhatsapp.stickercontentprovider";

    /**
     * The sticker directory, the app's files dir + "/stickers_asset/"; one folder a pack.
     */
    public static String stickerDirectory;

    /**
     * Codes that MATCHER returns; query, openAssetFile and getType switch on them.
     */
    private static final int METADATA = 1, METADATA_SINGLE = 2, STICKERS = 3, STICKER_ASSET = 4;
    /**
     * addRow in query is positional, so its thirteen values must stay in this column order.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website",
            "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_ASSET);
    }

    /**
     * Points the sticker directory at this context's files and creates it, so a pack stored or
     * removed since is what the next query sees.
     */
    public static void reload(Context context) {
        // The trailing slash matters, because openAssetFile builds a pack's folder as
        // stickerDirectory + identifier.
        stickerDirectory = context.getFilesDir() + "/stickers_asset/";
        new File(stickerDirectory).mkdirs();
    }

    @Override
    public boolean onCreate() {
        // The application's onCreate also calls reload; both calls give the same path, so either
        // order works.
        reload(getContext());
        return true;
    }

    private JSONObject metadata() throws JSONException {
        String json = new StickerPackExporter(getContext()).buildMetadataJson();
        // An empty or null result becomes "{}", which has no sticker_packs, so every query returns
        // an empty cursor.
        return new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
    }

    /** The packs of the metadata, or the one with this identifier when it is not null. */
    private static List<JSONObject> packs(JSONObject metadata, String identifier) throws JSONException {
        List<JSONObject> packs = new ArrayList<>();
        // optJSONArray gives null when the key is missing; the loop guard then yields an empty
        // list.
        JSONArray all = metadata.optJSONArray("sticker_packs");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject pack = all.getJSONObject(i);
            // A pack without an identifier makes getString throw JSONException, which the callers
            // turn into IllegalStateException.
            if (identifier == null || identifier.equals(pack.getString("identifier"))) {
                packs.add(pack);
            }
        }
        return packs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        try {
            if (match == METADATA || match == METADATA_SINGLE) {
                JSONObject metadata = metadata();
                MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                // The plain metadata URI lists every pack; metadata/<id> keeps only the pack whose
                // identifier is the last segment.
                for (JSONObject pack : packs(metadata, match == METADATA ? null : uri.getLastPathSegment())) {
                    // The two store links come from the top level of the metadata, so they are the
                    // same for every pack. The cursor's ios_app_download_link column is filled
                    // from the ios_app_store_link key.
                    cursor.addRow(new Object[]{pack.getString("identifier"), pack.getString("name"),
                            pack.getString("publisher"), pack.getString("tray_image_file"),
                            metadata.optString("android_play_store_link"), metadata.optString("ios_app_store_link"),
                            pack.optString("publisher_email"), pack.optString("publisher_website"),
                            pack.optString("privacy_policy_website"), pack.optString("license_agreement_website"),
                            "1", 0, 0});
                }
                return cursor;
            }
            if (match == STICKERS) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                // An unknown identifier gives an empty cursor, not an error.
                for (JSONObject pack : packs(metadata(), uri.getLastPathSegment())) {
                    JSONArray stickers = pack.getJSONArray("stickers");
                    for (int i = 0; i < stickers.length(); i++) {
                        JSONObject sticker = stickers.getJSONObject(i);
                        JSONArray emojis = sticker.getJSONArray("emojis");
                        List<String> list = new ArrayList<>();
                        for (int j = 0; j < emojis.length(); j++) {
                            list.add(emojis.getString(j));
                        }
                        // Emojis are joined with commas; for example, ["a","b"] becomes "a,b",
                        // which populateStickerPack splits back.
                        cursor.addRow(new Object[]{sticker.getString("image_file"), TextUtils.join(",", list)});
                    }
                }
                return cursor;
            }
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, since query cannot declare JSONException.
            throw new IllegalStateException("Unreadable sticker pack metadata", e);
        }
        // Reached for unmatched URIs and also for stickers_asset URIs, which are served only
        // through openAssetFile.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The match is checked first, which guarantees that segments 1 and 2 exist.
        if (MATCHER.match(uri) != STICKER_ASSET) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        String identifier = segments.get(1);
        String fileName = segments.get(2);
        try {
            for (JSONObject pack : packs(metadata(), identifier)) {
                // A file counts as listed if it is the tray image or any sticker; the |= keeps a
                // match once found.
                boolean listed = fileName.equals(pack.getString("tray_image_file"));
                JSONArray stickers = pack.getJSONArray("stickers");
                for (int i = 0; i < stickers.length(); i++) {
                    listed |= fileName.equals(stickers.getJSONObject(i).getString("image_file"));
                }
                if (listed) {
                    // For example, identifier "cats" and file "s1.webp" give stickerDirectory +
                    // "cats/s1.webp".
                    File file = new File(stickerDirectory + identifier, fileName);
                    // With UNKNOWN_LENGTH, getLength falls back to the descriptor's file size,
                    // which is what WhatsAppPackageHelper.assetSize reads.
                    return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                            0, AssetFileDescriptor.UNKNOWN_LENGTH);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Unreadable sticker pack metadata", e);
        }
        // Thrown both for a pack that does not exist and for a file the pack does not list.
        throw new FileNotFoundException("No sticker " + fileName + " in pack " + identifier);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_ASSET:
                // The type depends only on the extension: "tray.png" gives image/png, while any
                // other file, such as "s1.webp", gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; packs change only through files in stickerDirectory.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
