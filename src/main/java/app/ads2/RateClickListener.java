/*
 * Dialog button listener that dismisses the dialog and opens the app's own store listing page
 * through an ACTION_VIEW intent. The page address is built from the activity's package name.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Activity activity;

    public RateClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
