/*
 * Each row of the selected strip gets its own instance holding that row's adapter position. A
 * click removes that index from selectedImages on the picker activity's static instance and then
 * redraws the whole adapter.
 */
package n6;

import android.view.View;

import com.welrelor.videostatus.lyricalvideoapp.Gallery.PhotoChooseActivity;

/**
 * A tap on the picker's selected strip takes that image off it.
 */
public class ItemClickListener implements View.OnClickListener {
    public PhotoChooseActivity.SelectedImageAdapter adapter;
    public int position;

    public ItemClickListener(PhotoChooseActivity.SelectedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((PhotoChooseActivity) PhotoChooseActivity.instance).selectedImages.remove(position);
        adapter.notifyDataSetChanged();
    }
}
