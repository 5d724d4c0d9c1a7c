/*
 * Click listener that closes the dialog it was built with and does nothing else; its final onClick
 * cannot be overridden.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(VideoAdapter.VideoHolder holder, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
