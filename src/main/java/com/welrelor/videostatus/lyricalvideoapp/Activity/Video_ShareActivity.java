package com.welrelor.videostatus.lyricalvideoapp.Activity;

/**
 * Share Video: the status videos that the preview's create action downloaded.
 */
public class Video_ShareActivity extends Video_CreationActivity {
    /**
     * Set in the constructor, so the fields are in place before onCreate and onResume read them.
     */
    public Video_ShareActivity() {
        folder = "Status";
        title = "Share Video";
    }
}
