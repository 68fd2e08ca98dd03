/*
 * Robolectric tests of the home screen, Video_TabActivity, against the local ApiServer from
 * AppTest. They cover the category strip and the first category's videos, switching categories,
 * failed requests, paging on scroll, the order of back presses, drawer rows and the offline retry
 * dialog. openHome waits until the static videoItems list is non-empty, so each test starts after
 * the category and first video requests have been answered. The asserts read state straight from
 * static fields of Video_TabActivity.
 */
package com.welrelor.videostatus.lyricalvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdView;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreationActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_LikeActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_ShareActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import models.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {
    /**
     * The store listing address that the share text must end with and that the rate row must open.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.welrelor.videostatus.lyricalvideoapp";

    /**
     * Builds and resumes the activity, then polls until the first page of videos has arrived.
     */
    Video_TabActivity openHome() {
        Video_TabActivity home = Robolectric.buildActivity(Video_TabActivity.class).setup().get();
        waitFor(() -> !Video_TabActivity.videoItems.isEmpty());
        return home;
    }

    /**
     * Runs the drawer's slide, which drawing would drive on a device, until it is open or shut.
     */
    static void settleDrawer(Video_TabActivity home, boolean open) {
        // computeScroll advances the drawer's slide by one step per poll. Open and visible must
        // both match, so a half-open drawer does not count.
        waitFor(() -> {
            home.drawerLayout.computeScroll();
            return home.drawerLayout.isDrawerOpen(GravityCompat.START) == open
                    && home.drawerLayout.isDrawerVisible(GravityCompat.START) == open;
        });
    }

    @Test
    public void launcherShowsCategoriesAndTheFirstCategorysVideos() {
        // The launcher intent must resolve to Video_TabActivity, the app's entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Video_TabActivity.class.getName(), launch.getComponent().getClassName());
        Video_TabActivity home = openHome();
        // The answers must give 4 categories with Sad second, Love's name as the shown title, and
        // 10 videos on the first page.
        assertEquals(4, home.categoryAdapter.getItemCount());
        assertEquals("Sad", Video_TabActivity.categoryItems.get(1).name);
        assertEquals("Love", Video_TabActivity.catTitleView.getText().toString());
        assertEquals(10, Video_TabActivity.videoItems.size());
        idle();
        TextView name = home.videoRecycler.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Love Song 1", name.getText().toString());
        ImageView thumbnail = home.videoRecycler.getChildAt(0).findViewById(R.id.iv_thumbnail);
        // The thumbnail arrives later, so the test polls for it.
        waitFor(() -> thumbnail.getDrawable() != null);
        assertTrue(home.adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tappingACategoryListsItsVideosUnderItsName() {
        Video_TabActivity home = openHome();
        // Tapping category row 1 sets the title at once; the list then refills with Sad's 7 videos
        // once loading clears.
        clickRow(home.categoryRecycler, 1);
        assertEquals("Sad", Video_TabActivity.catTitleView.getText().toString());
        waitFor(() -> !home.loading);
        assertEquals(7, Video_TabActivity.videoItems.size());
        for (VideoItem item : Video_TabActivity.videoItems) assertEquals("Sad", item.categoryName);
        // A loadVideos call for Love made after the switch must leave the Sad list at 7 items.
        answered(() -> home.loadVideos("Love", 1, 2));
        assertEquals(7, Video_TabActivity.videoItems.size());
    }

    @Test
    public void aFailedRequestHidesTheProgressAndSaysTryAgain() {
        Video_TabActivity home = openHome();
        // From here on every request gets status 500 with an empty body, so both the category tap
        // and the category reload end in onFailure.
        answerWith(500, "");
        clickRow(home.categoryRecycler, 1);
        waitFor(() -> !home.loading);
        assertFalse(shown(home.progressContainer));
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        // Reset so the second toast check sees only the reload's message.
        ShadowToast.reset();
        home.loadCategories();
        waitFor(() -> !shown(home.progressContainer));
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndLoadsEveryPageThenStops() {
        Video_TabActivity home = openHome();
        // Each scroll to the end shows dMoreLoad and sets loading until the next page arrives: 10
        // items grow to 20, then to 25 once the last short page lands.
        for (int size : new int[]{20, 25}) {
            scrollToEnd(home.videoRecycler);
            assertTrue(home.loading);
            assertTrue(shown(home.findViewById(R.id.dMoreLoad)));
            waitFor(() -> Video_TabActivity.videoItems.size() == size);
            assertFalse(home.loading);
            assertFalse(shown(home.findViewById(R.id.dMoreLoad)));
        }
        assertEquals("Love Song 25", Video_TabActivity.videoItems.get(24).videoName);
        // With all 25 loaded, a further scroll starts no request.
        scrollToEnd(home.videoRecycler);
        assertFalse(home.loading);
        assertFalse(shown(home.findViewById(R.id.dMoreLoad)));
    }

    @Test
    public void backClosesSearchThenDrawerThenAsksBeforeLeaving() {
        Video_TabActivity home = openHome();
        // Back first closes an open search view, then an open drawer, and only then shows the exit
        // dialog.
        home.searchButton.performClick();
        assertTrue(home.searchView.isSearchOpen && shown(home.searchView));
        home.onBackPressed();
        assertFalse(home.searchView.isSearchOpen || shown(home.searchView));
        home.navButton.performClick();
        settleDrawer(home, true);
        home.onBackPressed();
        settleDrawer(home, false);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.go_back_title), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // Cancel keeps the activity open; a second back followed by yes finishes it.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing() || home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLinks() {
        Video_TabActivity home = openHome();
        // Clears the starts queued during setup, so each check below reads the start made by its
        // own row.
        shadowOf(home).clearNextStartedActivities();
        home.navButton.performClick();
        settleDrawer(home, true);
        ListView rows = home.navListView;
        // There are seven rows. Row 0 only closes the drawer, and rows 1 to 3 open creation,
        // favorites and share. Row 4 sends a share intent, row 5 opens the store page and row 6 a
        // view intent.
        assertEquals(7, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).performClick();
        settleDrawer(home, false);
        Class<?>[] screens = {Video_CreationActivity.class, Video_LikeActivity.class, Video_ShareActivity.class};
        for (int row = 1; row <= 3; row++) {
            rows.getAdapter().getView(row, null, rows).performClick();
            assertEquals(screens[row - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        rows.getAdapter().getView(4, null, rows).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        rows.getAdapter().getView(5, null, rows).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        rows.getAdapter().getView(6, null, rows).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertNotNull(privacy.getData());
        // Offline, the rate row shows a connection toast and starts nothing.
        setOnline(false);
        rows.getAdapter().getView(5, null, rows).performClick();
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkRetryLoadsOnceTheNetworkIsBack() {
        // Starting offline shows the no-network dialog and hides listContainer. Retry, once back
        // online, loads the 10 videos and dismisses the dialog.
        setOnline(false);
        Video_TabActivity home = Robolectric.buildActivity(Video_TabActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shown(home.listContainer));
        setOnline(true);
        dialog.findViewById(R.id.bt_retry).performClick();
        waitFor(() -> Video_TabActivity.videoItems.size() == 10);
        assertFalse(dialog.isShowing());
        assertTrue(shown(home.listContainer));
    }
}
