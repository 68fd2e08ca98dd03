package adapters;

import android.content.Context;

import com.welrelor.videostatus.lyricalvideoapp.R;

import java.io.File;
import java.util.List;

/**
 * Rows of saved videos: a frame of each file and its name.
 */
public class FileListAdapter extends ThumbnailAdapter<File> {
    public FileListAdapter(Context context, List<File> files) {
        super(context, files, R.layout.row_video);
    }

    @Override
    public String getName(File file) {
        return file.getName();
    }

    @Override
    public String getThumbnail(File file) {
        // The absolute path is the thumbnail source, so the row shows a frame of the file itself.
        return file.getAbsolutePath();
    }
}
