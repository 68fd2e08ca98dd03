/*
 * Maps a list position to a VideoItem and starts the preview screen with it. The one-argument
 * constructor binds the home screen's static video list, while subclasses such as
 * SearchItemListener pass their own list.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_PreviewActivity;
import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_TabActivity;

import java.util.List;

import adapters.OnItemClickListener;
import models.VideoItem;

/**
 * Opens Video_PreviewActivity with the tapped video in the "video" extra.
 */
public class VideoClickListener implements OnItemClickListener {
    public Activity activity;
    public List<VideoItem> items;

    public VideoClickListener(Video_TabActivity activity) {
        this(activity, Video_TabActivity.videoItems);
    }

    public VideoClickListener(Activity activity, List<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, Video_PreviewActivity.class);
        // position must lie within items, or List.get throws IndexOutOfBoundsException.
        intent.putExtra("video", items.get(position));
        activity.startActivity(intent);
    }
}
