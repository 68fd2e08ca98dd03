/*
 * Lets the user fill eight image slots for the video template at Video_PreviewActivity.videoPath,
 * while that video plays as a preview, then moves on to Video_ProcessActivity. onCreate loads a
 * banner and an interstitial, clears ".cropImage", seeds selectedImagePaths with eight empty
 * placeholders, starts the player and binds the slots to a horizontal list. It also starts loading
 * the FFmpeg binary and copies the watermark asset to internal storage once. Picked images come
 * back through onActivityResult and replace their slot. The done button and the back dialog's
 * confirm both go through the interstitial when it is loaded, recording which one in
 * pendingAction.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;
import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import base.BaseActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import listeners.BannerAdListener;
import listeners.CreatingBackListener;
import listeners.CreatingInterstitialListener;
import listeners.CreatingLoadListener;
import listeners.DirectoryCleaner;
import listeners.ImageSelectListener;

import adapters.ImageSelectionAdapter;

public class Video_CreatingActivity extends BaseActivity {
    /**
     * Static, so the adapter and other code holding it see the same list. onCreate resets it to
     * eight placeholders, and onActivityResult replaces entries in place.
     */
    public static ArrayList<String> selectedImagePaths = new ArrayList<>();
    public static ImageView backButton;
    public Dialog backDialog;
    public JZVideoPlayerStandard videoPlayer;
    public RecyclerView imageRecycler;
    /**
     * Index of the slot whose image the next result with request code 111 replaces.
     */
    public int selectedIndex;
    public ImageSelectionAdapter imageAdapter;
    /**
     * Records which action led to the interstitial: 0 when done was pressed, 1 when leaving was
     * confirmed in the back dialog. The interstitial listener is built with this activity.
     */
    public int pendingAction = 0;
    public InterstitialAd interstitialAd;

    /**
     * Builds an adaptive banner sized to the container: its pixel width divided by the density
     * gives dp, and the screen width is used while the container still measures 0. For example,
     * 720 px at density 2.0 gives a 360 dp banner. It runs from adContainer.post so that the width
     * has been measured.
     */
    public static void loadBannerAd(Video_CreatingActivity activity) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.admob_banner_ads));
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = activity.adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        final AdSize adSize = AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity,
                adWidth);
        activity.adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new BannerAdListener(activity));
    }

    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 only shows a toast when a "DDUrl" extra is present; nothing else is done
        // with it.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data.getStringExtra("DDUrl") != null) {
                Toast.makeText(Video_CreatingActivity.this, "Data received", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 111 && resultCode == RESULT_OK) {
            // The picked image's path comes back in the "key" extra. Removing and then inserting
            // at the same index keeps the list at eight entries, so the slot positions stay
            // aligned.
            String filePath = data.getStringExtra("key");
            selectedImagePaths.remove(selectedIndex); // replace the image at the selected position
            selectedImagePaths.add(selectedIndex, filePath);
            imageAdapter.notifyDataSetChanged();
            try {
                // Scrolls two positions past the updated slot, so slot 2 scrolls to position 4;
                // any exception is only logged.
                imageRecycler.smoothScrollToPosition(selectedIndex + 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creating);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(Video_CreatingActivity.this);
            }
        });
        // One interstitial is created per activity instance and loaded right away, so it may be
        // ready by the time done or back is pressed.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interestial_ads));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new CreatingInterstitialListener(this));
        }

        try {
            File dir = Utils.getAppDirectory(Video_CreatingActivity.this, ".cropImage");
            new DirectoryCleaner(dir).clean();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Eight empty placeholders mark the slots as unfilled. The done button won't continue
        // while any of them remains.
        selectedImagePaths.clear();
        for (int i = 0; i < 8; i++) selectedImagePaths.add(i, "");
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new CreatingBackListener(this));


        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoView);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_image_selection);

        // The template video comes from the static path on Video_PreviewActivity, which must be
        // set before this screen opens.
        videoPlayer.setUp(Video_PreviewActivity.videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");

        // load a frame of the video as the player's thumbnail
        Glide.with(this)
                .load(Video_PreviewActivity.videoPath)
                .fitCenter()
                .into(videoPlayer.thumbImageView);
        videoPlayer.startVideo();
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imageAdapter = new ImageSelectionAdapter(this, selectedImagePaths, new ImageSelectListener(this));

        imageRecycler.setAdapter(imageAdapter);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the first unfilled slot and shows a dialog whose only wired button
                // closes it, so the user stays here to fill the rest.
                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    if (selectedImagePaths.get(i).matches("")) {
                        final Dialog dialog = new Dialog(Video_CreatingActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_next_confirm);
                        dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        dialog.show();
                        return;
                    }
                }

                // With every slot filled, the interstitial is shown if it has loaded. Otherwise
                // processing starts directly and this screen finishes, taking it off the back
                // stack.
                pendingAction = 0;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(Video_CreatingActivity.this, Video_ProcessActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        try {
            // The encoder binary loads asynchronously, and CreatingLoadListener receives the
            // outcome. On a device where FFmpeg is unsupported, the same listener's failure path
            // runs at once.
            FFmpeg.getInstance(getApplicationContext()).loadBinary(new CreatingLoadListener(this));
        } catch (FFmpegNotSupportedException e) {

            // An encoder that can't run here is reported as one that failed to load.
            new CreatingLoadListener(this).onFailure();
        }

        // The watermark is copied from assets into internal files only when it isn't already
        // there, so later launches reuse the existing copy.
        String path = getFilesDir().getAbsolutePath()
                + "/watermark.png";
        AssetManager am = getApplicationContext().getAssets();
        if (!new File(path).exists()) {
            InputStream inputStream = null;

            try {
                inputStream = am.open("watermark.png");
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                // The buffer is sized from available(), and the loop writes each chunk it reads
                // until the end of the stream. An I/O error is logged and the copy is abandoned.
                byte[] buffer = new byte[inputStream.available()];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
                inputStream.close();


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        try {
            // Redraws the slots when the screen returns, so entries changed in the shared list
            // while it was away are shown.
            if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true it has consumed the back press and no dialog is shown.
        if (JZVideoPlayer.backPress()) return;

        // When no fullscreen player takes the back press, back asks for confirmation instead of
        // leaving.
        showBackDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides lay1 and lay2, and portrait restores them. This is called only when the
        // activity handles orientation changes itself.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.lay1).setVisibility(View.GONE);
            findViewById(R.id.lay2).setVisibility(View.GONE);

        } else {
            findViewById(R.id.lay1).setVisibility(View.VISIBLE);
            findViewById(R.id.lay2).setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        // Every player stops and is released when the screen leaves the foreground; onResume
        // doesn't start it again.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    /**
     * Builds a fresh dialog on each call and keeps it in backDialog so its buttons can dismiss it.
     * Cancel only closes the dialog. Confirm sets pendingAction to 1 and shows the interstitial if
     * it has loaded, or else finishes at once.
     */
    public void showBackDialog() {
        backDialog = new Dialog(this);
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backDialog.setContentView(R.layout.dialog_go_back);

        ((TextView) backDialog.findViewById(R.id.dtitle)).setText(getString(R.string.back));

        backDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });

        backDialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
                pendingAction = 1;

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });

        backDialog.show();
    }
}
