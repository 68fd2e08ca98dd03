package listeners;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Listens to the banner of the screen that asked for it; nothing changes while no ad loads.
 */
public class BannerAdListener extends AdListener {
    public Activity activity;

    /**
     * Holds the screen whose banner this listener serves; no callback is overridden.
     */
    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }
}
