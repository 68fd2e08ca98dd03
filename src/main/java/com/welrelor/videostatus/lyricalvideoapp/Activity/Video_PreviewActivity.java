/*
 * Plays one VideoItem, given as a Serializable extra, with JZVideoPlayer. It shows the video's
 * like state and stores changes through Video_LikeActivity. Create downloads the video into the
 * "Status" folder, and on success puts its path in the static videoPath before opening
 * Video_CreatingActivity. Video_ProcessActivity later reads that path as the template. The player
 * is released in onPause, and a back press it handles is not passed on.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;

import base.BaseActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import models.VideoItem;
import network.ApiClient;

/**
 * Plays the video given in the "video" extra; like keeps it in the favorites, and create downloads
 * it as the template of a new video.
 */
public class Video_PreviewActivity extends BaseActivity {
    /**
     * The downloaded template that Video_CreatingActivity works on.
     */
    public static String videoPath;
    public VideoItem videoItem;
    public JZVideoPlayerStandard videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The caller must put a VideoItem under "video"; without it the next line fails on a null
        // item.
        videoItem = (VideoItem) getIntent().getSerializableExtra("video");
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp(videoItem.videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, videoItem.videoName);
        Glide.with(this).load(videoItem.thumbnailUrl).into(videoPlayer.thumbImageView);
        CheckBox like = findViewById(R.id.like);
        // The checkbox is set before its listener is attached, so showing the stored state does
        // not write the likes file again.
        like.setChecked(Video_LikeActivity.isLiked(this, videoItem));
        like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Video_LikeActivity.setLiked(Video_PreviewActivity.this, videoItem, checked);
            }
        });
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadTemplate();
            }
        });
    }

    /**
     * Saves the video as the file named from its id and extension in the "Status" folder, then
     * opens Video_CreatingActivity on it.
     */
    public void downloadTemplate() {
        // The name is the video id plus its extension, so downloading the same video again writes
        // over the earlier file.
        File file = new File(Utils.getAppDirectory(this, "Status"), videoItem.videoId + videoItem.extension);
        ApiClient.getInstance().client.get(videoItem.videoUrl, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Set before the next screen starts, because Video_CreatingActivity and
                // Video_ProcessActivity read this static instead of an extra.
                videoPath = file.getAbsolutePath();
                startActivity(new Intent(Video_PreviewActivity.this, Video_CreatingActivity.class));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Removes any partly written file, so the "Status" folder and the Share Video list
                // do not show a broken video.
                file.delete();
                Toast.makeText(Video_PreviewActivity.this, "Download failed, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the back press itself, for example to leave
        // full screen; only otherwise does the screen close.
        if (JZVideoPlayer.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Stops and frees playback whenever the screen leaves the foreground, including when it
        // opens the next screen.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }
}
