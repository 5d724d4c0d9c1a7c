/*
 * Dialog OK handler that renames a downloaded file to the typed name, keeping its directory and
 * extension. After a successful rename it reloads the fragment's file list. Each outcome,
 * including an empty name, is reported with a toast.
 */
package app.browser.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import model.FileEntry;

public class RenameFileClickListener implements DialogInterface.OnClickListener{
    public final EditText nameInput;
    public final FileEntry fileEntry;
    public final DownloadedFilesAdapter owner;
    public RenameFileClickListener(DownloadedFilesAdapter owner, EditText nameInput, FileEntry fileEntry){
        this.owner=owner;
        this.nameInput=nameInput;
        this.fileEntry=fileEntry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newFileName = nameInput.getText().toString().trim();
        // Input made only of spaces trims to empty and is rejected.
        if (newFileName != null && !TextUtils.isEmpty(newFileName)) {
            // Dots in the typed name become dashes, so the only dot left is the one before the
            // kept extension: "my.clip" becomes "my-clip".
            newFileName = newFileName.replace(".", "-");

            File currentFile = fileEntry.file;
            String directory = currentFile.getParent();
            // Keeps the old extension with its dot, so renaming "a.mp4" to "clip" gives
            // "clip.mp4"; a name with no dot has no extension to keep.
            String fileExtension = currentFile.getName().contains(".") ? currentFile.getName().substring(currentFile.getName().lastIndexOf(".")) : "";

            // The name is joined to the old parent directory. renameTo reports failure by
            // returning false, which leads to the fail toast.
            File newFile = new File(directory, "/" + newFileName + fileExtension);
            if (currentFile.renameTo(newFile)) {
                owner.fragment.loadFiles();
                Toast.makeText( owner.activity, "renaming successful", Toast.LENGTH_SHORT).show();
            } else Toast.makeText( owner.activity, "Rename Fail, Please try again", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText( owner.activity, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
        }
    }
}
