/*
 * Shows a finished video in an embedded player and lets the user share it, send it to one of three
 * apps picked by package name, or delete it. onCreate reads the video path from the launch
 * intent's "id" extra, starts playback, wires the five buttons to the shared onClick and clears
 * the app's ".cropImage" directory. It also posts the banner load until after layout. onClick
 * builds one send intent carrying a content URI for the video, then branches on the button id;
 * delete goes through a confirmation dialog to deleteRecursively. The lifecycle methods pause,
 * resume and destroy the ad view, and release the players on pause.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;
import com.bumptech.glide.Glide;

import base.BaseActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.io.File;

import listeners.BannerAdListener;
import listeners.DirectoryCleaner;
import listeners.ShareBackListener;

public class Activity_ShareVideo extends BaseActivity implements View.OnClickListener {
    /**
     * Running total of bytes removed by deleteRecursively. It is static, so it keeps adding up
     * across every instance of this screen, and the shown code only ever adds to it.
     */
    public static long deletedBytes = 0;
    public LinearLayout deleteButton;
    public LinearLayout instaButton;
    public LinearLayout facebookButton;
    public LinearLayout whatsappButton;
    public LinearLayout shareButton;
    public ImageView backButton;
    public String videoPath;
    public JZVideoPlayerStandard videoPlayer;
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Builds an adaptive banner as wide as the container, measured in dp. It runs from a post on
     * adContainer because the container's width is only known after layout; if the width is still
     * 0, the screen width is used instead. Example: 1080 px at density 2.75 gives 392.7, which the
     * cast cuts to 392 dp. Any view already in the container is removed first, so a second call
     * replaces the banner instead of stacking another one.
     */
    public static void loadBannerAd(Activity_ShareVideo activity) {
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

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true it has consumed the back press and the screen stays open.
        if (JZVideoPlayer.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, so it is prepared for every button, delete
        // included. Only the app-specific cases narrow it with setPackage.
        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("video/*");
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n Created By : " + appUrl);
        String PACKAGE_NAME = getPackageName();
        File file = new File(videoPath);

        // getUriForFile needs a FileProvider declared with this package name plus ".provider"
        // whose paths cover the video's directory; otherwise it throws here, before any button is
        // handled. The read-permission flag lets the receiving app open the URI.
        Uri contentUri = FileProvider.getUriForFile(Activity_ShareVideo.this, PACKAGE_NAME + ".provider", file);
        i.putExtra(Intent.EXTRA_STREAM, contentUri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        switch (v.getId()) {
            case R.id.lin_delete_button:
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ShareVideo.this);
                builder.setTitle("Delete Video !");
                builder.setMessage("Are you sure to delete " + new File(videoPath).getName() + " ?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only after the user confirms. For a plain file, deleteRecursively
                        // also closes this screen.
                        deleteRecursively(new File(videoPath));

                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
                break;
            case R.id.lin_facebook_button:
                // setPackage limits the intent to one app. If that app isn't installed,
                // startActivity throws ActivityNotFoundException and a toast is shown instead; the
                // next two app cases work the same way.
                try {
                    i.setPackage("com.facebook.katana");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(Activity_ShareVideo.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lin_insta_button:
                try {
                    i.setPackage("com.instagram.android");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(Activity_ShareVideo.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lin_share_button:
                try {
                    // The chooser lets the user pick any app that accepts a video send; a failure
                    // is only logged.
                    startActivity(Intent.createChooser(i, "Share Video using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lin_whatsapp_button:
                try {
                    i.setPackage("com.whatsapp");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(Activity_ShareVideo.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The navigation bar colour can only be set from Lollipop on, so older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        
        Bundle bundle = getIntent().getExtras();

        // The caller must put the video path in the "id" extra. getExtras() returns null when the
        // intent has no extras, so a launch without them fails here.
        videoPath = bundle.getString("id");
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new ShareBackListener(this));

        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_view_lib);
        // Playback setup must come before the thumbnail is attached to the player's view and
        // before startVideo() is called.
        videoPlayer.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_LIST, "");

        // load a frame of the video as the player's thumbnail
        Glide.with(this)
                .load(videoPath)
                .fitCenter()
                .into(videoPlayer.thumbImageView);
        videoPlayer.startVideo();

        deleteButton = findViewById(R.id.lin_delete_button);
        deleteButton.setOnClickListener(this);
        shareButton = findViewById(R.id.lin_share_button);
        shareButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.lin_whatsapp_button);
        whatsappButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.lin_facebook_button);
        facebookButton.setOnClickListener(this);
        instaButton = findViewById(R.id.lin_insta_button);
        instaButton.setOnClickListener(this);
        try {
            // Leftovers in the app's ".cropImage" directory are cleared each time this screen
            // opens. Any error is logged and ignored, so the screen still loads.
            File dir = Utils.getAppDirectory(Activity_ShareVideo.this, ".cropImage");
            new DirectoryCleaner(dir).clean();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(Activity_ShareVideo.this);
            }
        });
    }

    /**
     * Deletes a file or a whole directory tree depth first, adding each entry's length to
     * deletedBytes just before removing it, and returns whether the top-level delete succeeded. A
     * missing path returns false and leaves the total unchanged. Children are deleted before their
     * directory because File.delete() fails on a non-empty directory; their return values are
     * ignored.
     */
    public boolean deleteRecursively(File file) {
        if (!file.exists())
            return false;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // The recursive call adds the child's length before it deletes it.
                    deleteRecursively(f);
                }
            }
            deletedBytes += file.length();
            return file.delete();
        } else {

            // For a plain file, finish() is called before the delete, so deleting the shown video
            // closes this screen. The same call also runs for each file inside a directory that is
            // being removed.
            finish();
            deletedBytes += file.length();
            return file.delete();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides lay1 and lay2 to leave room for the player, and portrait shows them
        // again. This runs only when the activity handles orientation changes itself instead of
        // being recreated.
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
        // adView stays null until the posted banner load runs, so each lifecycle method checks it
        // first.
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

        // Every player is released on each pause.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }


}
