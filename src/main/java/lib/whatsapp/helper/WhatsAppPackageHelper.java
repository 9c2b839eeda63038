/*
 * Wraps the package manager, WhatsApp's whitelist-check provider and this app's
 * StickerContentProvider behind static calls. isPackAdded combines the per-app checks for both
 * WhatsApp packages. loadStickerPacks reads pack metadata only; populateStickerPack then reads a
 * pack's stickers and sums their file sizes through the same provider, so those two calls are
 * needed together before a pack is complete.
 */
package lib.whatsapp.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import app.sticker.StickerPack;
import app.sticker.StickerPack2;

import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which WhatsApp apps are installed, whether they have a pack (through WhatsApp's whitelist-check
 * provider), and the packs as the app's own content provider serves them.
 */
public class WhatsAppPackageHelper {
    public static final String WHATSAPP = "com.whatsapp";
    public static final String WHATSAPP_BUSINESS = "com.whatsapp.w4b";

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An installed but disabled app counts as not installed.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWhatsAppInstalled(PackageManager packageManager) {
        return isPackageInstalled(WHATSAPP, packageManager);
    }

    public static boolean isWhatsAppBusinessInstalled(PackageManager packageManager) {
        return isPackageInstalled(WHATSAPP_BUSINESS, packageManager);
    }

    /**
     * Asks the given WhatsApp app whether it has the pack. An app that is not installed does not
     * hold the pack back, so it counts as having it; one without the whitelist provider does not.
     */
    public static boolean isStickerPackAdded(Context context, String identifier, String whatsAppPackage) {
        PackageManager packageManager = context.getPackageManager();
        if (!isPackageInstalled(whatsAppPackage, packageManager)) {
            return true;
        }
        // For example, "com.whatsapp" gives the authority
        // com.whatsapp.provider.sticker_whitelist_check.
        String authority = whatsAppPackage + ".provider.sticker_whitelist_check";
        if (packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA) == null) {
            return false;
        }
        // The query parameters tell WhatsApp which provider and which pack identifier to check.
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor or an empty cursor gives false. A cursor without a "result" column
            // throws IllegalArgumentException, which isPackAdded catches.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }

    public static boolean isPackAddedToWhatsApp(Context context, String identifier) {
        return isStickerPackAdded(context, identifier, WHATSAPP);
    }

    public static boolean isPackAddedToBusiness(Context context, String identifier) {
        return isStickerPackAdded(context, identifier, WHATSAPP_BUSINESS);
    }

    /**
     * True when a WhatsApp app is installed and every installed one has the pack.
     */
    public static boolean isPackAdded(Context context, String identifier) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // With neither app installed, this returns false, even though each single check would
            // return true for an absent app.
            if (!isWhatsAppInstalled(packageManager) && !isWhatsAppBusinessInstalled(packageManager)) {
                return false;
            }
            // If only WhatsApp is installed, the Business check returns true under the
            // not-installed rule, so the result depends on WhatsApp alone.
            return isPackAddedToWhatsApp(context, identifier) && isPackAddedToBusiness(context, identifier);
        } catch (Exception e) {
            // Any failure in the whitelist queries is reported as "not added".
            return false;
        }
    }

    /**
     * The packs of the app's content provider, without their stickers.
     */
    public static ArrayList<StickerPack2> loadStickerPacks(Context context) {
        ArrayList<StickerPack2> packs = new ArrayList<>();
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.AUTHORITY).appendPath("metadata").build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                // The arguments follow the constructor's order; the icon column becomes
                // trayImageFile, and the store-link columns are not read.
                packs.add(new StickerPack2(
                        string(cursor, "sticker_pack_identifier"),
                        string(cursor, "sticker_pack_name"),
                        string(cursor, "sticker_pack_publisher"),
                        string(cursor, "sticker_pack_icon"),
                        string(cursor, "sticker_pack_publisher_email"),
                        string(cursor, "sticker_pack_publisher_website"),
                        string(cursor, "sticker_pack_privacy_policy_website"),
                        string(cursor, "sticker_pack_license_agreement_website")));
            }
        }
        return packs;
    }

    /**
     * The pack of that name with its stickers, or null when there is none.
     */
    public static StickerPack2 loadStickerPack(Context context, String name) throws IOException {
        for (StickerPack2 pack : loadStickerPacks(context)) {
            // The first pack with that name wins, and it is the only one populated.
            if (pack.name.equals(name)) {
                populateStickerPack(context, pack);
                return pack;
            }
        }
        return null;
    }

    /**
     * Reads the pack's stickers from the content provider and adds up its size.
     */
    public static void populateStickerPack(Context context, StickerPack2 pack) throws IOException {
        ArrayList<StickerPack> stickers = new ArrayList<>();
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.AUTHORITY)
                .appendPath("stickers").appendPath(pack.identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String emojis = string(cursor, "sticker_emoji");
                stickers.add(new StickerPack(string(cursor, "sticker_file_name"),
                        emojis.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(emojis.split(",")))));
            }
        }
        // Each size opens the file through the provider, so a missing file throws
        // FileNotFoundException, which is an IOException, out of this method.
        long total = assetSize(context, pack.identifier, pack.trayImageFile);
        for (StickerPack sticker : stickers) {
            total += assetSize(context, pack.identifier, sticker.packName);
        }
        // Both fields are assigned only after every size has been read, so a failure leaves the
        // pack as it was.
        pack.stickers = stickers;
        pack.totalSize = total;
    }

    public static Uri getImageUri(String identifier, String fileName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(fileName).build();
    }

    private static long assetSize(Context context, String identifier, String fileName) throws IOException {
        try (AssetFileDescriptor file = context.getContentResolver().openAssetFileDescriptor(getImageUri(identifier, fileName), "r")) {
            // The provider declares UNKNOWN_LENGTH, so getLength reports the file's actual size.
            return file.getLength();
        }
    }

    private static String string(Cursor cursor, String column) {
        // This throws IllegalArgumentException when the cursor lacks the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
