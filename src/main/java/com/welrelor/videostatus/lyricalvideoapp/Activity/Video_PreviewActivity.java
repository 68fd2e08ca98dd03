package com.welrelor.videostatus.lyricalvideoapp.Activity;

import base.BaseActivity;

public class Video_PreviewActivity extends BaseActivity {
    /**
     * The downloaded template that Video_CreatingActivity works on.
     */
    public static String videoPath;
}
