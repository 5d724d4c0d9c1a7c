package app.model;

/**
 * One row of a video or image list. viewType 1 is a media row, any other value (2) an ad row.
 */
public class MediaItem {
    public String title;
    public String path;
    public String duration;
    public String fileSize;
    public String date;
    public int viewType;
}
