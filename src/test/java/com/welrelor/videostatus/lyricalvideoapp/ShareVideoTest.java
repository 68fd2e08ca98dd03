/*
 * Robolectric tests of making a video from eight images, of failing to make one, and of the screen
 * that shares, sends and deletes a saved video. Test inputs are made, and outputs checked, with
 * this machine's ffmpeg and ffprobe, run as processes by run. In the making test, the template's
 * path goes into the static Video_PreviewActivity.videoPath and the images into the static
 * Video_CreatingActivity.selectedImagePaths. Pressing done starts Video_ProcessActivity, which
 * finishes and opens Activity_ShareVideo with the output path in the "id" extra. Each test sets
 * the static fields it needs, and anEncoderThatCannotLoadIsReported puts FFmpeg.binary back in a
 * finally block.
 */
package com.welrelor.videostatus.lyricalvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.ads.AdView;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Activity_ShareVideo;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_PreviewActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_ProcessActivity;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    static File file(String name) {
        // Every file these tests make sits in the application's cache directory under a fixed
        // name, so later runs overwrite earlier ones (ffmpeg is always given -y).
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /**
     * Runs ffmpeg or ffprobe with the arguments and returns what it printed.
     */
    static String run(String... command) throws Exception {
        // Merging stderr into stdout lets one read collect all output, and reading to the end
        // before waitFor keeps the process from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // The output is the assertion message, so a non-zero exit fails the test and shows what
        // the tool printed.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /**
     * A two-second black template with a tone, as the host's media retriever knows it.
     */
    static String template() throws Exception {
        String path = file("template.mp4").getAbsolutePath();
        // Two lavfi sources, a 2-second black 160x160 picture and a 2-second sine tone; -shortest
        // ends the file with the shorter of the two.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=black:s=160x160:d=2",
                "-f", "lavfi", "-i", "sine=d=2", "-pix_fmt", "yuv420p", "-shortest", path);
        // Robolectric's media retriever reads no real file and reports only the metadata added for
        // a path, so the app sees a duration of 2000 ms here.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        return path;
    }

    static Intent startedFrom(android.app.Activity activity) {
        // Takes the next started intent off the shadow's queue, so a second call sees only later
        // starts; null means nothing was started, which two tests assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The colour in the middle of the frame at the time, as red, green, blue.
     */
    static byte[] colourAt(String video, String time) throws Exception {
        File pixel = file("pixel.rgb");
        // -ss seeks to the time and one frame is taken. crop=100:100 keeps the centred 100x100
        // area and scale=1:1 shrinks it to one pixel, so rgb24 raw output is three bytes: red,
        // green, blue.
        run("ffmpeg", "-y", "-loglevel", "error", "-ss", time, "-i", video, "-frames:v", "1",
                "-vf", "crop=100:100,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", pixel.getAbsolutePath());
        return Files.readAllBytes(pixel.toPath());
    }

    @Test
    public void eightImagesMakeAVideoOverTheTemplate() throws Exception {
        Video_PreviewActivity.videoPath = template();
        Video_CreatingActivity creating = Robolectric.buildActivity(Video_CreatingActivity.class).setup().get();
        // The first slot is red and the last is blue, so the colour checks at the end show that
        // the images appear in slot order across the two seconds.
        String[] colours = {"red", "green", "green", "green", "green", "green", "green", "blue"};
        for (int i = 0; i < 8; i++) {
            String image = file("slot" + i + ".png").getAbsolutePath();
            run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=" + colours[i] + ":s=64x64", "-frames:v", "1", image);
            Video_CreatingActivity.selectedImagePaths.set(i, image);
        }
        creating.findViewById(R.id.done).performClick();
        // The process screen is built from the intent that the done click started.
        Video_ProcessActivity process = Robolectric.buildActivity(Video_ProcessActivity.class, startedFrom(creating)).setup().get();
        // Finishing is the point where the process screen hands over to the share screen, so the
        // wait ends there.
        AppTest.waitFor(process::isFinishing);
        Intent share = startedFrom(process);
        assertEquals(Activity_ShareVideo.class.getName(), share.getComponent().getClassName());
        // The output path travels in the "id" extra, the same key that share() uses to open a
        // saved video.
        String video = share.getStringExtra("id");
        assertEquals(Utils.getAppDirectory(process, "MyCreation").getAbsolutePath(), new File(video).getParent());
        // With csv=p=0, ffprobe prints bare values. The regex keeps the last number, the duration,
        // so output ending in "2.000000" gives 2.0, which must lie within 0.3 of the template's
        // two seconds.
        String probe = run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type", "-of", "csv=p=0", video);
        assertTrue(probe, probe.contains("video") && probe.contains("audio"));
        assertEquals(2.0, Double.parseDouble(probe.replaceAll("(?s).*?([0-9.]+)\\s*$", "$1")), 0.3);
        byte[] first = colourAt(video, "0.1");
        byte[] last = colourAt(video, "1.8");
        // & 0xFF turns each signed byte into 0 to 255. At 0.1 s red must beat blue by more than
        // 40, and at 1.8 s blue must beat red by the same margin.
        assertTrue((first[0] & 0xFF) > (first[2] & 0xFF) + 40);
        assertTrue((last[2] & 0xFF) > (last[0] & 0xFF) + 40);
    }

    @Test
    public void aFailedEncodeSaysSoAndOpensNothing() {
        // No file is ever made at this path, so the process screen must finish at once with the
        // toast and start nothing.
        Video_PreviewActivity.videoPath = file("gone.mp4").getAbsolutePath();
        Video_ProcessActivity process = Robolectric.buildActivity(Video_ProcessActivity.class).setup().get();
        assertTrue(process.isFinishing());
        assertEquals("The video could not be created", ShadowToast.getTextOfLatestToast());
        assertNull(startedFrom(process));
    }

    @Test
    public void anEncoderThatCannotLoadIsReported() throws Exception {
        Video_PreviewActivity.videoPath = "/template.mp4";
        // The encoder name is set to "false" so that loading fails. The finally block restores
        // "ffmpeg" even if setup throws, because the field is static and later tests in the same
        // run need it.
        FFmpeg.binary = "false";
        try {
            Robolectric.buildActivity(Video_CreatingActivity.class).setup();
        } finally {
            FFmpeg.binary = "ffmpeg";
        }
        assertEquals("The video encoder could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    static Activity_ShareVideo share(File video) {
        return Robolectric.buildActivity(Activity_ShareVideo.class, new Intent().putExtra("id", video.getAbsolutePath())).setup().get();
    }

    static File saved() throws IOException {
        File video = new File(Utils.getAppDirectory(RuntimeEnvironment.getApplication(), "MyCreation"), "Video_1.mp4");
        // Three bytes are enough, because these tests need only a file with that name in
        // MyCreation, not a playable video.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        return video;
    }

    @Test
    public void theSavedVideoIsPlayedAndTheCropFolderEmptied() throws IOException {
        File leftover = new File(Utils.getAppDirectory(RuntimeEnvironment.getApplication(), ".cropImage"), "old.png");
        // A file left in .cropImage must be gone once the share screen has started.
        leftover.createNewFile();
        File video = saved();
        Activity_ShareVideo share = share(video);
        // The player is pointed at the path given in the "id" extra.
        assertEquals(video.getAbsolutePath(), share.videoPlayer.getCurrentUrl());
        AppTest.waitFor(() -> share.videoPlayer.thumbImageView.getDrawable() != null);
        assertTrue(share.adContainer.getChildAt(0) instanceof AdView);
        assertFalse(leftover.exists());
        share.backButton.performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareSendsTheVideoToTheChosenAppAndDeleteRemovesIt() throws Exception {
        File video = saved();
        Activity_ShareVideo share = share(video);
        share.shareButton.performClick();
        Intent chooser = startedFrom(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which is checked next.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(HomeScreenTest.STORE));
        // The video goes out as a content URI of the app's provider, and the read grant flag
        // checked next lets the receiving app open it.
        assertEquals(Uri.parse("content://com.welrelor.videostatus.lyricalvideoapp.provider/files/MyCreation/Video_1.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With activity checking on, starting an intent that no registered activity handles
        // throws. So WhatsApp is registered with a matching filter, and Facebook, left
        // unregistered, must end in a toast with nothing started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        share.whatsappButton.performClick();
        Intent sent = startedFrom(share);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(send.getParcelableExtra(Intent.EXTRA_STREAM), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        share.facebookButton.performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(startedFrom(share));
        share.deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete Video_1.mp4 ?", shadowOf(dialog).getMessage().toString());
        // Cancelling must keep both the file and the screen; idle() lets queued work run before
        // the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.idle();
        assertTrue(video.exists());
        assertFalse(share.isFinishing());
        share.deleteButton.performClick();
        // Confirming must delete the file and close the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.idle();
        assertFalse(video.exists());
        assertTrue(share.isFinishing());
    }
}
