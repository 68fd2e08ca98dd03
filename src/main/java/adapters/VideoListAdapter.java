/*
 * Supplies video-list rows for ThumbnailAdapter: each video's name is the row text and its
 * thumbnail URL is handed to Glide to load.
 */
package adapters;

import android.content.Context;

import com.welrelor.videostatus.lyricalvideoapp.R;

import java.util.List;

import models.VideoItem;

public class VideoListAdapter extends ThumbnailAdapter<VideoItem> {
    public VideoListAdapter(Context context, List<VideoItem> items) {
        super(context, items, R.layout.row_video);
    }

    @Override
    public String getName(VideoItem item) {
        return item.videoName;
    }

    @Override
    public String getThumbnail(VideoItem item) {
        return item.thumbnailUrl;
    }
}
