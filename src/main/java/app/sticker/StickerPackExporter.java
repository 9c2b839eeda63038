/*
 * Scans the sticker directory and builds the JSON metadata that lists its sticker packs. Each
 * subfolder becomes a pack named after the folder. Its non-empty .webp files are its stickers, and
 * a .png file serves as the tray image. The Play Store link comes from the context's package name.
 * Any exception makes the result an empty string.
 */
package app.sticker;

import android.content.Context;

import com.fenrara.stickersforwhatsapp.utils.StickerContentProvider;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerPackExporter {
    public Context context;

    public StickerPackExporter(final Context context) {
        this.context = context;
    }

    public String buildMetadataJson() {
        try {
            File directory = new File(StickerContentProvider.stickerDirectory);
            // Creating the directory first lets listFiles return an empty array instead of null on
            // a fresh install.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            JSONObject metaObject = new JSONObject();

            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

            metaObject.put("android_play_store_link", link);
            metaObject.put("ios_app_store_link", "");
            JSONArray packList = new JSONArray();
            File[] folders = directory.listFiles();
            if (folders != null && folders.length > 0) {

                for (File packFiles : folders) {

                    // A folder counts only with more than three entries, so a folder holding three
                    // stickers and nothing else is skipped.
                    if (packFiles.isDirectory() && (packFiles.listFiles() != null && packFiles.listFiles().length > 3)) {

                        JSONObject pack = new JSONObject();
                        pack.put("identifier", packFiles.getName());
                        // toTitleCase leaves a trailing space, for example "my pack" becomes "My
                        // Pack ", which trim removes; a double space yields an empty word that
                        // throws and sends the whole method to the catch, returning "".
                        pack.put("name", toTitleCase(packFiles.getName()).trim());
                        pack.put("publisher", "WASPack");
                        pack.put("publisher_email", "");
                        pack.put("publisher_website", "");
                        pack.put("privacy_policy_website", "");
                        pack.put("license_agreement_website", "");

                        File[] packContainer = packFiles.listFiles();

                        JSONArray stickerArray = new JSONArray();
                        boolean hasTrayImage = false;

                        for (File stickerFileContainer : packContainer) {

                            if (!stickerFileContainer.isDirectory() && (isValidFormat(stickerFileContainer.getAbsolutePath(), ".webp"))) {

                                // At most 30 stickers are taken per pack, in listFiles order;
                                // zero-byte files are skipped.
                                if (stickerArray.length() < 30 && stickerFileContainer.length() > 0) {

                                    JSONObject object = new JSONObject();
                                    object.put("image_file", stickerFileContainer.getName());

                                    JSONArray emojiCodes = new JSONArray();
                                    // Each sticker gets the same emoji twice.
                                    String coffeCode = "\u2615";
                                    emojiCodes.put(coffeCode);
                                    emojiCodes.put(coffeCode);
                                    object.put("emojis", emojiCodes);
                                    stickerArray.put(object);
                                }
                            }

                            // Every .png overwrites tray_image_file, so the last one listed wins.
                            if (!stickerFileContainer.isDirectory() && (isValidFormat(stickerFileContainer.getAbsolutePath(), ".png"))) {
                                pack.put("tray_image_file", stickerFileContainer.getName());
                                hasTrayImage = true;
                            }
                        }
                        pack.put("stickers", stickerArray);
                        // Only packs with a tray image are listed
                        if (hasTrayImage) {
                            packList.put(pack);
                        }
                    }
                    // The key is set inside the folder loop, so the output has no sticker_packs
                    // key when the directory is empty.
                    metaObject.put("sticker_packs", packList);
                }
            }
            return metaObject.toString();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return "";
    }

    /**
     * Compares the suffix from the last dot, case-sensitively: "a.webp" gives ".webp". A name
     * without a dot makes substring(-1) throw, which returns false.
     */
    private static boolean isValidFormat(String str, String format) {
        try {
            String str2 = str.substring(str.lastIndexOf("."));
            return str2.equals(format);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Upper-cases the first character of each space-separated word and appends a space after every
     * word, including the last.
     */
    public static String toTitleCase(String givenString) {
        String[] arr = givenString.split(" ");
        StringBuilder sb = new StringBuilder();

        for (String anArr : arr) {
            sb.append(anArr.substring(0, 1).toUpperCase())
                    .append(anArr.substring(1))
                    .append(" ");
        }

        return sb.toString();
    }
}
