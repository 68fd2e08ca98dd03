/*
 * Small helpers shared by the screens: app-private folders under the files directory, a
 * connectivity check and the gallery permission request. None of them keep state between calls.
 */
package com.welrelor.videostatus.lyricalvideoapp.Other;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.File;

public class Utils {

    /**
     * A named folder under the app's files, made when it is missing.
     */
    public static File getAppDirectory(Context context, String name) {
        // The folder sits in internal storage, so it needs no storage permission.
        File dir = new File(context.getFilesDir(), name);
        // The result of mkdirs is ignored; the File is returned whether or not the folder exists.
        dir.mkdirs();
        return dir;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks for the permission the gallery needs to read the device's images.
     */
    public static void setupActivity(Activity activity) {
        // From API 33 images need READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Runtime permission requests exist only from API 23; before that the manifest grant is
        // enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code 1.
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }
}
