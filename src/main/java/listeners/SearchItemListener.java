/*
 * Taps on search result rows open the preview of the matching entry in
 * SearchActivity.searchResults.
 */
package listeners;

import com.welrelor.videostatus.lyricalvideoapp.Activity.SearchActivity;

public class SearchItemListener extends VideoClickListener {
    public SearchItemListener(SearchActivity activity) {
        super(activity, SearchActivity.searchResults);
    }
}
