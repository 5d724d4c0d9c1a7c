/*
 * View click handler that dismisses the one dialog given at construction, so any view can serve as
 * a close control for that dialog.
 */
package app.browser.ui;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener{
    public final Dialog dialog;
    public DismissDialogListener(DownloadedFilesAdapter filesAdapter, Dialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
