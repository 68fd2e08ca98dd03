/*
 * Reports a failure to load the ffmpeg binary with a long toast on the creating screen; every
 * other callback keeps its inherited behaviour.
 */
package listeners;

import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;

/**
 * Says so when the video encoder could not be loaded.
 */
public class CreatingLoadListener extends LoadBinaryResponseHandler {
    public Video_CreatingActivity activity;

    public CreatingLoadListener(Video_CreatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "The video encoder could not be loaded", Toast.LENGTH_LONG).show();
    }
}
