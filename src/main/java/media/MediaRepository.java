/*
 * Lists the videos of one MediaStore bucket as MediaItems ready for display. One query picks path,
 * duration, size and date taken, filtered by bucket and sorted by the chosen ORDERS entry; each
 * row then becomes an item with formatting borrowed from VideoListFragment.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.model.MediaItem;
import app.statussaver.VideoListFragment;

/**
 * Reads one bucket's videos from MediaStore in one of the eight sort orders of VideoListActivity.
 */
public class MediaRepository {
    /** By "sort_order" code: date newest/oldest, length long/short, name A-Z/Z-A, size large/small. */
    static final String[] ORDERS = {"datetaken DESC", "datetaken ASC", "duration DESC", "duration ASC",
            "_data COLLATE NOCASE ASC", "_data COLLATE NOCASE DESC", "_size DESC", "_size ASC"};
    public final Context context;

    public MediaRepository(Context context) {
        this.context = context;
    }

    /**
     * order is used directly as an index into ORDERS, so it must lie between 0 and 7.
     */
    public List<MediaItem> getVideos(String bucketId, int order) {
        List<MediaItem> list = new ArrayList<>();
        // Month abbreviation, day and year, in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        // The bucket id is bound as a selection argument, not pasted into the selection text.
        Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "duration", "_size", "datetaken"}, "bucket_id=?", new String[]{bucketId}, ORDERS[order]);
        // No cursor gives an empty list rather than an error.
        if (c == null) return list;
        while (c.moveToNext()) {
            // Files under 1000 bytes (or gone) are skipped, as in VideoListFragment.
            File file = new File(c.getString(0));
            if (file.length() < 1000) continue;
            MediaItem item = new MediaItem();
            item.path = c.getString(0);
            item.title = file.getName();
            // MediaStore gives duration in milliseconds; it is passed on as text.
            item.duration = VideoListFragment.formatDuration(String.valueOf(c.getLong(1)));
            item.fileSize = VideoListFragment.formatFileSize(c.getString(2));
            // datetaken is epoch milliseconds, which DateFormat.format accepts as a Number.
            item.date = dateFormat.format(c.getLong(3));
            item.viewType = 1;
            list.add(item);
        }
        c.close();
        return list;
    }
}
