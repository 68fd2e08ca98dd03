/*
 * Sends a tap on the creating screen's back button through the same path as the system back
 * button.
 */
package listeners;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;

public class CreatingBackListener implements View.OnClickListener {
    public Video_CreatingActivity activity;

    public CreatingBackListener(Video_CreatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
