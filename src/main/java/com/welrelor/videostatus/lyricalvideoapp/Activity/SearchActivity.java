/*
 * Runs a paged video search for the text passed in the "ddtxtpath" extra and shows the results in
 * a vertical list. onCreate clears the static searchResults list and attaches the adapter, item,
 * scroll and query listeners, each built with this activity. It then calls loadContent, which
 * either shows a blocking no-internet dialog or, when the list is empty, requests page 1 through
 * searchVideos. Each response appends playable items to searchResults and refreshes the adapter.
 * The paging fields and isLoading are public members the listeners can reach. Because
 * searchResults is static, every instance of this screen shares one list.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;
import com.welrelor.videostatus.lyricalvideoapp.simplesearchview.SimpleSearchView;

import base.BaseActivity;

import java.util.ArrayList;

import listeners.SearchItemListener;
import listeners.SearchQueryListener;
import listeners.SearchScrollListener;

import adapters.VideoListAdapter;

import models.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;
import network.ResponseCallback;

public class SearchActivity extends BaseActivity {
    /**
     * Shared by all instances. onCreate clears it so each new search starts empty, and
     * searchVideos only appends to it.
     */
    public static ArrayList<VideoItem> searchResults = new ArrayList<>();
    public String txtPath;
    public RecyclerView recyclerView;
    /**
     * Set by the scroll listener when it asks for a page; cleared when the request succeeds or fails.
     */
    public boolean isLoading = false;
    /**
     * Paging state copied from the last successful response: the page served, the total number of
     * records and the page size. Each one keeps its old value when a response lacks its key.
     */
    public int currentPage;
    /**
     * Scratch fields that searchVideos fills for one result item at a time, before copying them
     * into a VideoItem.
     */
    public String videoId;
    public String videoName;
    public String thumbnailUrl;
    public String videoLink;
    public String videoUrl;
    public String mp4Url;
    public String categoryName;
    public int totalRecords;
    public int pageLimit;
    public VideoListAdapter adapter;
    public SimpleSearchView searchView;
    public LinearLayout progressContainer, dataContainer;

    @Override
    public void onBackPressed() {
        // Always returns through super.onBackPressed(), including from the no-internet dialog's key handler.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        
        // The search text from the caller; it is sent as the "tag" parameter of the first request.
        txtPath = getIntent().getStringExtra("ddtxtpath");

        // Clearing the list before the adapter is built makes loadContent see it as empty and
        // fetch page 1, instead of showing results left over from an earlier search.
        searchResults.clear();
        recyclerView = (RecyclerView) findViewById(R.id.homedata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressContainer = (LinearLayout) findViewById(R.id.lv_progress_container);
        dataContainer = (LinearLayout) findViewById(R.id.lindata);

        adapter = new VideoListAdapter(SearchActivity.this, searchResults);
        recyclerView.setAdapter(adapter);

        adapter.itemClickListener = new SearchItemListener(SearchActivity.this);

        recyclerView.addOnScrollListener(new SearchScrollListener(SearchActivity.this));

        searchView = (SimpleSearchView) this.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchQueryListener(SearchActivity.this));

        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Redraws from the shared list each time the screen comes back to the front; an error
            // is only logged.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no network, it hides the list and shows a dialog that can't be cancelled. The dialog's
     * retry button dismisses it and calls this method again, so the check repeats until a
     * connection exists. With a network, an empty list triggers a first-page request behind the
     * progress view, and a list that already has items is only redrawn.
     */
    public void loadContent() {
        if (!Utils.isNetworkAvailable(SearchActivity.this)) {
            dataContainer.setVisibility(View.GONE);
            final Dialog dialog = new Dialog(SearchActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            dialog.setCancelable(false);

            Button btn_retry = (Button) dialog.findViewById(R.id.bt_retry);

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    loadContent();
                }
            });
            dialog.show();
            // The key listener is set after show(). Any key that reaches the dialog, not only
            // back, dismisses it and leaves the screen; this is the only way out of a dialog that
            // can't be cancelled.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    dialog.dismiss();
                    onBackPressed();
                    return true;
                }
            });
        } else {
            if (searchResults.isEmpty()) {
                dataContainer.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_container).setVisibility(View.VISIBLE);
                // Only the first page is requested here, and it is passed as the string "1".
                searchVideos(txtPath, "1");
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a search request with action, tag and page parameters through the shared ApiClient.
     * The callbacks run later and touch views, so each first checks isFinishing(). Both outcomes
     * hide the progress and the bottom loader and clear isLoading, so another page can be
     * requested afterwards.
     */
    public void searchVideos(String query, String page) {
        RequestParams params = new RequestParams();
        params.put("action", "search");
        params.put("tag", query);
        params.put("page", "" + page);
        ApiClient.getInstance().sendRequest(params, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, String response) {
                if (isFinishing()) return;
                // A failed page hides the progress and lets the scroll ask for it again.
                progressContainer.setVisibility(View.GONE);
                dataContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.dMoreLoad).setVisibility(View.GONE);
                isLoading = false;
                Toast.makeText(SearchActivity.this, "Try again..", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // A screen that gave way to a new search must not append to the shared list.
                if (isFinishing()) return;
                try {
                    // The paging numbers arrive as strings and are parsed to ints. A key missing
                    // from the response leaves the previous value in place.
                    JSONObject object = new JSONObject(response);
                    if (object.has("page")) {
                        currentPage = Integer.parseInt(object.getString("page"));
                    }
                    if (object.has("total_record")) {
                        totalRecords = Integer.parseInt(object.getString("total_record"));
                    }

                    if (object.has("limit")) {
                        pageLimit = Integer.parseInt(object.getString("limit"));
                    }
                    // getJSONArray throws JSONException when "data" is missing or is not an array.
                    // That exception is caught below, so the views are still reset, and an empty
                    // list shows the retry toast.
                    JSONArray arrData = object.getJSONArray("data");
                    for (int i = 0; i < arrData.length(); i++) {
                        JSONObject obj = arrData.getJSONObject(i);
                        // These fields are activity members, so each item starts them empty: a key
                        // missing from it is not taken from the previous item or an earlier search.
                        videoId = videoName = thumbnailUrl = videoLink = videoUrl = mp4Url = categoryName = null;
                        if (obj.has("id")) {
                            videoId = obj.getString("id");
                        }
                        if (obj.has("video_name")) {
                            videoName = obj.getString("video_name");
                        }
                        if (obj.has("video_thumbnail_l")) {
                            thumbnailUrl = obj.getString("video_thumbnail_l");
                        }
                        if (obj.has("video_link")) {
                            videoLink = obj.getString("video_link");
                        }

                        if (obj.has("video")) {
                            videoUrl = obj.getString("video");
                        }

                        if (obj.has("video_mp4")) {
                            mp4Url = obj.getString("video_mp4");
                        }

                        if (obj.has("category_name")) {
                            categoryName = obj.getString("category_name");
                        }
                        VideoItem r = new VideoItem();
                        r.videoId = videoId;
                        r.videoName = videoName;
                        r.thumbnailUrl = thumbnailUrl;
                        r.videoLink = videoLink;
                        r.videoUrl = videoUrl;
                        r.videoMp4Url = mp4Url;
                        r.categoryName = categoryName;
                        // An item without a video has nothing to play or download: only it is passed over.
                        if (r.videoUrl == null) continue;
                        // The extension follows the video URL's suffix: "clip.webm" gets ".webm",
                        // and every other URL, such as "clip.mp4" or one ending in a query string,
                        // gets ".mp4".
                        if (r.videoUrl.endsWith(".webm")) {
                            r.extension = ".webm";
                        } else {
                            r.extension = ".mp4";
                        }
                        searchResults.add(r);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                progressContainer.setVisibility(View.GONE);
                dataContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_container).setVisibility(View.VISIBLE);
                findViewById(R.id.dMoreLoad).setVisibility(View.GONE);
                isLoading = false;
                // The check is on the whole shared list. A later page that adds nothing shows no
                // toast while earlier results remain; only an empty list does.
                if (searchResults.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SearchActivity.this, "Try again..", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
