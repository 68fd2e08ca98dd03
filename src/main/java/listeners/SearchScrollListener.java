package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.videostatus.lyricalvideoapp.R;
import com.welrelor.videostatus.lyricalvideoapp.Activity.SearchActivity;

/**
 * Asks for the search's next page once the list's last row shows, while more records remain and no
 * page is loading.
 */
public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public SearchActivity activity;

    public SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = SearchActivity.searchResults.size();
        // isLoading blocks a second request for the same page while one is pending. count <
        // totalRecords stops requests once every record is held.
        if (!activity.isLoading && count < activity.totalRecords && RecyclerScrollListener.atEnd(recyclerView, count)) {
            activity.isLoading = true;
            activity.findViewById(R.id.dMoreLoad).setVisibility(View.VISIBLE);
            // The page number is sent as a string one past currentPage; after page 2 the request
            // asks for "3".
            activity.searchVideos(activity.txtPath, "" + (activity.currentPage + 1));
        }
    }
}
