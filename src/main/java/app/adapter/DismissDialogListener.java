/*
 * Click listener that closes only the dialog passed to its constructor; unlike the final variant,
 * onClick can be overridden.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(VideoAdapter.VideoHolder holder, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
