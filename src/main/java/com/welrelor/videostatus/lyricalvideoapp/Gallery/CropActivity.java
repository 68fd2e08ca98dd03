/*
 * Decodes the picked image from the path in the intent's data and shows it. On done it cuts the
 * largest centred square, saves it as a PNG under ".cropImage", and returns that path to the
 * caller. If decoding fails, the screen closes with no result, so the caller sees a cancel.
 */
package com.welrelor.videostatus.lyricalvideoapp.Gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked image (its Uri is a plain path); done saves the largest centred square of it
 * into ".cropImage" and answers RESULT_OK with the saved path in "key".
 */
public class CropActivity extends BaseActivity {
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // decodeFile gives null for a missing or unreadable file, which the next check turns into
        // a message and a close.
        bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        if (bitmap == null) {
            Toast.makeText(this, "Image Not Available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSquare();
            }
        });
    }

    public void saveSquare() {
        // The shorter side sets the square and the extra length is split evenly: 1200x800 gives
        // side 800, x offset (1200-800)/2 = 200 and y offset 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The timestamp name keeps earlier crops, so slots that already point at crops keep their
        // files.
        File file = new File(Utils.getAppDirectory(this, ".cropImage"), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller reads the saved path from the "key" extra after checking RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("key", file.getAbsolutePath()));
        finish();
    }
}
