package com.welrelor.videostatus.lyricalvideoapp.Gallery;

import base.BaseActivity;

public class CropActivity extends BaseActivity {
}
