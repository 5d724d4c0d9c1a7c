/*
 * Binds each FileEntry to a row showing its name and size. Tapping the row opens the file in
 * another app through a FileProvider URI. The more button opens an options dialog whose rename
 * choice opens a second dialog, pre-filled with the name minus its extension. The rename and
 * cancel actions are handed to separate listener classes, together with this adapter and the
 * entry.
 */
package app.browser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altania.allstorystatussaver.R;

import java.util.List;

import app.browser.DownloadedFragment;
import model.FileEntry;

/** Rows of downloaded files: a tap opens the file, the more button offers rename. */
public class DownloadedFilesAdapter extends RecyclerView.Adapter<DownloadedFilesAdapter.Holder> {

    public final Activity activity;
    public final DownloadedFragment fragment;
    public final List<FileEntry> entries;

    public DownloadedFilesAdapter(Activity activity, DownloadedFragment fragment, List<FileEntry> entries) {
        this.activity = activity;
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public @NonNull Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_downloaded_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The entry is captured by the click listeners. Because the listeners are set again on
        // every bind, a recycled row always acts on the entry it now shows.
        final FileEntry entry = entries.get(position);
        holder.name.setText(entry.file.getName());
        // A missing file reports length 0 and is shown with a zero size.
        holder.size.setText(Formatter.formatFileSize(activity, entry.file.length()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(entry);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions(entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    void open(FileEntry entry) {
        // The authority is the package name, so a FileProvider with that authority and a path
        // covering the downloads folder must be declared; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), entry.file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(entry.file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    void showOptions(final FileEntry entry) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.browser_downloaded_options);
        dialog.findViewById(R.id.option_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options dialog closes before the rename dialog opens, so the two are never
                // stacked.
                dialog.dismiss();
                EditText nameInput = new EditText(activity);
                String name = entry.file.getName();
                // Only the last extension is cut off, so "clip.final.mp4" becomes "clip.final". A
                // name without a dot is shown whole, and ".nomedia" becomes empty.
                nameInput.setText(name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name);
                new AlertDialog.Builder(activity).setTitle("Rename").setView(nameInput)
                        .setPositiveButton("Rename", new RenameFileClickListener(DownloadedFilesAdapter.this, nameInput, entry))
                        .setNegativeButton("Cancel", new DismissDialogClickListener(DownloadedFilesAdapter.this)).show();
                // Posting to the field runs the runnable on the UI thread after show() has
                // returned.
                nameInput.post(new FocusEditTextRunnable(DownloadedFilesAdapter.this, nameInput));
            }
        });
        dialog.findViewById(R.id.option_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Each row's three views are looked up once when the holder is created, not on every bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final View more;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.downloaded_name);
            size = itemView.findViewById(R.id.downloaded_size);
            more = itemView.findViewById(R.id.downloaded_more);
        }
    }
}
