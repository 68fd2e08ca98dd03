package listeners;

import java.io.File;

/**
 * Empties the folder it is given, keeping the folder itself.
 */
public class DirectoryCleaner {
    public File dir;

    public DirectoryCleaner(File dir) {
        this.dir = dir;
    }

    public void clean() {
        delete(dir, false);
    }

    /**
     * Depth first: children go before their folder, since a folder must be empty to delete.
     * self=false keeps the top folder.
     */
    public static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, which then has nothing to
        // walk.
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }
}
