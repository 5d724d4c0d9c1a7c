/*
 * Dialog button listener that dismisses the dialog, then finishes the given activity together with
 * the activities below it that share its task affinity.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;

    public DismissClickListener(Dialog dialog,Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
        activity.finishAffinity();
    }
}
