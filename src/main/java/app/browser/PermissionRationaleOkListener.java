package app.browser;

import android.Manifest;
import android.content.DialogInterface;

/** "ok" on the storage rationale: asks for the permissions; a grant retries the pending download. */
public class PermissionRationaleOkListener implements DialogInterface.OnClickListener {
    public final BrowserFragment browser;

    public PermissionRationaleOkListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
    }
}
