/*
 * Robolectric tests for the video-making flow: previewing a tapped video and downloading its
 * template, the creating screen with its eight image slots, the gallery picker, square cropping,
 * and the done and back dialogs. The class extends AppTest, so each test runs against the local
 * ApiServer. It also registers MediaProvider under the MediaStore authority, so the gallery reads
 * the static images list. Tests share static state such as images, Video_PreviewActivity.videoPath
 * and Video_CreatingActivity.selectedImagePaths, so each test sets whatever it reads.
 */
package com.welrelor.videostatus.lyricalvideoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welrelor.videostatus.lyricalvideoapp.Activity.SearchActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_PreviewActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_ProcessActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;
import com.welrelor.videostatus.lyricalvideoapp.Gallery.CropActivity;
import com.welrelor.videostatus.lyricalvideoapp.Gallery.PhotoChooseActivity;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.VideoItem;

/**
 * NATIVE graphics mode makes Bitmap drawing and PNG encoding and decoding real, which the image
 * helper and the crop pixel checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoTest extends AppTest {
    /**
     * The device's images, newest first, as the media provider that the test plays answers them.
     */
    public static List<String> images = new ArrayList<>();

    /**
     * Answers every query from images, one row per path, with the path and the name of its parent
     * folder. addRow needs the projection to have exactly two columns, filled in that order.
     * Selection and sort order are ignored, so the list's own order is what the app sees.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : images) cursor.addRow(new Object[]{path, new File(path).getParentFile().getName()});
            return cursor;
        }

        /**
         * The remaining ContentProvider methods return fixed values so that the class is concrete.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void playTheMediaProvider() {
        // Registers the provider under MediaStore.AUTHORITY before each test, so the app's media
        // queries reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes an image of three vertical bands: red, green over the middle, blue.
     */
    static String image(String folder, String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        for (int y = 0; y < height; y++) {
            // Each side band is (width - height) / 2 columns wide, leaving a centred
            // height-by-height green square. For example, 60 by 40 gives red columns 0 to 9, green
            // 10 to 49 and blue 50 to 59. An image taller than it is wide gets no bands and stays
            // all green.
            for (int x = 0; x < (width - height) / 2; x++) {
                bitmap.setPixel(x, y, Color.RED);
                bitmap.setPixel(width - 1 - x, y, Color.BLUE);
            }
        }
        // Files go into a subfolder of the app cache dir named after folder, so MediaProvider
        // reports that name as the image's folder.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the band colours exact when the file is decoded later.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static Video_CreatingActivity creating() {
        // The creating screen takes its template from the static Video_PreviewActivity.videoPath,
        // so the path must be set before the activity is built.
        Video_PreviewActivity.videoPath = "/template.mp4";
        return Robolectric.buildActivity(Video_CreatingActivity.class).setup().get();
    }

    static Intent tapped(Activity activity) {
        // Pops the next activity start recorded by the shadow, or null when none is queued.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappedVideoPreviewsAndCreateDownloadsTheTemplate() {
        // The search screen starts from the ddtxtpath extra, the same key that SearchQueryListener
        // sets.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("ddtxtpath", "sad")).setup().get();
        waitFor(() -> !SearchActivity.searchResults.isEmpty());
        clickRow(search.recyclerView, 0);
        // Row 0 of the search results must send the video named Broken Heart in the "video" extra.
        assertEquals("Broken Heart", ((VideoItem) tapped(search).getSerializableExtra("video")).videoName);
        Video_TabActivity home = Robolectric.buildActivity(Video_TabActivity.class).setup().get();
        waitFor(() -> !Video_TabActivity.videoItems.isEmpty());
        // Row 1 of the home list must be Love Song 2, and the preview's player must play that
        // item's videoUrl.
        clickRow(home.videoRecycler, 1);
        Intent intent = tapped(home);
        assertEquals(Video_PreviewActivity.class.getName(), intent.getComponent().getClassName());
        Video_PreviewActivity preview = Robolectric.buildActivity(Video_PreviewActivity.class, intent).setup().get();
        assertEquals("Love Song 2", preview.videoPlayer.titleTextView.getText().toString());
        assertEquals(Video_TabActivity.videoItems.get(1).videoUrl, preview.videoPlayer.getCurrentUrl());
        // Cleared so the wait below ends only once the Create tap has stored the downloaded file's
        // path.
        Video_PreviewActivity.videoPath = null;
        preview.findViewById(R.id.create).performClick();
        waitFor(() -> Video_PreviewActivity.videoPath != null);
        // The template is expected at 102.mp4 in the app's Status directory, with more than 1000
        // bytes.
        File template = new File(Utils.getAppDirectory(preview, "Status"), "102.mp4");
        assertEquals(template.getAbsolutePath(), Video_PreviewActivity.videoPath);
        assertTrue(template.length() > 1000);
        // Once the download finishes, the preview starts the creating screen.
        assertEquals(Video_CreatingActivity.class.getName(), tapped(preview).getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadSaysSoAndStays() {
        // Built by hand with a media URL that the test expects the download to fail on.
        VideoItem gone = new VideoItem();
        gone.videoId = "999";
        gone.videoName = "Gone";
        gone.extension = ".mp4";
        gone.videoUrl = api.base + "/media/999.gone";
        Video_PreviewActivity preview = Robolectric.buildActivity(Video_PreviewActivity.class,
                new Intent().putExtra("video", gone)).setup().get();
        preview.findViewById(R.id.create).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed, try again", ShadowToast.getTextOfLatestToast());
        // The failure starts no activity and does not finish, so the user stays on the preview to
        // try again.
        assertNull(tapped(preview));
        assertFalse(preview.isFinishing());
    }

    @Test
    public void creatingOpensWithTheTemplateAndEightEmptySlots() throws IOException {
        // Deletes any earlier watermark, so the check below proves that opening the screen writes
        // it from the assets.
        File watermark = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermark.png");
        watermark.delete();
        // A stale file in .cropImage that opening the creating screen must remove.
        File leftover = new File(Utils.getAppDirectory(RuntimeEnvironment.getApplication(), ".cropImage"), "old.png");
        leftover.createNewFile();
        Video_CreatingActivity creating = creating();
        assertEquals("/template.mp4", creating.videoPlayer.getCurrentUrl());
        // Lets posted work run before the ad container is checked for an AdView child.
        idle();
        assertTrue(creating.adContainer.getChildAt(0) instanceof AdView);
        // Eight empty strings mark eight unfilled slots.
        assertEquals(Arrays.asList("", "", "", "", "", "", "", ""), Video_CreatingActivity.selectedImagePaths);
        assertFalse(leftover.exists());
        try (InputStream asset = creating.getAssets().open("watermark.png")) {
            // The copied watermark must match the bundled asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(watermark.toPath()));
        }
    }

    @Test
    public void galleryGroupsImagesByFolderAndBackStepsOut() throws IOException {
        // Camera holds b.png and a.png, and Screens holds c.png. The gallery must show two folders
        // with Camera first, a count of 2, and b.png as its first image.
        images = Arrays.asList(image("Camera", "b.png", 30, 20), image("Screens", "c.png", 30, 20), image("Camera", "a.png", 30, 20));
        PhotoChooseActivity gallery = Robolectric.buildActivity(PhotoChooseActivity.class).setup().get();
        assertEquals(2, gallery.folderAdapter.getCount());
        android.view.View camera = gallery.folderAdapter.getView(0, null, gallery.folderGrid);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_foldername)).getText().toString());
        // path_album shows the folder's directory, which is the parent of its first image.
        assertEquals(new File(images.get(0)).getParent(), ((TextView) camera.findViewById(R.id.path_album)).getText().toString());
        assertEquals("2", ((TextView) camera.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(images.get(0), gallery.folders.get(0).images.get(0).path);
        // Opening a folder swaps the folder grid for the image grid and puts the folder name in
        // the title.
        camera.performClick();
        assertTrue(shown(gallery.imageGrid) && !shown(gallery.folderGrid));
        assertEquals("Camera", gallery.titleView.getText().toString());
        assertEquals(2, gallery.imageAdapter.getCount());
        // The first back returns from the image grid to the folders without finishing; only a
        // second back finishes.
        gallery.onBackPressed();
        assertTrue(shown(gallery.folderGrid) && !shown(gallery.imageGrid));
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aPickedImageIsCroppedSquareIntoTheTappedSlot() throws IOException {
        // wide.png is 60 by 40, so its green centre is exactly 40 by 40. gone.png is deleted
        // before it is picked.
        images = Arrays.asList(image("Camera", "wide.png", 60, 40), image("Camera", "gone.png", 30, 20));
        Video_CreatingActivity creating = creating();
        // Tapping slot 3 must start the gallery for a result with request code 111.
        clickRow(creating.imageRecycler, 3);
        ShadowActivity.IntentForResult pick = shadowOf(creating).getNextStartedActivityForResult();
        assertEquals(111, pick.requestCode);
        PhotoChooseActivity gallery = Robolectric.buildActivity(PhotoChooseActivity.class, pick.intent).setup().get();
        gallery.folderAdapter.getView(0, null, gallery.folderGrid).performClick();
        // Deleting the file after the grid is built makes the tap at index 1 hit a missing file,
        // which shows a toast instead of cropping.
        new File(images.get(1)).delete();
        gallery.imageAdapter.getView(1, null, gallery.imageGrid).performClick();
        assertEquals("Image Not Available", ShadowToast.getTextOfLatestToast());
        gallery.imageAdapter.getView(0, null, gallery.imageGrid).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        // The crop screen gets the picked image as a Uri whose path is the image path.
        assertEquals(images.get(0), crop.intent.getData().getPath());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Done with the default crop must save a 40 by 40 square of the centred green region, so
        // both corners read green.
        cropActivity.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        String saved = shadowOf(cropActivity).getResultIntent().getStringExtra("key");
        // Crops are saved in .cropImage, the directory that the creating screen clears on opening,
        // and the path is returned in the "key" extra.
        assertEquals(Utils.getAppDirectory(creating, ".cropImage").getAbsolutePath(), new File(saved).getParent());
        Bitmap square = BitmapFactory.decodeFile(saved);
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(39, 39));
        // The test forwards each result itself: from crop to gallery, which then finishes, and
        // from gallery to the creating screen.
        gallery.onActivityResult(crop.requestCode, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
        assertTrue(gallery.isFinishing());
        creating.onActivityResult(pick.requestCode, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Only slot 3 changes; the other seven stay empty.
        assertEquals(Arrays.asList("", "", "", saved, "", "", "", ""), Video_CreatingActivity.selectedImagePaths);
        idle();
        ImageView slot = creating.imageRecycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_slot);
        // The slot's image arrives later, so the test polls for a drawable instead of checking at
        // once.
        waitFor(() -> slot.getDrawable() != null);
    }

    @Test
    public void doneGoesOnOnlyWithAllEightSlotsFilled() {
        Video_CreatingActivity creating = creating();
        // Fills slots 0 to 6 and leaves slot 7 empty.
        for (int i = 0; i < 7; i++) Video_CreatingActivity.selectedImagePaths.set(i, "/image" + i + ".png");
        creating.findViewById(R.id.done).performClick();
        // With a slot empty, Done shows a dialog whose yes button only closes it and keeps the
        // screen open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_yes).performClick();
        assertFalse(dialog.isShowing() || creating.isFinishing());
        // Once slot 7 is filled, Done starts the process screen and finishes the creating screen.
        Video_CreatingActivity.selectedImagePaths.set(7, "/image7.png");
        creating.findViewById(R.id.done).performClick();
        assertEquals(Video_ProcessActivity.class.getName(), tapped(creating).getComponent().getClassName());
        assertTrue(creating.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Video_CreatingActivity creating = creating();
        creating.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the system back and backButton open the confirm dialog titled with R.string.back.
        // Cancel keeps the screen, and yes finishes it.
        assertEquals(creating.getString(R.string.back), ((TextView) dialog.findViewById(R.id.dtitle)).getText().toString());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing() || creating.isFinishing());
        creating.backButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(creating.isFinishing());
    }
}
