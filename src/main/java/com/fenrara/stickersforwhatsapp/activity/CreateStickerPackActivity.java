/*
 * Builds a new own pack from cut pictures. A picked picture goes to CropImageActivity, and
 * onResume picks up the cut through the shared Constants.busy and Constants.bitmap, saves it as a
 * PNG file and adds it to the grid. createPack passes the file paths and a "My_"-prefixed name to
 * the detail screen, then shows whichever interstitial loadInterstitial prepared. If no
 * interstitial is ready, it finishes this screen.
 */
package com.fenrara.stickersforwhatsapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StickerAdapter;
import app.ads.ui.CreatePackAdListener;
import app.ads.ui.CreatePackFullScreenCallback;
import app.ads.ui.CreatePackInterstitialListener;
import app.ads.ui.NativeAdActivity;
import app.sticker.StickerPack;
import app.util.strings.StringUtils;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.utils.Constants;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Collects the cut pictures of a new own pack in a grid, at most 30, then hands them with the
 * pack's name to MyStickerPackDetailActivity.
 */
public class CreateStickerPackActivity extends NativeAdActivity {
    public static final int PICK_IMAGE = 100;
    /**
     * onResume adds a cut only while the list is shorter than this, so a 31st cut is dropped
     * without a message.
     */
    public static final int MAX_STICKERS = 30;

    /**
     * One entry a cut picture; packName holds the cut's file path.
     */
    public ArrayList<StickerPack> stickers = new ArrayList<>();
    public StickerAdapter stickerAdapter;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public EditText packNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sticker_pack);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        packNameText = findViewById(R.id.etPackName);
        RecyclerView stickerRecycler = findViewById(R.id.rvStickers);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        stickerAdapter = new StickerAdapter(stickers, this);
        stickerRecycler.setAdapter(stickerAdapter);
        findViewById(R.id.btnCreatePack).setOnClickListener(view -> createPack());
        loadInterstitial();
    }

    public void loadInterstitial() {
        // Skips loading when offline, when there is no ads model or when ads are switched off;
        // createPack then finds no interstitial and finishes at once.
        if (!Constants.isNetworkAvailable(this) || Constants.adsModel == null || !Constants.adsModel.isStatus()) {
            return;
        }
        // Only one network is loaded: AdMob when the settings name it, otherwise Facebook,
        // otherwise none.
        if (StringUtils.isAddStatus(Constants.adsModel, "admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, Constants.adsModel.getDataModel().getAdmob_full_screen(),
                    new AdRequest.Builder().build(), new CreatePackAdListener(this));
        } else if (StringUtils.isAddStatus(Constants.adsModel, "facebook")) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, Constants.adsModel.getDataModel().getFb_full_screen());
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new CreatePackInterstitialListener(this)).build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked picture is cut first; the cut comes back through Constants.bitmap.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The cut does not come back as a result; it arrives in onResume once the crop screen
            // closes.
            startActivity(new Intent(this, CropImageActivity.class).setData(data.getData()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Constants.bitmap is not cleared here, so the busy flag is what stops the same cut from
        // being added on every later resume. It is cleared before saving, so a failed save is not
        // retried.
        if (Constants.busy && Constants.bitmap != null) {
            Constants.busy = false;
            if (stickers.size() < MAX_STICKERS) {
                try {
                    stickers.add(new StickerPack(saveCut(Constants.bitmap)));
                    stickerAdapter.notifyDataSetChanged();
                } catch (IOException e) {
                    Toast.makeText(this, "Could not save the sticker", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Stores the cut as a PNG file of its own and returns its path.
     */
    public String saveCut(Bitmap cut) throws IOException {
        File dir = new File(getFilesDir(), "cuts");
        dir.mkdirs();
        // The current count makes each name distinct even within one millisecond; for example, the
        // fourth cut becomes sticker_<millis>_3.png.
        File file = new File(dir, "sticker_" + System.currentTimeMillis() + "_" + stickers.size() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public void createPack() {
        String name = packNameText.getText().toString().trim();
        // The name is trimmed first, so a name made only of spaces is rejected like an empty one.
        if (name.isEmpty() || stickers.isEmpty()) {
            Toast.makeText(this, "Add stickers and a name for the pack", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> files = new ArrayList<>();
        for (StickerPack sticker : stickers) {
            // Each entry's packName holds the path that saveCut returned.
            files.add(sticker.packName);
        }
        Intent intent = new Intent(this, MyStickerPackDetailActivity.class);
        // The Create tab lists own packs by this prefix.
        intent.putExtra("CateName", "My_" + name);
        intent.putStringArrayListExtra("ArrayOfCate", files);
        startActivity(intent);
        // The interstitial's callbacks finish this screen once it is dismissed.
        if (adMobInterstitial != null) {
            adMobInterstitial.setFullScreenContentCallback(new CreatePackFullScreenCallback(this));
            adMobInterstitial.show(this);
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else {
            // With no ad to wait for, this screen closes right away, so Back from the detail
            // screen does not return here.
            finish();
        }
    }
}
