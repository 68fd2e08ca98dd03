/*
 * Serves as the ResponseCallback for the category request. onSuccess appends parsed records to the
 * static list that Video_TabActivity and its category adapter share, then calls the adapter's own
 * click handler. onFailure only changes the activity's views.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.CategoryItem;
import network.ResponseCallback;

/**
 * Fills the category strip from the "videocategory" answer, then loads the first category's videos
 * as if it had been tapped; a failed request hides the progress and says "Try again..".
 */
public class VideoCategoryCallback implements ResponseCallback {
    public Video_TabActivity activity;

    public VideoCategoryCallback(Video_TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int responseCode, String response) {
        try {
            // Expects an object holding a "data" array. A parse error part way keeps the items
            // already added, and the adapter is still refreshed below.
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                CategoryItem item = new CategoryItem();
                // id and category_name are required, since getString throws when they are absent
                // and that ends the loop. icon and cover fall back to an empty string through
                // optString.
                item.id = object.getString("id");
                item.name = object.getString("category_name");
                item.icon = object.optString("category_icon");
                item.cover = object.optString("category_cover");
                // Appends rather than replaces, so a second successful answer adds its categories
                // after the existing ones.
                Video_TabActivity.categoryItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.categoryAdapter.notifyDataSetChanged();
        // Keeps onItemClick(0) from running on an empty list, for example when "data" is empty or
        // its first record failed to parse.
        if (!Video_TabActivity.categoryItems.isEmpty()) {
            activity.categoryAdapter.itemClickListener.onItemClick(0);
        }
    }

    @Override
    public void onFailure(int responseCode, String response) {
        activity.progressContainer.setVisibility(View.GONE);
        Toast.makeText(activity, "Try again..", Toast.LENGTH_SHORT).show();
    }
}
