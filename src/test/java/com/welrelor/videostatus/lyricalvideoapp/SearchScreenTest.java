/*
 * Robolectric tests of video search. A query submitted from the search view, on the home screen or
 * on the search screen itself, starts SearchActivity with the query in the "ddtxtpath" extra. That
 * screen fills the static SearchActivity.searchResults list, and each test reads the list after
 * its own search. submit captures the started intent, and search builds the screen from that
 * intent and waits for its first load. Server answers and connectivity are set beforehand through
 * helpers inherited from AppTest.
 */
package com.welrelor.videostatus.lyricalvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.welrelor.videostatus.lyricalvideoapp.Activity.SearchActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;
import com.welrelor.videostatus.lyricalvideoapp.simplesearchview.SimpleSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import models.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest extends AppTest {

    /**
     * Types the query into the search bar and submits it; returns the screen that this opens.
     */
    static Intent submit(Activity activity, SimpleSearchView searchView, String query) {
        // Clears the queue of started activities first, so the intent returned is the one this
        // submission started, or null when it started none, and not one queued earlier by setup.
        shadowOf(activity).clearNextStartedActivities();
        searchView.editText.setText(query);
        // The submission goes through the editor's search action, as the keyboard's search key
        // would send it, rather than through a button.
        searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(activity).getNextStartedActivity();
    }

    static SearchActivity search(Intent intent) {
        // setup() runs the screen through create, start and resume; returning only once
        // progressContainer is hidden lets callers check the screen after its first search has run
        // its course.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor(() -> !shown(search.progressContainer));
        return search;
    }

    @Test
    public void aQuerySubmittedOnHomeListsTheMatchingVideos() {
        Video_TabActivity home = Robolectric.buildActivity(Video_TabActivity.class).setup().get();
        home.searchButton.performClick();
        assertTrue(home.searchView.isSearchOpen);
        Intent intent = submit(home, home.searchView, "song 2");
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // This extra carries the query in every test here, which is why the other tests build the
        // intent themselves and skip the home screen.
        assertEquals("song 2", intent.getStringExtra("ddtxtpath"));
        search(intent);
        // The count of seven and the "Love Song 2" prefix come from the answers the test setup
        // serves, so they change with that data.
        assertEquals(7, SearchActivity.searchResults.size());
        for (VideoItem item : SearchActivity.searchResults) assertTrue(item.videoName.startsWith("Love Song 2"));
    }

    @Test
    public void aQueryWithNoMatchSaysTryAgain() {
        search(new Intent().putExtra("ddtxtpath", "no such video"));
        assertTrue(SearchActivity.searchResults.isEmpty());
        // An empty result gives the same "Try again.." toast as a failed request does in the next
        // test.
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSearchHidesTheProgressAndSaysTryAgain() {
        // The answer queued here is a 500 status with an empty body.
        answerWith(500, "");
        SearchActivity search = search(new Intent().putExtra("ddtxtpath", "love"));
        // Even on failure the data container is shown, so the screen does not stay on the progress
        // view.
        assertTrue(shown(search.dataContainer));
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultTakesNoFieldFromTheOneBeforeIt() {
        // Two records: the first has every field, the second only an id and a video. The second
        // item must come back with null for name, thumbnail and category rather than "A", "a.png"
        // and "C", and with ".mp4" taken from "b.mp4" rather than the first record's ".webm".
        answerWith(200, "{\"page\":\"1\",\"total_record\":\"2\",\"limit\":\"10\",\"data\":["
                + "{\"id\":\"1\",\"video_name\":\"A\",\"video_thumbnail_l\":\"a.png\",\"video\":\"a.webm\",\"category_name\":\"C\"},"
                + "{\"id\":\"2\",\"video\":\"b.mp4\"}]}");
        search(new Intent().putExtra("ddtxtpath", "a"));
        VideoItem second = SearchActivity.searchResults.get(1);
        assertEquals("2", second.videoId);
        assertNull(second.videoName);
        assertNull(second.thumbnailUrl);
        assertNull(second.categoryName);
        assertEquals(".mp4", second.extension);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPages() {
        SearchActivity search = search(new Intent().putExtra("ddtxtpath", "love"));
        // Each scroll to the end must set isLoading and show the dMoreLoad view before the list
        // grows, first to 20 and then to 25 results; the lambda captures that round's size.
        for (int size : new int[]{20, 25}) {
            scrollToEnd(search.recyclerView);
            assertTrue(search.isLoading && shown(search.findViewById(R.id.dMoreLoad)));
            waitFor(() -> SearchActivity.searchResults.size() == size);
        }
        // With 25 results loaded, a third scroll to the end leaves isLoading false, so no further
        // page is requested.
        scrollToEnd(search.recyclerView);
        assertFalse(search.isLoading);
    }

    @Test
    public void aNewQueryThereSearchesAgain() {
        SearchActivity search = search(new Intent().putExtra("ddtxtpath", "love"));
        // Submitting from the search screen starts a new SearchActivity and finishes this one.
        Intent intent = submit(search, search.searchView, "sad");
        assertTrue(search.isFinishing());
        search(intent);
        assertEquals(7, SearchActivity.searchResults.size());
        assertEquals("Sad", SearchActivity.searchResults.get(0).categoryName);
        // Asks the finished screen for page 2 of its old query "love" and lets that answer arrive.
        // The static list must still hold the 7 "sad" results, so a late answer to a closed screen
        // adds nothing to the new search.
        answered(() -> search.searchVideos("love", "2"));
        assertEquals(7, SearchActivity.searchResults.size());
    }

    @Test
    public void withoutNetworkRetryLoadsOnceTheNetworkIsBack() {
        setOnline(false);
        // Built directly rather than with search(), because this case checks for the offline
        // dialog and not for the progress view hiding.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("ddtxtpath", "sad")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        setOnline(true);
        // Retry is pressed only after the network is back, so the load it starts can succeed and
        // bring the 7 "sad" results.
        dialog.findViewById(R.id.bt_retry).performClick();
        waitFor(() -> SearchActivity.searchResults.size() == 7);
        assertTrue(shown(search.dataContainer));
    }
}
