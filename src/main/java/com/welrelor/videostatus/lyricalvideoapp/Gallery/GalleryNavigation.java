package com.welrelor.videostatus.lyricalvideoapp.Gallery;

public class GalleryNavigation {
    /**
     * Leaves the picker without a result.
     */
    public static void goBack() {
        // Finishes whichever picker PhotoChooseActivity.instance holds, so that field must be set
        // while the picker is open.
        PhotoChooseActivity.instance.finish();
    }
}
