/*
 * Robolectric tests for the drawer's own screens: the MyCreation list, the list of downloaded
 * Status videos, and favorites kept through the preview's like box. Files are created in the app's
 * directories with set modification times, because the lists must sort newest first. The class
 * does not extend AppTest and starts no API server; it borrows only AppTest's static idle and
 * clickRow helpers.
 */
package com.welrelor.videostatus.lyricalvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Activity_ShareVideo;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreationActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_LikeActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_PreviewActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_ShareActivity;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import models.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Creates an empty file in the named app directory and stamps its last-modified time in
     * milliseconds, which decides its place in the list.
     */
    static File video(String folder, String name, long modified) throws IOException {
        File file = new File(Utils.getAppDirectory(RuntimeEnvironment.getApplication(), folder), name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Idles the main looper first so the RecyclerView has laid out its rows.
     * findViewHolderForAdapterPosition returns null for an unbound row, which would throw here.
     */
    static String rowName(androidx.recyclerview.widget.RecyclerView list, int position) {
        AppTest.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void myCreationListsNewestFirstAndOpensTheTappedVideo() throws IOException {
        // Video_2 has the later time (2,000,000 against 1,000,000 ms), so it must be row 0.
        video("MyCreation", "Video_1.mp4", 1_000_000L);
        File newest = video("MyCreation", "Video_2.mp4", 2_000_000L);
        Video_CreationActivity creation = Robolectric.buildActivity(Video_CreationActivity.class).setup().get();
        assertEquals(2, creation.recyclerView.getAdapter().getItemCount());
        assertEquals("Video_2.mp4", rowName(creation.recyclerView, 0));
        AppTest.clickRow(creation.recyclerView, 0);
        Intent share = shadowOf(creation).getNextStartedActivity();
        assertEquals(Activity_ShareVideo.class.getName(), share.getComponent().getClassName());
        // The share screen gets the file's absolute path in the "id" extra.
        assertEquals(newest.getAbsolutePath(), share.getStringExtra("id"));
        creation.onBackPressed();
        assertTrue(creation.isFinishing());
    }

    @Test
    public void shareVideoListsTheDownloadedStatusVideos() throws IOException {
        // A single file in Status gives one row, and tapping it passes that path in the same way.
        File status = video("Status", "101.mp4", 1_000_000L);
        Video_ShareActivity share = Robolectric.buildActivity(Video_ShareActivity.class).setup().get();
        assertEquals(1, share.recyclerView.getAdapter().getItemCount());
        AppTest.clickRow(share.recyclerView, 0);
        assertEquals(status.getAbsolutePath(), shadowOf(share).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void likedVideosAreKeptAndListedInFavorites() {
        // The controller is kept so the favorites screen can be paused and resumed, after which it
        // must show the current liked list.
        ActivityController<Video_LikeActivity> favorites = Robolectric.buildActivity(Video_LikeActivity.class).setup();
        assertEquals(0, favorites.get().recyclerView.getAdapter().getItemCount());
        VideoItem item = new VideoItem();
        item.videoId = "105";
        item.videoName = "Love Song 5";
        Intent open = new Intent().putExtra("video", item);
        // Both previews are built from the same intent, and the like box starts unchecked for
        // video 105.
        CheckBox like = Robolectric.buildActivity(Video_PreviewActivity.class, open).setup().get().findViewById(R.id.like);
        assertFalse(like.isChecked());
        like.performClick();
        // A fresh preview shows the box checked, so the like outlives the first activity.
        Video_PreviewActivity again = Robolectric.buildActivity(Video_PreviewActivity.class, open).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.like)).isChecked());
        favorites.pause().resume();
        assertEquals("Love Song 5", rowName(favorites.get().recyclerView, 0));
        AppTest.clickRow(favorites.get().recyclerView, 0);
        Intent preview = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(Video_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("105", ((VideoItem) preview.getSerializableExtra("video")).videoId);
        // Unchecking the box in the second preview removes the entry, leaving favorites empty
        // after the next resume.
        again.findViewById(R.id.like).performClick();
        favorites.pause().resume();
        assertEquals(0, favorites.get().recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void emptyFoldersOpenEmptyLists() {
        // With no files in MyCreation or Status, both lists show zero rows.
        assertEquals(0, Robolectric.buildActivity(Video_CreationActivity.class).setup().get().recyclerView.getAdapter().getItemCount());
        assertEquals(0, Robolectric.buildActivity(Video_ShareActivity.class).setup().get().recyclerView.getAdapter().getItemCount());
    }
}
