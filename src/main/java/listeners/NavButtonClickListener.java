/*
 * Opens the tab screen's navigation drawer from its start edge when the menu button is tapped.
 */
package listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

public class NavButtonClickListener implements View.OnClickListener {
    public Video_TabActivity activity;

    public NavButtonClickListener(Video_TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
