package listeners;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

import adapters.OnItemClickListener;
import models.CategoryItem;

/**
 * Shows the tapped category: its name as the title and the first page of its videos in place of
 * the list that was shown.
 */
public class CategoryClickListener implements OnItemClickListener {
    public Video_TabActivity activity;

    public CategoryClickListener(Video_TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        CategoryItem item = Video_TabActivity.categoryItems.get(position);
        Video_TabActivity.catTitleView.setText(item.name);
        activity.lastQuery = item.name;
        // The id arrives as a string and must hold a whole number, or parsing throws.
        activity.categoryId = Integer.parseInt(item.id);
        // The list is cleared and the adapter told before loading, so old rows never mix with the
        // new category's first page.
        Video_TabActivity.videoItems.clear();
        activity.videoAdapter.notifyDataSetChanged();
        // Set before the request, so the scroll listener asks for no page while the first one
        // loads.
        activity.loading = true;
        activity.listContainer.setVisibility(View.GONE);
        activity.progressContainer.setVisibility(View.VISIBLE);
        activity.loadVideos(item.name, activity.categoryId, 1);
    }
}
