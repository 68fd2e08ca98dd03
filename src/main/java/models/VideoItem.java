package models;

import java.io.Serializable;

/**
 * One video of the API's lists; extension is ".webm" or ".mp4".
 */
public class VideoItem implements Serializable {
    /**
     * The fields are plain and the class is Serializable so an item can pass between screens in an
     * extra.
     */
    public String videoId;
    public String videoName;
    public String thumbnailUrl;
    public String videoLink;
    public String videoUrl;
    public String videoMp4Url;
    public String categoryName;
    public String extension;
}
