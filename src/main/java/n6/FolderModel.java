package n6;

import java.util.ArrayList;

/**
 * A folder of the gallery with its images, newest first.
 */
public class FolderModel {
    /**
     * The directory that the gallery groups these images under.
     */
    public String path;
    public ArrayList<ImageModel> images;
}
