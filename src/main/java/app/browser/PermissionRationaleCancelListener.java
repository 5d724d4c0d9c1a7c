package app.browser;

import android.content.DialogInterface;

/** "cancel" on the storage rationale: closes it without asking. */
public class PermissionRationaleCancelListener implements DialogInterface.OnClickListener {
    public PermissionRationaleCancelListener(BrowserFragment browser) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
