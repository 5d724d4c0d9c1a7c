/*
 * Click handler for the browser screen that swaps its main fragment for the in-progress downloads
 * list.
 */
package listeners;

import android.view.View;

import com.altania.allstorystatussaver.R;
import com.altania.allstorystatussaver.browser.Activities.BrowserMainActivity;

import app.browser.InProgressFragment;

/**
 * Shows the downloads in progress in place of the browser.
 */
public class DownloadProgressClickListener implements View.OnClickListener {
    public final BrowserMainActivity activity;

    public DownloadProgressClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Replaces whatever fills the container, with enter and exit animations; nothing goes on
        // the back stack.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.fragment_container, new InProgressFragment()).commit();
    }
}
