/*
 * A click on the share screen's back control acts like the system back key, running
 * Activity_ShareVideo's own onBackPressed handling.
 */
package listeners;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Activity_ShareVideo;

public class ShareBackListener implements View.OnClickListener {
    public Activity_ShareVideo activity;

    public ShareBackListener(Activity_ShareVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
