/*
 * Keeps the liked videos as one serialized ArrayList of VideoItem in the "likes" file under the
 * app's files, and shows them as a list. Every helper reads the whole file again, and setLiked
 * rewrites it in full. Newest likes are put at index 0, so the stored order is the display order.
 * The preview screen uses isLiked and setLiked.
 */
package com.welrelor.videostatus.lyricalvideoapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.videostatus.lyricalvideoapp.R;

import base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import adapters.VideoListAdapter;
import listeners.VideoClickListener;
import models.VideoItem;

/**
 * Favorites Video: the liked videos, newest like first; a tap opens the preview.
 */
public class Video_LikeActivity extends BaseActivity {
    public RecyclerView recyclerView;

    /**
     * The liked videos, kept in the app's files across restarts.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<VideoItem> likedVideos(Context context) {
        // A missing or unreadable file, or a class mismatch when reading, gives an empty list, so
        // a first run needs no setup.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), "likes")))) {
            return (ArrayList<VideoItem>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }

    public static boolean isLiked(Context context, VideoItem item) {
        for (VideoItem liked : likedVideos(context)) {
            // Videos are matched by videoId, not by object identity, because every call reads
            // fresh deserialized copies.
            if (liked.videoId.equals(item.videoId)) return true;
        }
        return false;
    }

    public static void setLiked(Context context, VideoItem item, boolean like) {
        ArrayList<VideoItem> likes = likedVideos(context);
        // Walking backwards lets remove(i) shift only entries already checked, so every duplicate
        // of the id is dropped.
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (likes.get(i).videoId.equals(item.videoId)) likes.remove(i);
        }
        // Adding at index 0 moves a re-liked video to the top; unliking only removes it.
        if (like) likes.add(0, item);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "likes")))) {
            out.writeObject(likes);
        } catch (IOException e) {
            // When the write fails, the stored likes stay as they were and the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText("Favorites Video");
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Read again on each return, since the preview may have unliked a video.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<VideoItem> likes = likedVideos(this);
        VideoListAdapter adapter = new VideoListAdapter(this, likes);
        // The click listener gets the same list the adapter shows, so a tapped position maps to
        // the right video.
        adapter.itemClickListener = new VideoClickListener(this, likes);
        recyclerView.setAdapter(adapter);
    }
}
