package listeners;

import android.app.Activity;
import android.content.Intent;

import com.welrelor.videostatus.lyricalvideoapp.Activity.SearchActivity;
import com.welrelor.videostatus.lyricalvideoapp.simplesearchview.SimpleSearchView;

/**
 * A submitted query opens SearchActivity with it; a SearchActivity that submits gives way to the
 * new one.
 */
public class SearchQueryListener implements SimpleSearchView.OnQueryTextListener {
    public Activity activity;

    public SearchQueryListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // SearchActivity takes its query from the "ddtxtpath" extra, so the key must stay the same
        // on both sides.
        intent.putExtra("ddtxtpath", query);
        activity.startActivity(intent);
        // A new search from the results screen replaces that screen instead of stacking a second
        // results screen behind it.
        if (activity instanceof SearchActivity) activity.finish();
        return true;
    }
}
