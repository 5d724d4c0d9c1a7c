/*
 * Click handler for the browser screen that opens the downloaded files screen as a new activity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;
import com.altania.allstorystatussaver.browser.Activities.DownloadsActivity;

/**
 * Opens the downloads screen.
 */
public class DownloadedClickListener implements View.OnClickListener {
    public final BrowserMainActivity activity;

    public DownloadedClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The browser stays underneath, so leaving the downloads screen returns to it.
        activity.startActivity(new Intent(activity, DownloadsActivity.class));
    }
}
