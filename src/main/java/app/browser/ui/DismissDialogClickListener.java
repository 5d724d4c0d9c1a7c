/*
 * Dialog button handler that dismisses the dialog it is attached to, whichever button was pressed.
 */
package app.browser.ui;

import android.content.DialogInterface;

public class DismissDialogClickListener implements DialogInterface.OnClickListener{
    public DismissDialogClickListener(DownloadedFilesAdapter filesAdapter){
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
