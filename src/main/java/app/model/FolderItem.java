package app.model;

/**
 * One MediaStore video bucket. viewType 1 is a folder row, any other value (2) an ad row.
 */
public class FolderItem {
    public String name;
    public String id;
    public String count;
    public int viewType;
}
