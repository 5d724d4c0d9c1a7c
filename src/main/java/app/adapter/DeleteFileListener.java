package app.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Removes a video both from the media store and from the list this holder belongs to, then
 * closes the delete dialog.
 */
public class DeleteFileListener implements View.OnClickListener {

    public final VideoAdapter.VideoHolder holder;
    public final Dialog dialog;

    public DeleteFileListener(VideoAdapter.VideoHolder holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File file = new File(holder.adapter.videos.get(holder.position).path);
        String[] selection = {file.getAbsolutePath()};
        ContentResolver contentResolver = holder.adapter.activity.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes the media store row whose DATA column equals the absolute path, bound through
        // the "?" placeholder.
        contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", selection);
        // A file that the media store didn't remove with its row, or that had no row, is deleted
        // here.
        if (file.exists()) {
            file.delete();
        }
        // The entry leaves the list first, so size() below already counts only the remaining
        // items.
        holder.adapter.videos.remove(holder.position);
        holder.adapter.notifyItemRemoved(holder.position);
        holder.adapter.notifyItemRangeChanged(holder.position, holder.adapter.videos.size());
        dialog.dismiss();
    }
}
