/*
 * Lists the video files in one app folder, newest first, and opens the tapped file in
 * Activity_ShareVideo by passing its absolute path in the "id" extra. onCreate sets up the title
 * and list. onResume reads the folder again and builds a fresh adapter each time. A subclass can
 * show another folder by changing folder and title in its constructor.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.videostatus.lyricalvideoapp.Other.Utils;
import com.welrelor.videostatus.lyricalvideoapp.R;

import base.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import adapters.FileListAdapter;
import adapters.OnItemClickListener;

/**
 * My Creation: the videos saved in the creations folder, newest first; a tap opens one in
 * Activity_ShareVideo.
 */
public class Video_CreationActivity extends BaseActivity {
    /**
     * Field initializers run before a subclass constructor body, so Video_ShareActivity's values
     * replace these before onCreate reads them.
     */
    public String folder = "MyCreation";
    public String title = "My Creation";
    public RecyclerView recyclerView;
    public List<File> files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The list is read again on each return, since a video may have been deleted meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getAppDirectory makes the folder when it is missing, so a first visit sees an empty
        // list.
        File[] found = Utils.getAppDirectory(this, folder).listFiles();
        Arrays.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a puts the larger timestamp first: a file modified at 2000 sorts
                // before one modified at 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Kept in a field so the click listener can look up the tapped file by the position the
        // adapter reports.
        files = Arrays.asList(found);
        FileListAdapter adapter = new FileListAdapter(this, files);
        adapter.itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(Video_CreationActivity.this, Activity_ShareVideo.class);
                intent.putExtra("id", files.get(position).getAbsolutePath());
                startActivity(intent);
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
