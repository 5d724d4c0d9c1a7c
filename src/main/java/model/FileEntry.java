package model;

import java.io.File;

/** A downloaded file listed on the downloads screen. */
public class FileEntry {
    public final File file;

    public FileEntry(File file) {
        this.file = file;
    }
}
