package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.util.VimeoApi;

/** "Update" of the update dialog: closes it and opens the store listing. */
public class UpdateRateListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public UpdateRateListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        VimeoApi.rateApp(activity);
    }
}
