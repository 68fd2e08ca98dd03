package listeners;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

/**
 * Yes on the exit dialog: closes it and leaves the app.
 */
public class ExitClickListener implements View.OnClickListener {
    public Video_TabActivity activity;

    public ExitClickListener(Video_TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before leaving, so the dialog isn't left attached to a finishing activity.
        activity.backDialog.dismiss();
        // finishAffinity closes every activity of this task, not just this one.
        activity.finishAffinity();
    }
}
