/*
 * A click opens the home screen's search bar by calling showSearch on the searchView of the
 * Video_TabActivity given at construction.
 */
package listeners;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

public class SearchClickListener implements View.OnClickListener {
    public Video_TabActivity activity;

    public SearchClickListener(Video_TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchView.showSearch();
    }
}
