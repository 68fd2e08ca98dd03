/*
 * Closes the tab screen's back dialog when its cancel button is tapped; the screen itself stays
 * open.
 */
package listeners;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

public class CancelClickListener implements View.OnClickListener {
    public Video_TabActivity activity;

    public CancelClickListener(Video_TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backDialog.dismiss();
    }
}
