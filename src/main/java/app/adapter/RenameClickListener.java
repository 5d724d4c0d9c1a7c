/*
 * Renames the video at the holder's position to the typed name while keeping its original
 * extension. On success it moves the file, updates the media store row, the list entry and the
 * adapter row, then closes the dialog. Empty input shows a toast and leaves the dialog open. Any
 * other failure closes the dialog and shows an error toast.
 */
package app.adapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {

    public final VideoAdapter.VideoHolder holder;
    public final EditText nameInput;
    public final Dialog dialog;

    public RenameClickListener(VideoAdapter.VideoHolder holder, EditText nameInput, Dialog dialog) {
        this.holder = holder;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view1) {

        // An empty name returns early without dismissing, so the user can type again in the same
        // dialog.
        if (nameInput.getText().toString().equals("") || nameInput == null) {
            Toast.makeText(holder.adapter.activity, "Please enter name", Toast.LENGTH_SHORT).show();
            return;
        }

        final File fileFrom = new File(holder.adapter.videos.get(holder.position).path);
        // The target stays in the same folder and keeps the text from the last dot onward, so
        // /x/clip.mp4 with input holiday becomes /x/holiday.mp4.
        final File fileTo = new File(new File(holder.adapter.videos.get(holder.position).path).getParent(), nameInput.getText() + holder.adapter.videos.get(holder.position).path.substring(holder.adapter.videos.get(holder.position).path.lastIndexOf(".")));

        // renameTo runs only after both the folder and the file are found to exist, and a false
        // result from any of the three checks falls through to the failure branch below.
        if (fileFrom.getParentFile().exists() && fileFrom.exists() && fileFrom.renameTo(fileTo)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, fileTo.getPath());
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, fileTo.lastModified());
            // Points the file's row at the new path, then updates the list entry so the rebound item
            // shows the new name.
            holder.adapter.activity.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues, MediaStore.MediaColumns.DATA + "=?", new String[]{fileFrom.getPath()});
            holder.adapter.videos.get(holder.position).title = nameInput.getText().toString();
            holder.adapter.videos.get(holder.position).path = fileTo.getPath();
            holder.adapter.notifyItemChanged(holder.position);
            dialog.dismiss();
            return;
        }

        dialog.dismiss();
        String filePath = holder.adapter.videos.get(holder.position).path;
        // The extension, for example .mp4, is appended directly to the end of the failure message.
        String extension = filePath.substring(holder.adapter.videos.get(holder.position).path.lastIndexOf("."));
        Toast.makeText(holder.adapter.activity, "Rename Fail, Please try again" + extension, Toast.LENGTH_SHORT).show();
        return;

    }
}
