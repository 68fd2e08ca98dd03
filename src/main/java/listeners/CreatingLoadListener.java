package listeners;

import android.widget.Toast;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;

import s6.Listener;

/**
 * Says so when the video encoder could not be loaded.
 */
public class CreatingLoadListener implements Listener {
    public Video_CreatingActivity activity;

    public CreatingLoadListener(Video_CreatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "The video encoder could not be loaded", Toast.LENGTH_LONG).show();
    }
}
