/*
 * Shows one sticker pack passed in through the intent and adds it to WhatsApp when the user asks.
 * onCreate reads the pack name ("CateName") and the list of image paths ("ArrayOfCate"), fills a
 * four-column preview grid, and shows either the add button or the "already added" text. Tapping
 * add runs StickerDownloadTask, which turns up to 30 images into .webp files under assetDir/<pack
 * name>, waits for the tray icon request, and then copies the tray file beside the stickers. Its
 * onPostExecute sends the enable-pack intent to whichever WhatsApp app lacks the pack, and the
 * answer returns to onActivityResult under request code 200. stickerUrls, stickerPack,
 * progressDialog and assetDir are shared between the activity and the task.
 */
package com.fenrara.stickersforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.fenrara.stickersforwhatsapp.R;

import app.ads.ui.NativeAdActivity;
import app.ads.ui.TrayIconRequestListener;
import app.adapters.StickerImageAdapter;
import app.sticker.StickerImageCompressor;
import app.sticker.StickerPack;
import app.sticker.StickerPack2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import lib.whatsapp.helper.WhatsAppPackageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class MyStickerPackDetailActivity extends NativeAdActivity {
    public Button addButton;
    public Context context;
    public TextView cateNameText, alreadyAddedText, limitMsgText, stickerSizeText;
    public RecyclerView stickerRecycler;
    /**
     * Replaced in onCreate by the intent's list. Its first entry drives both the header image and
     * the tray icon, so the list must not be empty.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    public ImageView subCateImage;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;

    /**
     * Root folder for packs, set in onCreate. Each pack lives in assetDir/<pack name with spaces
     * turned into underscores>.
     */
    public String assetDir;
    /**
     * Built in doInBackground; insertSticker reads its trayImageFile later, so it must be set
     * before insertSticker runs.
     */
    public StickerPack2 stickerPack;
    public StickerImageAdapter stickerAdapter;
    /**
     * Reassigned for every sticker, so each sticker gets its own list holding one empty string.
     */
    public List<String> emojis;

    /**
     * Keeps the last path segment up to any '?'. For example "a/b/cat.png?v=2" gives "cat.png". A
     * string with no '/' does not match the pattern and is returned unchanged.
     */
    public static String getFileName(String openUrl) {
        return openUrl.replaceFirst(".*/([^/?]+).*", "$1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sticker);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setTitleTextColor(this.getResources().getColor(R.color.colorAccent));
        }


        addButton = findViewById(R.id.btnAddToWhatsApp);

        this.assetDir = getFilesDir() + "/stickers_asset";

        cateNameText = findViewById(R.id.tvCateName);
        subCateImage = findViewById(R.id.ivSubCateImg);
        stickerRecycler = findViewById(R.id.rvSticker);
        alreadyAddedText = findViewById(R.id.tvAlreadyAdded);
        limitMsgText = findViewById(R.id.tvLimitMsg);
        stickerSizeText = findViewById(R.id.tvStickerSize);

        Intent intent = getIntent();

        // Spaces are removed from the name. The stripped text in cateNameText later serves as both
        // the pack identifier and the pack name. getStringExtra returns null when "CateName" is
        // absent, so the extra must be sent.
        toolbar.setTitle(intent.getStringExtra("CateName").replace(" ", ""));

        cateNameText.setText(intent.getStringExtra("CateName").replace(" ", ""));

        stickerUrls = intent.getStringArrayListExtra("ArrayOfCate");

        // get(0) needs at least one entry in the list.
        Glide.with(context).load(stickerUrls.get(0)).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading)).into(subCateImage);

        stickerSizeText.setText(stickerUrls.size() + " Stickers");

        // The message appears only above 30 entries, which is the same cap doInBackground applies
        // when it builds stickers.
        if (stickerUrls.size() > 30) {
            limitMsgText.setVisibility(View.VISIBLE);
        } else {
            limitMsgText.setVisibility(View.GONE);
        }

        generateStickerImage(stickerUrls);

        // Checks with the same stripped name that onClickAddPack will later use, so the button
        // state matches the identifier that is sent.
        if (WhatsAppPackageHelper.isPackAdded(context, cateNameText.getText().toString())) {
            addButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
        }
    }

    private void generateStickerImage(ArrayList<String> stickerUrls) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        stickerAdapter = new StickerImageAdapter(context, stickerUrls);
        stickerRecycler.setLayoutManager(gridLayoutManager);
        stickerRecycler.setAdapter(stickerAdapter);
    }

    /**
     * Paths that are equal ignoring case return at once. Errors while opening or copying are
     * printed and not thrown, so only a failing close reaches the caller as an IOException.
     * transferTo copies from offset 0 for the source's full size.
     */
    public static void copyFile(String src, String dst) throws IOException {
        if (src.equalsIgnoreCase(dst))
            return;
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(new File(src)).getChannel();
            out = new FileOutputStream(new File(dst)).getChannel();
            in.transferTo(0, in.size(), out);
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Carries the pack id, the name and the content-provider authority that serves the pack files.
     * It has no target package here; launchWhatsAppIntent and the chooser in onPostExecute supply
     * the target.
     */
    public final Intent createStickerPackIntent(String identifier, String name) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.fenrara.stickersforwhatsapp.stickercontentprovider");
        intent.putExtra("sticker_pack_name", name);
        return intent;
    }

    /**
     * setPackage sends the intent to one app only. Request code 200 is the same one the chooser
     * uses, so onActivityResult handles both paths.
     */
    public final void launchWhatsAppIntent(String identifier, String name, String packageName) {
        Intent intent = createStickerPackIntent(identifier, name);
        intent.setPackage(packageName);
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED ends here. A cancel that comes with data only logs
        // validation_error. A cancel with no data shows the update dialog.
        if (requestCode == 200) {
            if (resultCode != RESULT_CANCELED) {
                return;
            }
            if (data != null) {
                String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                }
                return;
            }
            new UpdateWhatsAppDialog().show(getSupportFragmentManager(), "sticker_pack_not_added");
        }
    }

    /**
     * The pack name is the stripped text shown in cateNameText.
     */
    public void onClickAddPack(View view) {
        String cat_name = cateNameText.getText().toString();
        StickerDownloadTask stickerDownloadTask = new StickerDownloadTask();
        stickerDownloadTask.execute(cat_name);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    public class StickerDownloadTask extends AsyncTask<String, String, String> {
        public final MyStickerPackDetailActivity activity = MyStickerPackDetailActivity.this;

        public StickerDownloadTask() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // The pack name, which is used both as the StickerPack2 name fields and as the folder
            // name.
            String packName = params[0];

            // Loads the first image as a bitmap; the listener receives the result.
            RequestBuilder<Bitmap> trayIconRequest = Glide.with(context)
                    .asBitmap()
                    .load(stickerUrls.get(0))
                    .listener(new TrayIconRequestListener(this));
            // submit() starts the bitmap load at once and returns a future. The stickers are
            // copied while it runs, and the future is awaited before the pack is stored.
            FutureTarget<Bitmap> trayIconTarget = trayIconRequest.submit();

            // The tray file name comes from the first path, with .jpg or .jpeg changed to .png.
            // For example "dir/cat.jpg" gives "cat.png".
            stickerPack = new StickerPack2(
                    packName,
                    packName,
                    "StickerForWA",
                    getFileName(stickerUrls.get(0).replace(".jpg", ".png").replace(".jpeg", ".png")),
                    "developer@publisher.example",
                    "www.publisher.example",
                    "",
                    "");

            ArrayList<StickerPack> stickerList = new ArrayList<>();
            for (int i = 0; i < stickerUrls.size(); i++) {
                // Only indices 0 to 29 become stickers; later entries are skipped.
                if (i < 30) {
                    emojis = new ArrayList<>();
                    emojis.add("");
                    // The sticker name matches the file copyToSticker writes. For example "dir/my
                    // cat.jpg" becomes "my cat.webp" and then "my_cat.webp".
                    stickerList.add(new StickerPack(getFileName(stickerUrls.get(i).replace("png", "webp").replace("jpg", "webp").replace("jpeg", "webp")).replace(" ", "_"), emojis));
                    copyToSticker(stickerUrls.get(i), getFileName(stickerUrls.get(i)), packName);
                }
            }
            // The tray is written by TrayIconRequestListener once Glide delivers the first image;
            // the pack is stored after it.
            try {
                // Blocks until the tray load finishes. A failure is printed and insertSticker
                // still runs.
                trayIconTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            insertSticker(packName);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {
                String Identifier = cateNameText.getText().toString();
                String StickerPackName = cateNameText.getText().toString();
                if (WhatsAppPackageHelper.isWhatsAppInstalled(getPackageManager()) || WhatsAppPackageHelper.isWhatsAppBusinessInstalled(getPackageManager())) {
                    boolean isWhatsAppConsumerAppInstalled = WhatsAppPackageHelper.isStickerPackAdded(MyStickerPackDetailActivity.this, Identifier, "com.whatsapp");
                    boolean isWhatsAppSmbAppInstalled;
                    isWhatsAppSmbAppInstalled = WhatsAppPackageHelper.isStickerPackAdded(MyStickerPackDetailActivity.this, Identifier, "com.whatsapp.w4b");
                    if (!isWhatsAppConsumerAppInstalled && !isWhatsAppSmbAppInstalled) {
                        Intent intent = createStickerPackIntent(Identifier, StickerPackName);
                        try {
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 200);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MyStickerPackDetailActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    if (!isWhatsAppConsumerAppInstalled) {
                        launchWhatsAppIntent(Identifier, StickerPackName, "com.whatsapp");
                        return;
                    }
                    if (!isWhatsAppSmbAppInstalled) {
                        launchWhatsAppIntent(Identifier, StickerPackName, "com.whatsapp.w4b");
                        return;
                    }
                }
                Toast.makeText(MyStickerPackDetailActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyStickerPackDetailActivity.this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copying a file onto the same path is skipped by copyFile, and copy errors are only printed.
     */
    private void insertSticker(String packName) {
        // Stores the pack where StickerContentProvider serves it: the stickers are already in the
        // pack's folder, and the tray made in its "try" folder goes beside them.
        String directory = assetDir + "/" + packName.replace(" ", "_");
        try {
            copyFile(directory + "/try/" + stickerPack.trayImageFile, directory + "/" + stickerPack.trayImageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the pack folder if needed. It then strips a known extension and adds .webp, so "my
     * cat.jpg" becomes "my_cat.webp". Any older file is deleted first. The source path is copied
     * to the target and then compressed to webp from the same source; failures are printed and the
     * loop continues.
     */
    void copyToSticker(String openUrl, String fileName, String packName) {
        String directory = assetDir + "/" + packName.replace(" ", "_");
        File stickerDir = new File(directory);
        stickerDir.mkdirs();

        String file = fileName.replace(".png", "").replace(".jpg", "").replace(".jpeg", "").replace(".webp", "").replace(" ","_") + ".webp";

        File toFile = new File(stickerDir, file);
        Log.e("<><>Sticker Download : ", toFile.getAbsolutePath());

        if (toFile.exists()) {
            toFile.delete();
        }
        try {
            copyFile(openUrl, toFile.getAbsolutePath());
            StickerImageCompressor.compressToWebp(toFile.getAbsolutePath(), openUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the add request comes back cancelled with no data. The negative button opens a
     * store page: the developer page when both apps are installed, otherwise the page of the one
     * app found. If neither app is installed, nothing opens.
     */
    public static final class UpdateWhatsAppDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.add_pack_fail_prompt_update_whatsapp);
            builder.setCancelable(true);
            // The positive button simply dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dismiss();
                }
            });
            builder.setNegativeButton(R.string.add_pack_fail_prompt_update_play_link, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (getActivity() != null) {
                        PackageManager packageManager = getActivity().getPackageManager();
                        boolean isWhatsAppConsumerAppInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp", packageManager);
                        boolean isSmbAppInstalled = WhatsAppPackageHelper.isPackageInstalled("com.whatsapp.w4b", packageManager);
                        if (isWhatsAppConsumerAppInstalled && isSmbAppInstalled) {
                            openPlayStoreLink("https://play.google.com/store/apps/developer?id=WhatsApp+LLC");
                        } else if (isWhatsAppConsumerAppInstalled) {
                            openPlayStoreLink("http://play.google.com/store/apps/details?id=com.whatsapp");
                        } else if (isSmbAppInstalled) {
                            openPlayStoreLink("http://play.google.com/store/apps/details?id=com.whatsapp.w4b");
                        }
                    }
                }
            });
            return builder.create();
        }

        /**
         * Limits the view intent to the store app, and shows a toast when no activity can handle
         * it.
         */
        public final void openPlayStoreLink(String url) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }
}
