/*
 * Acts when the interstitial shown on the creating screen is closed. A pendingAction of 0 opens
 * processing first; any other value does not. Either way the creating screen finishes.
 */
package listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_ProcessActivity;

/**
 * When the interstitial closes, goes on as pendingAction says: 0 to processing, 1 out.
 */
public class CreatingInterstitialListener extends AdListener {
    public Video_CreatingActivity activity;

    public CreatingInterstitialListener(Video_CreatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        if (activity.pendingAction == 0) {
            activity.startActivity(new Intent(activity, Video_ProcessActivity.class));
        }
        // The creating screen finishes in both cases, so back from processing does not return to
        // it.
        activity.finish();
    }
}
