/*
 * Runs the home screen of a video status app: a horizontal category strip, a vertical list of
 * videos fetched page by page from a remote API, a banner ad, a navigation drawer and a search
 * view. onCreate binds the views, hands this activity to separate listener objects, and then calls
 * loadCategories. loadCategories either shows a blocking no-network dialog with a retry button or
 * sends a category request answered by VideoCategoryCallback. loadVideos adds each page of results
 * to the static videoItems list and keeps only responses for the current categoryId. Paging state
 * lives in public fields such as page, totalRecords, limit and loading.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.RequestParams;
import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;
import com.welrelor.videostatus.lyricalvideoapp.simplesearchview.SimpleSearchView;

import base.BaseActivity;

import java.util.ArrayList;

import listeners.BannerAdListener;
import listeners.CancelClickListener;
import listeners.CategoryClickListener;
import listeners.ExitClickListener;
import listeners.NavButtonClickListener;
import listeners.RecyclerScrollListener;
import listeners.SearchClickListener;
import listeners.SearchQueryListener;
import listeners.VideoCategoryCallback;
import listeners.VideoClickListener;

import adapters.VideoListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

import models.CategoryItem;
import models.VideoItem;
import adapters.CategoryListAdapter;
import network.ResponseCallback;

public class Video_TabActivity extends BaseActivity {
    /**
     * Static, so the list belongs to the class and not to one activity instance. onCreate clears
     * it, loadCategories checks whether it is empty to decide whether to fetch, and loadVideos
     * appends to it.
     */
    public static ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Static reference to the category title view, assigned in onCreate from the current layout.
     */
    public static TextView catTitleView;
    /**
     * Static list shared with categoryAdapter as the same object, so clearing it before a category
     * request also empties the strip's data.
     */
    public static ArrayList<CategoryItem> categoryItems = new ArrayList<>();
    /**
     * Scratch field filled by the parsing loop in loadVideos and copied into each VideoItem, like
     * the other per-entry fields below.
     */
    public String categoryName;
    public VideoListAdapter videoAdapter;
    public CategoryListAdapter categoryAdapter;
    /**
     * Updated only when a response carries "page", "total_record" or "limit"; otherwise it keeps
     * the value from an earlier response.
     */
    public int page;
    public int totalRecords;
    public String videoId;
    public String videoName;
    public String categoryLabel;
    public String categoryIcon;
    public String categoryCover;
    public String videoUrl;
    public String videoLink;
    public String videoMp4Url;
    public String thumbnailUrl;
    public Dialog backDialog;
    public String lastQuery;
    /**
     * loadVideos sends its pos argument as "id" and compares it with this field when the response
     * arrives, so it marks which category the list currently belongs to.
     */
    public int categoryId;
    public int pageCount;
    public int limit;
    public RecyclerView videoRecycler;
    public LinearLayout progressContainer;
    public LinearLayout listContainer;
    public RecyclerView categoryRecycler;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Cleared whenever a page response or failure arrives, so another page can be requested.
     */
    public boolean loading = false;
    public ImageView searchButton;
    public ImageView navButton;
    public SimpleSearchView searchView;
    public ListView navListView;
    public DrawerLayout drawerLayout;

    /**
     * Builds an adaptive banner whose width in dp is the container width divided by screen
     * density. For example, a 1080 px container at density 2.75 gives 392.7, which is truncated to
     * 392 dp. The new AdView replaces whatever the container held, so repeated calls leave a
     * single ad view.
     */
    public static void loadBannerAd(Video_TabActivity activity) {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.admob_banner_ads));
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = activity.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The cast truncates toward zero, so the computed ad width never exceeds the available
        // width.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity, adWidth);
        activity.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(adRequest);
        // The listener is attached after loadAd has been issued; the BannerAdListener gets the
        // activity so it can act on the ad's events.
        activity.adView.setAdListener(new BannerAdListener(activity));
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in a fixed order: an open search view closes first, then an
        // open drawer, and only after that is the exit dialog shown.
        if (this.searchView.isSearchOpen) this.searchView.closeSearch();
        else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                // A new dialog is built on every back press that reaches here. It is stored in
                // backDialog, which the cancel and exit listeners can reach through the activity
                // they are given.
                backDialog = new Dialog(Video_TabActivity.this);
                backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                backDialog.setContentView(R.layout.dialog_go_back);

                TextView tvMessage = (TextView) backDialog.findViewById(R.id.tvMessage);
                tvMessage.setText(getString(R.string.go_back_title));
                backDialog.findViewById(R.id.bt_cancel).setOnClickListener(new CancelClickListener(this));
                backDialog.findViewById(R.id.bt_yes).setOnClickListener(new ExitClickListener(this));
                backDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotab_main);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        Utils.setupActivity(this);
        // The ads SDK is initialized before the posted banner load runs.
        MobileAds.initialize(this);

        adContainer = findViewById(R.id.ad_view_container);
        // post defers the banner load until after the container has been laid out, so getWidth in
        // loadBannerAd usually returns a real width instead of 0.
        adContainer.post(new Runnable() {

            @Override
            public void run() {
                loadBannerAd(Video_TabActivity.this);
            }

        });

        // Emptying the static list here makes the loadCategories call at the end of onCreate take
        // its fetch branch instead of only refreshing.
        videoItems.clear();
        catTitleView = (TextView) findViewById(R.id.catnm);
        videoRecycler = (RecyclerView) findViewById(R.id.homedata);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videoRecycler.setLayoutManager(layoutManager);

        progressContainer = (LinearLayout) findViewById(R.id.lv_progress_container);
        listContainer = (LinearLayout) findViewById(R.id.lindata);

        categoryRecycler = (RecyclerView) findViewById(R.id.categotydata);

        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the static categoryItems list itself, so later changes to that list
        // show up after a notify.
        categoryAdapter = new CategoryListAdapter(this, categoryItems);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.itemClickListener = new CategoryClickListener(this);

        videoAdapter = new VideoListAdapter(this, videoItems);
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.itemClickListener = new VideoClickListener(this);

        // The scroll listener receives the activity, giving it access to the public paging fields
        // and to loadVideos.
        videoRecycler.addOnScrollListener(new RecyclerScrollListener(this));

        navListView = (ListView) findViewById(R.id.nvlistview);
        navListView.setAdapter(new NavDrawerAdapter());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navButton = (ImageView) findViewById(R.id.iv_nav_button);
        navButton.setOnClickListener(new NavButtonClickListener(this));
        searchView = (SimpleSearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchButton = (ImageView) findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchClickListener(this));
        // Called last so that every view and adapter it touches has already been assigned.
        loadCategories();
    }

    @Override
    public void onResume() {
        // adView stays null until the posted banner load has run, so each lifecycle hook checks it
        // first.
        if (adView != null) {
            adView.resume();
        }
        try {
            // Redraws the list rows on each resume. Any exception is only logged so that
            // super.onResume still runs.
            videoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    public void loadCategories() {
        // Without a network connection the list is hidden and a non-cancelable dialog offers a
        // retry; no request is sent.
        if (!Utils.isNetworkAvailable(this)) {
            listContainer.setVisibility(View.GONE);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            dialog.setCancelable(false);
            Button btnRetry = (Button) dialog.findViewById(R.id.bt_retry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retry runs the whole check again, so if the network is still unavailable a
                    // fresh dialog appears.
                    loadCategories();
                }
            });
            dialog.show();
            // onKey fires for every key event, not just Back. Any key dismisses the dialog and
            // runs the activity's back handling, which with search and drawer closed opens the
            // exit dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    dialog.dismiss();
                    onBackPressed();
                    return true;
                }
            });

        } else {
            // Categories and the first videos are fetched only when no videos are held yet;
            // otherwise the existing rows are just redrawn.
            if (videoItems.isEmpty()) {
                listContainer.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                // Clears the old categories before the request so a new response does not add to
                // them.
                categoryItems.clear();
                RequestParams params = new RequestParams();
                params.put("action", "videocategory");
                ApiClient.getInstance().sendRequest(params, new VideoCategoryCallback(this));
            } else {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner together with the activity.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the banner while the activity is in the background; onResume resumes it.
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Requests one page of videos and appends the results to the shared static videoItems list.
     * The request carries id, name and page, with pos and pageNo sent as decimal strings. On
     * failure the progress views are hidden and "Try again.." is shown.
     */
    public void loadVideos(String name, int pos, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("action", "lyricsvideocategory");
        // Numbers are turned into strings by concatenation. Concatenating a null name gives the
        // text "null", which is what gets sent.
        params.put("id", pos + "");
        params.put("name", name + "");
        params.put("page", pageNo + "");
        ApiClient.getInstance().sendRequest(params, new ResponseCallback() {
            @Override
            public void onFailure(int responseCode, String response) {
                // Same category check as in onSuccess: a failure for a category that is no longer
                // shown leaves the screen untouched.
                if (pos != categoryId) return;
                // A failed page hides the progress and lets a tap or a scroll ask for it again.
                progressContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.dMoreLoad).setVisibility(View.GONE);
                loading = false;
                Toast.makeText(Video_TabActivity.this, "Try again..", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                // A late page of a category that is no longer shown is dropped.
                if (pos != categoryId) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Each paging value arrives as a string and is parsed to an int, e.g. "2"
                    // becomes page 2.
                    if (jsonObject.has("page")) {
                        page = Integer.parseInt(jsonObject.getString("page"));
                    }

                    if (jsonObject.has("total_record")) {
                        totalRecords = Integer.parseInt(jsonObject.getString("total_record"));
                    }

                    if (jsonObject.has("limit")) {
                        limit = Integer.parseInt(jsonObject.getString("limit"));
                    }

                    // If "data" is missing or not an array, a JSONException jumps to the catch
                    // below. Entries added before an exception inside the loop stay in the list.
                    JSONArray mJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        jsonObject = mJSONArray.getJSONObject(i);

                        // Each value goes into an activity field first and is then copied into the
                        // item. The fields start empty for each entry, so a key missing from it is
                        // not taken from the previous entry or an earlier response.
                        videoId = videoName = thumbnailUrl = videoLink = videoUrl = videoMp4Url = categoryName = null;
                        if (jsonObject.has("id")) {
                            videoId = jsonObject.getString("id");
                        }
                        if (jsonObject.has("video_name")) {
                            videoName = jsonObject.getString("video_name");
                        }

                        if (jsonObject.has("video_thumbnail_l")) {
                            thumbnailUrl = jsonObject.getString("video_thumbnail_l");
                        }

                        if (jsonObject.has("video_link")) {
                            videoLink = jsonObject.getString("video_link");
                        }

                        if (jsonObject.has("video")) {
                            videoUrl = jsonObject.getString("video");
                        }

                        if (jsonObject.has("video_mp4")) {
                            videoMp4Url = jsonObject.getString("video_mp4");
                        }

                        if (jsonObject.has("category_name")) {
                            categoryName = jsonObject.getString("category_name");
                        }

                        VideoItem videoItem = new VideoItem();

                        videoItem.videoId = videoId;
                        videoItem.videoName = videoName;
                        videoItem.thumbnailUrl = thumbnailUrl;
                        videoItem.videoLink = videoLink;
                        videoItem.videoUrl = videoUrl;
                        videoItem.videoMp4Url = videoMp4Url;
                        videoItem.categoryName = categoryName;
                        // The extension comes only from the "video" field; any URL not ending in
                        // ".webm" is treated as ".mp4". An entry without "video" has nothing to
                        // play or download, so only it is passed over.
                        if (videoUrl == null) continue;
                        // endsWith is case-sensitive. For example, "clip.webm" gets ".webm", while
                        // "clip.WEBM" or "clip.mov" get ".mp4".
                        if (videoUrl.endsWith(".webm")) {
                            videoItem.extension = ".webm";
                        } else {
                            videoItem.extension = ".mp4";
                        }
                        // Items are appended after the ones already held, so each page extends the
                        // list. For example, three entries where the second has no "video" add two
                        // rows.
                        videoItems.add(videoItem);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // These run after parsing whether it succeeded or not, so the progress view and
                // the "load more" footer are always hidden, and the next page may be asked for,
                // once a response arrives.
                progressContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.dMoreLoad).setVisibility(View.GONE);
                loading = false;

                // The check covers the whole list, not this page: if page 2 returns nothing while
                // page 1 rows exist, the list is refreshed and no toast is shown.
                if (videoItems.size() > 0) {
                    videoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(Video_TabActivity.this, "Try again..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Drawer menu built from two parallel arrays: icon and title at the same index describe one
     * entry, and the click handler switches on that same index.
     */
    public class NavDrawerAdapter extends BaseAdapter implements ListAdapter {
        /**
         * Seven drawable ids; titles must keep the same length and order, because getCount uses
         * this array's length and getView indexes both.
         */
        public int[] iconIds = {
                R.drawable.ic_drawer_home,
                R.drawable.ic_drawer_my_creation,
                R.drawable.ic_drawer_like,
                R.drawable.ic_drawer_sharevideo,
                R.drawable.ic_drawer_share,
                R.drawable.ic_drawer_rate,
                R.drawable.ic_drawer_privacy

        };
        public String[] titles = {
                "Home",
                "My Creation",
                "Favorites Video",
                "Share Video",
                "Share App",
                "Rate Us",
                "Privacy Policy"
        };
        public LayoutInflater inflater;

        public NavDrawerAdapter() {
            inflater = (LayoutInflater) Video_TabActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The row count comes from iconIds alone, so a shorter titles array would fail in getView.
         */
        public int getCount() {
            return iconIds.length;
        }

        /**
         * Returns the drawable resource id, boxed as an Integer.
         */
        public Object getItem(int position) {
            return iconIds[position];
        }

        public long getItemId(int position) {
            // Every row reports id 0; the click handling relies on position instead.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            // A recycled row is reused; its icon, title and click listener are set again below, so
            // nothing from its previous position remains.
            if (convertView == null) {
                view = inflater.inflate(R.layout.nev_adepter, null);
            } else {
                view = convertView;
            }
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_arrayimage);
            TextView titleView = (TextView) view.findViewById(R.id.tv_imagename);
            titleView.setText(titles[position]);
            iconView.setImageResource(iconIds[position]);
            // A new listener is attached on every bind and captures the final position, so the
            // click matches the row currently shown.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            // Home is the screen already shown, so the only effect is closing the
                            // drawer below.
                            break;
                        case 1:
                            Intent creationIntent = new Intent(Video_TabActivity.this, Video_CreationActivity.class);
                            startActivity(creationIntent);
                            // Passing 0 for both animations starts the new screen with no
                            // transition.
                            overridePendingTransition(0, 0);
                            break;
                        case 2:
                            Intent favoriteIntent = new Intent(Video_TabActivity.this, Video_LikeActivity.class);
                            startActivity(favoriteIntent);
                            overridePendingTransition(0, 0);
                            break;
                        case 3:
                            Intent shareIntent = new Intent(Video_TabActivity.this, Video_ShareActivity.class);
                            startActivity(shareIntent);
                            overridePendingTransition(0, 0);
                            break;
                        case 4:
                            // The share text is the app name, a newline, "Download at : " and a
                            // store listing address built from this app's package name.
                            String shareBodyText = "https://play.google.com/store/apps/details?id=" + getPackageName();
                            String shareBody = getString(R.string.app_name);
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/*");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + "Download at : " + shareBodyText);
                            // Adds the new-task flag to the share intent before starting it.
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(sharingIntent);
                            break;
                        case 5:
                            if (Utils.isNetworkAvailable(getApplicationContext())) {
                                try {
                                    // Rating opens the store listing through a view intent. If no
                                    // installed app can handle it, ActivityNotFoundException is
                                    // caught and a toast is shown.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException e) {
                                    Toast.makeText(Video_TabActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                                }
                            } else
                                Toast.makeText(getApplicationContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                            break;
                        case 6:
                            // Opens a fixed privacy policy web address in whatever app handles
                            // view intents.
                            Intent privacyIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://privacy-policy.example/"));
                            startActivity(privacyIntent);
                            break;
                        default:
                            // Returning here skips closing the drawer. getCount limits positions
                            // to 0 through 6, so this branch is not reached by any shown row.
                            return;
                    }
                    // Every handled entry, including Home, closes the drawer after acting, even
                    // when it has just started another screen.
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            });
            return view;
        }
    }

}
