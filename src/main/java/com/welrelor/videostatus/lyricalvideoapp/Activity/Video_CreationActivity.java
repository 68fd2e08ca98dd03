package com.welrelor.videostatus.lyricalvideoapp.Activity;

import base.BaseActivity;

public class Video_CreationActivity extends BaseActivity {
}
