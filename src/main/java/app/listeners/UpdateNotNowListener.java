/*
 * Closes the update dialog when "Not now" is tapped. The activity is stored but not used, so
 * nothing else happens.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** "Not now" of the update dialog: closes it. */
public class UpdateNotNowListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public UpdateNotNowListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
