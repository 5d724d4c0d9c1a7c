// Stands in for the device's MediaStore provider (authority "media"), which Robolectric lacks.
// Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Every media uri (content://media/external/video/media, .../file ...) reaches one SQLite table,
 * as MediaStore's files table. Rows given a _data path get its file name and folder as
 * _display_name, bucket_display_name and bucket_id.
 */
public class MediaStoreProvider extends ContentProvider {
    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, _size INTEGER, duration INTEGER, datetaken INTEGER,"
                + " date_modified INTEGER, date_added INTEGER, mime_type TEXT, title TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = db.query("files", projection, selection, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, withPathColumns(values));
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // as on the device, deleting a row deletes its file
        try (Cursor rows = db.query("files", new String[]{"_data"}, selection, args, null, null, null)) {
            while (rows.moveToNext()) if (rows.getString(0) != null) new File(rows.getString(0)).delete();
        }
        int n = db.delete("files", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update("files", withPathColumns(values), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static ContentValues withPathColumns(ContentValues values) {
        String path = values.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            values.put("_display_name", file.getName());
            values.put("bucket_display_name", file.getParentFile().getName());
            values.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
        }
        return values;
    }
}
