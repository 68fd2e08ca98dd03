package listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.videostatus.lyricalvideoapp.R;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

/**
 * Asks for the category's next page once the list's last row shows, while more records remain and
 * no page is loading.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public Video_TabActivity activity;

    public RecyclerScrollListener(Video_TabActivity activity) {
        this.activity = activity;
    }

    /**
     * Whether the last of count rows shows; an empty list has no end to reach.
     */
    public static boolean atEnd(RecyclerView recyclerView, int count) {
        // Assumes a LinearLayoutManager. For example, with 20 rows the end is reached when
        // position 19 is the last one visible.
        return count > 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == count - 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = Video_TabActivity.videoItems.size();
        // All three must hold: no load running, fewer rows than totalRecords, and the last row
        // showing.
        if (!activity.loading && count < activity.totalRecords && atEnd(recyclerView, count)) {
            // Set before the request, because onScrolled fires many times per scroll and would
            // otherwise ask for the same page again.
            activity.loading = true;
            activity.findViewById(R.id.dMoreLoad).setVisibility(View.VISIBLE);
            // Keeps the query and category of the list shown and asks for the next page number.
            activity.loadVideos(activity.lastQuery, activity.categoryId, activity.page + 1);
        }
    }
}
