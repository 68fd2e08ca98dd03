package com.welrelor.videostatus.lyricalvideoapp.Activity;

import base.BaseActivity;

public class Video_ProcessActivity extends BaseActivity {
}
