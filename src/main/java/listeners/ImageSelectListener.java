/*
 * Handles a tap on a photo slot. The position is stored first so the creating screen knows which
 * slot to fill when the gallery answers request 111.
 */
package listeners;

import android.content.Intent;

import com.welrelor.videostatus.lyricalvideoapp.Activity.Video_CreatingActivity;
import com.welrelor.videostatus.lyricalvideoapp.Gallery.PhotoChooseActivity;

import adapters.OnItemClickListener;

/**
 * Remembers the tapped slot and opens the gallery for result 111.
 */
public class ImageSelectListener implements OnItemClickListener {
    public Video_CreatingActivity activity;

    public ImageSelectListener(Video_CreatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // This must be set before the gallery opens, because the result carries only the image,
        // not the slot.
        activity.selectedIndex = position;
        activity.startActivityForResult(new Intent(activity, PhotoChooseActivity.class), 111);
    }
}
