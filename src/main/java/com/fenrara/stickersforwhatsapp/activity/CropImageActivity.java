package com.fenrara.stickersforwhatsapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrara.stickersforwhatsapp.R;
import com.fenrara.stickersforwhatsapp.imagecrop.ImageCutView;

import java.io.InputStream;

/**
 * Shows a picked picture in an ImageCutView sized to the screen; the user traces the outline to
 * cut, and the confirmed cut goes back to the create screen.
 */
public class CropImageActivity extends AppCompatActivity {
    public ImageCutView imageCutView;
    public View rotateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        imageCutView = findViewById(R.id.imageCutView);
        rotateButton = findViewById(R.id.btnRotate);

        Bitmap picked = null;
        // A failed open lands in the catch and leaves picked null.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeStream also returns null when the data is not a picture it can read.
        if (picked == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageCutView.maxWidth = metrics.widthPixels;
        // The cut view gets at most three quarters of the screen height, e.g. 1800 px on a 2400 px
        // tall screen.
        imageCutView.maxHeight = metrics.heightPixels * 3 / 4;
        imageCutView.targetWidth = metrics.widthPixels;
        imageCutView.image = picked;
        // rotateImage(0) fits the picture to the screen without turning it.
        imageCutView.rotateImage(0);
        // Taken after the fit, so it holds the image as rotateImage(0) left it.
        imageCutView.originalBitmap = imageCutView.image;
        imageCutView.setFreeCropMode(true);
        rotateButton.setOnClickListener(view -> imageCutView.rotateImage(90));
    }

    /**
     * Switched off while a finger traces, so the picture does not turn under it.
     */
    public void setControlsEnabled(boolean enabled) {
        rotateButton.setEnabled(enabled);
    }
}
