/*
 * Builds and runs one ffmpeg command that makes the final video. The template comes from
 * Video_PreviewActivity.videoPath and the eight images from
 * Video_CreatingActivity.selectedImagePaths, which must be set before this screen starts. The
 * output file is named in onCreate. On success the output path goes to Activity_ShareVideo and
 * this screen closes. If the command cannot be built or ffmpeg fails, fail removes the partial
 * output and closes the screen.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Makes the new video: the eight chosen images in slot order over the template's length, the
 * template laid over them with its audio, and the watermark in a corner. The result is saved in the
 * creations folder and opened in Activity_ShareVideo.
 */
public class Video_ProcessActivity extends BaseActivity {
    /**
     * Width and height in pixels of the square output; the slides and the template are both scaled
     * to it.
     */
    public static final int SIZE = 480;
    public File output;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        // The millisecond timestamp gives each run its own file, so earlier creations are kept.
        output = new File(Utils.getAppDirectory(this, "MyCreation"), "Video_" + System.currentTimeMillis() + ".mp4");
        String[] command;
        try {
            command = buildCommand();
        } catch (RuntimeException e) {
            fail();
            return;
        }
        FFmpeg.getInstance(getApplicationContext()).execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                Intent intent = new Intent(Video_ProcessActivity.this, Activity_ShareVideo.class);
                intent.putExtra("id", output.getAbsolutePath());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                fail();
            }
        });
    }

    public void fail() {
        output.delete();
        Toast.makeText(this, "The video could not be created", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Each image shows for an eighth of the template's length; throws when that can't be read.
     */
    public String[] buildCommand() {
        String template = Video_PreviewActivity.videoPath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(template);
        // The duration is in milliseconds; Long.parseLong throws when the key is missing and
        // extractMetadata gives null.
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        // Milliseconds divided by 8000 gives seconds per image: a 24000 ms template gives "3.000".
        // Locale.US keeps a dot as the decimal mark, which ffmpeg expects.
        String slide = String.format(Locale.US, "%.3f", duration / 8000.0);
        ArrayList<String> args = new ArrayList<>();
        Collections.addAll(args, "-y", "-i", template);
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Each image is looped as a still for one slide length and becomes input i+1, after
            // the template at input 0. The list must hold at least eight paths.
            Collections.addAll(args, "-loop", "1", "-t", slide, "-i", Video_CreatingActivity.selectedImagePaths.get(i));
            // Every slide gets the same size, pixel aspect, frame rate and pixel format, because
            // concat needs matching streams.
            filter.append(String.format(Locale.US, "[%d:v]scale=%d:%d,setsar=1,fps=25,format=yuv420p[s%d];", i + 1, SIZE, SIZE, i));
        }
        // The watermark is the tenth input, which is why the filter refers to it as [9:v].
        Collections.addAll(args, "-i", getFilesDir().getAbsolutePath() + "/watermark.png");
        for (int i = 0; i < 8; i++) filter.append("[s").append(i).append("]");
        // The slides are joined in order. The template is scaled and made half transparent with
        // aa=0.5 and laid over them, ending with the shorter stream. The watermark is then placed
        // 10 pixels in from the bottom-right corner.
        filter.append(String.format(Locale.US, "concat=n=8:v=1:a=0[slides];"
                + "[0:v]scale=%d:%d,format=yuva420p,colorchannelmixer=aa=0.5[template];"
                + "[slides][template]overlay=shortest=1[video];"
                + "[video][9:v]overlay=W-w-10:H-h-10,format=yuv420p[out]", SIZE, SIZE));
        // "0:a?" maps the template's audio only if it has any, so a silent template does not make
        // ffmpeg fail; -shortest trims the file to the shorter stream.
        Collections.addAll(args, "-filter_complex", filter.toString(), "-map", "[out]", "-map", "0:a?",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest", output.getAbsolutePath());
        return args.toArray(new String[0]);
    }
}
