/*
 * Stand-in for WhatsApp and WhatsApp Business (host programs, not rebuilt), for runs under
 * Robolectric. install() puts one into the package manager as com.whatsapp or com.whatsapp.w4b,
 * with an activity for ENABLE_STICKER_PACK and the whitelist-check provider. answer() takes the
 * add intent that the app started, reads the pack through the app's content provider as WhatsApp
 * would (metadata, the sticker list, each asset file), and answers RESULT_OK, or RESULT_CANCELED
 * with a validation_error when the pack is incomplete. The whitelist check answers for the packs
 * it took.
 */
package whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WhatsAppStandIn {
    public static final String ACTION = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    public final String packageName;
    /** The packs taken, as "authority/identifier". */
    public final Set<String> added = new HashSet<>();

    private WhatsAppStandIn(String packageName) {
        this.packageName = packageName;
    }

    public static WhatsAppStandIn install(Context context, String packageName) {
        WhatsAppStandIn app = new WhatsAppStandIn(packageName);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);

        ComponentName activity = new ComponentName(packageName, packageName + ".AddStickerPackActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);

        ProviderInfo provider = new ProviderInfo();
        provider.authority = packageName + ".provider.sticker_whitelist_check";
        provider.packageName = packageName;
        provider.name = WhitelistProvider.class.getName();
        provider.applicationInfo = info.applicationInfo;
        provider.exported = true;
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        Robolectric.buildContentProvider(WhitelistProvider.class).create(provider).get().app = app;
        return app;
    }

    /**
     * Answers the add intent that the activity started last, as the user and WhatsApp would: from
     * a chooser the user picks the first of these apps that lacks the pack. Returns the result code,
     * or null when the activity started no add intent for one of them.
     */
    public static Integer answer(Activity activity, WhatsAppStandIn... apps) {
        ShadowActivity.IntentForResult started;
        Intent request;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
            if (started == null) {
                return null;
            }
            request = started.intent;
        } while (!ACTION.equals(request.getAction()) && !Intent.ACTION_CHOOSER.equals(request.getAction()));
        List<WhatsAppStandIn> candidates = new ArrayList<>();
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) {
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
            for (WhatsAppStandIn app : apps) candidates.add(app);
        } else {
            for (WhatsAppStandIn app : apps) {
                if (app.packageName.equals(request.getPackage())) candidates.add(app);
            }
        }
        if (request == null || !ACTION.equals(request.getAction()) || candidates.isEmpty()) {
            return null;
        }
        String key = request.getStringExtra("sticker_pack_authority") + "/" + request.getStringExtra("sticker_pack_id");
        WhatsAppStandIn chosen = candidates.get(0);
        for (WhatsAppStandIn app : candidates) {
            if (!app.added.contains(key)) {
                chosen = app;
                break;
            }
        }
        Intent data = new Intent();
        String error = chosen.take(activity, request);
        int result = error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        if (error != null) data.putExtra("validation_error", error);
        shadowOf(activity).receiveResult(started.intent, result, data);
        return result;
    }

    /** Reads and checks the pack; null when it is taken, else what is wrong with it. */
    String take(Context context, Intent request) {
        String authority = request.getStringExtra("sticker_pack_authority");
        String identifier = request.getStringExtra("sticker_pack_id");
        if (authority == null || identifier == null || request.getStringExtra("sticker_pack_name") == null) {
            return "sticker pack id, authority or name is missing";
        }
        try {
            Uri base = new Uri.Builder().scheme("content").authority(authority).build();
            String tray;
            try (Cursor pack = context.getContentResolver().query(base.buildUpon().appendPath("metadata").appendPath(identifier).build(), null, null, null, null)) {
                if (pack == null || !pack.moveToFirst()) {
                    return "no sticker pack " + identifier;
                }
                tray = pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon"));
            }
            List<String> stickers = new ArrayList<>();
            try (Cursor list = context.getContentResolver().query(base.buildUpon().appendPath("stickers").appendPath(identifier).build(), null, null, null, null)) {
                while (list != null && list.moveToNext()) {
                    stickers.add(list.getString(list.getColumnIndexOrThrow("sticker_file_name")));
                }
            }
            if (stickers.size() < 3 || stickers.size() > 30) {
                return "a sticker pack needs 3 to 30 stickers, this one has " + stickers.size();
            }
            String trayError = check(context, base, identifier, tray, 96, 50_000);
            if (trayError != null) return trayError;
            for (String sticker : stickers) {
                String stickerError = check(context, base, identifier, sticker, 512, 100_000);
                if (stickerError != null) return stickerError;
            }
        } catch (IOException | RuntimeException e) {
            return "cannot read the sticker pack: " + e;
        }
        added.add(authority + "/" + identifier);
        return null;
    }

    private static String check(Context context, Uri base, String identifier, String file, int size, int maxBytes) throws IOException {
        Uri uri = base.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            bytes = out.toByteArray();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null || bitmap.getWidth() != size || bitmap.getHeight() != size) {
            return file + " is not a " + size + "x" + size + " image";
        }
        if (bytes.length >= maxBytes) {
            return file + " is " + bytes.length + " bytes";
        }
        return null;
    }

    /** WhatsApp's whitelist check: is_whitelisted?authority=..&identifier=.. answers result 1 or 0. */
    public static class WhitelistProvider extends ContentProvider {
        WhatsAppStandIn app;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            String key = uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier");
            cursor.addRow(new Object[]{app != null && app.added.contains(key) ? 1 : 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
